/*
 * Carries out the exam lifecycle actions: starting the test, delivering a module, ending early,
 * cancelling, finishing, and resuming after a recovery. Each action is a fixed order of calls
 * across the DAOs, exam manager, timer, question panel and navigation. Several of them toggle the
 * shared static TestStore.backupOAnnullaEnabled flag, which goes on when the test starts and off
 * once it is cancelled or delivered early. The restore helper is created only by
 * startPostRecoveryMode, so resumeExam and handleReadOnlyNavigation need that call first, since
 * the field is null until then.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.bean.ExamManager;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.interfaces.IDomandaPointer;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.gui.pannellosomministradomanda.IAccessoPannelloSomministraDomanda;
import it.calvino.cpd.gui.timer.IAccessoTestTimer;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.ITestHandler;
import it.calvino.cpd.interfaces.ITmpFileDAO;
import it.calvino.cpd.questionario.IGeneratoreQuestionario;
import it.calvino.cpd.restore.RestoreModuleAndState;
import it.calvino.cpd.store.TestStore;
import it.calvino.cpd.utils.Utils;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class TestActionsHandler implements ITestActionsHandler {

    private static final Logger log = LoggerFactory.getLogger(TestActionsHandler.class);

    private RestoreModuleAndState restoreModuleAndState;

    @Autowired
    private ITmpFileDAO tmpFileDAO;
    @Autowired
    private IProvaEsameDAO provaEsameDAO;
    @Autowired
    private IGeneratoreQuestionario generatoreQuestionario;
    @Autowired
    private IDomandaPointer domandaPointer;
    @Autowired
    private IAccessoPannelloSomministraDomanda accessoPannelloSomministraDomanda;
    @Autowired
    private ITestPanelManager testPanelManager;
    @Autowired
    private INavigation navigation;
    @Autowired
    private ExamManager examManager;
    @Autowired
    private IAccessoTestTimer accessoTestTimer;

    @Autowired
    private RuntimeParameters runtimeParameters;

    @Autowired
    private IRuntimeExam runtimeExam;
    @Autowired
    private ITestHandler testHandler;

    @Autowired
    private IDialogFactory passwordProtectedDialogFactory;

    @Override
    public void doCancelTest() {
        // The cancelled flag is set before the forced end, which then passes isCanceled true to
        // the exam manager; after that the post-exam screens start from NONE.
        testHandler.setEsameAnnullato(true);
        forceEndTest(true);
        TestStore.backupOAnnullaEnabled = false;
        startPostExamPhase();
    }

    private void forceEndTest(boolean isCanceled) {
        log.info("Forced test interruption");
        // The timer action runs before the exam manager ends the test and before endTest scores it
        // and closes the session.
        accessoTestTimer.getTestTimer().executeAction();
        examManager.forceTestEnd(isCanceled);
        endTest();
    }

    @Override
    public void doEarlyTestDelivery() {
        forceEndTest(false);
        // Unlike cancellation, early delivery shows the first post-exam page straight from the
        // question panel rather than through navigation.
        accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showFirstPostExamPage();
        TestStore.backupOAnnullaEnabled = false;
    }

    @Override
    public void startReadonlyMode() {
        runtimeExam.startReadOnlyMode();
        accessoPannelloSomministraDomanda.createNewPannelloSomministraDomanda();
    }

    @Override
    public void startPostExamPhase() {
        navigation.gotoNextPostExamScreen(TestPanelManager.PostExamPages.NONE);
    }

    @Override
    public void startTest() {
        // The random code and temp-file cleanup happen before the questionnaire is generated and
        // the session start is recorded; the backup/cancel flag is switched on only after the
        // questions are shown.
        generateRandomCode();
        tmpFileDAO.cancellaFileTemporanei();
        generatoreQuestionario.generaQuestionarioViaWorker();
        provaEsameDAO.aggiornaInizioSessione();
        provaEsameDAO.log(String.format("Hostname: '%s'", Utils.hostName()));
        testPanelManager.showQuestions();
        TestStore.backupOAnnullaEnabled = true;
    }

    private void generateRandomCode() {
        Random rand = new Random();
        long n = rand.nextLong();

        // Math.abs drops the sign, so a draw of -42 is stored as "42".
        testHandler.getUser().setRandomCode(Long.toString(Math.abs(n)));
    }

    @Override
    public void resumeExam() {
        passwordProtectedDialogFactory.showMessageDialog(Messages.getString("PannelloSomministraDomanda.recuperoEsameAvviso"));
        // A test that had already terminated resumes at the post-exam pages with the progress bar
        // hidden; otherwise the questions restart at pointer 1 on the DOMANDE page.
        if (restoreModuleAndState.wasTestTerminated()) {
            tmpFileDAO.cancellaFileTemporanei();
            provaEsameDAO.log(IProvaEsameDAO.LOG_MESSAGES.RESUME_FROM_PRIVACY_PAGE.toString());
            testPanelManager.setProgressBarVisibility(false);
            accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showFirstPostExamPage();
        } else {
            domandaPointer.setPointer(1);
            examManager.proceedToNextPhase();
            navigation.setCurrentPage(INavigation.PagineTPM.DOMANDE);
            provaEsameDAO.aggiornaInizioSessioneRecupero();
            tmpFileDAO.cancellaFileTemporanei();
            testPanelManager.showRestoredQuestions();
        }
    }

    @Override
    public void consegnaModulo() {
        log.info("The user is going to consign the current module...");
        // The next phase is entered only when the timer action reports true; a false result leaves
        // the module open.
        if (accessoTestTimer.getTestTimer().executeAction()) {
            log.info("Proceeding to the next phase triggered by user action.");
            examManager.proceedToNextPhase();
        }
    }

    @Override
    public void endTest() {
        testPanelManager.setProgressBarVisibility(false);
        // The score is computed before the panel's end page is shown and the session end is
        // recorded.
        runtimeExam.calcolaPunteggio();
        accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().endTest();
        provaEsameDAO.aggiornaFineSessione();
        testPanelManager.forceBodyPanelRevalidate();
        log.info("End test page displayed; waiting for manual operation.");
    }

    @Override
    public void startModule() {
        provaEsameDAO.startModule();
        testPanelManager.showQuestions();
    }

    @Override
    public void handleReadOnlyNavigation() {
        restoreModuleAndState.handleReadOnlyNavigation();
    }

    @Override
    public void resumeTestFromModule(int moduleToStart) {
        // Follows the same restore sequence as the unfinished branch of resumeExam, after first
        // selecting the module and rebuilding the question panel for it.
        runtimeExam.setCurrentRuntimeModuleNumber(moduleToStart);
        accessoPannelloSomministraDomanda.createNewPannelloSomministraDomanda();
        domandaPointer.setPointer(1);
        examManager.proceedToNextPhase();
        navigation.setCurrentPage(INavigation.PagineTPM.DOMANDE);
        provaEsameDAO.aggiornaInizioSessioneRecupero();
        tmpFileDAO.cancellaFileTemporanei();
        testPanelManager.showRestoredQuestions();
    }

    @Override
    public void showPrivacyAfterRestore() {
        log.info("Restoring cancelled exam, showing privacy page");
        // A restored cancelled exam goes straight to the post-exam sequence from NONE.
        startPostExamPhase();
    }

    @Override
    public void startPostRecoveryMode() {
        log.info("Starting PostRecoveryMode");
        // Each call replaces the restore helper with a new one before setting up its environment.
        restoreModuleAndState = new RestoreModuleAndState(this, runtimeExam, runtimeParameters, testPanelManager);
        restoreModuleAndState.setUpEnvironment();
    }

}
