package it.calvino.cpd.gui.interfaces;

import javax.swing.JPanel;

public interface ITestPanelManager
{
    /**
     * Shows privacy form
     */
    void showPrivacyCodeForm();

    /**
     * Shows fiscal code form
     */
    void showCodiceFiscaleForm();

    void showPaginaFinaleConTastoBackup();

    void showQuestions();

    void showIntermediatePanel();

    /**
     * show the recovered test results
     */
    void showResultAfterRestore();

    void doShowPostExamPage();

    /**
     * To perform the whole set of operations needed to arrive at the question
     */
    void showRestoredQuestions();

    void showReadonlyModule();

    void setProgressBarVisibility(boolean pBoolean);

    void forceBodyPanelRevalidate();

    void cleanPanel();

    JPanel getBodyPanel();

    void doPreFirstPageCommonOperations();

    void registraCodiceCandidatoEMostraPaginaFinale();
}
