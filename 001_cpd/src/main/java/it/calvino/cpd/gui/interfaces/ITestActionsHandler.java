package it.calvino.cpd.gui.interfaces;

/**
 * TestActionsHandler. Defines basic abstract methods related to the actions to be taken during the flow of the program.
 */
public interface ITestActionsHandler
{
    public void doCancelTest();
    public void doEarlyTestDelivery();
    public void endTest();

    public void resumeExam();

    void startTest();
    public void startModule();

    public void startReadonlyMode();

    public void handleReadOnlyNavigation();

    public void resumeTestFromModule(int pNumeroModulo);

    public void showPrivacyAfterRestore();

    void consegnaModulo();

    void startPostExamPhase();

    public void startPostRecoveryMode();
}
