/*
 * Drives the emergency restore of an interrupted exam and answers, at start-up, whether such an
 * exam can be recovered. avviaProceduraRipristino reads the saved test through the DAO and sets
 * the cancelled-exam flag on the shared TestHandler. It then takes one of two paths: if the test
 * already counts as closed, it applies only the user codes and shows the final page with the
 * backup button; otherwise it passes the data to the extraction bean for a full restore.
 * retrieveRecoverableExam repeats the same read only to fill a RecoverableOutput, and asks the
 * extraction bean for a verdict just for exams still before TERMINATO_ESAME.
 */
package it.calvino.cpd.restore;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.global.RootPaneReference;
import it.calvino.cpd.interfaces.IExamState;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.store.TestRestoreData;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class EmergencyRestoreBean implements IEmergencyRestore {

	private static final Logger log = LoggerFactory.getLogger(EmergencyRestoreBean.class);

	@Autowired
	private TestHandler testHandler;

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private IProvaEsameDAO provaEsameDAO;

	@Autowired
	private TestPanelManager testPanelManager;

	@Autowired
	private IEstrazioneRipristino estrazioneRipristinoBean;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	@Override
	public void avviaProceduraRipristino() {
		log.info("Start recovery procedure");
		// Declared outside the try because the branch after the catch reads it; the catch returns,
		// so past that point it holds what the DAO returned.
		TestRestoreData testRestoreData = null;
		try {
			// The DAO log entry is written before the read, so it is recorded even when recovery
			// then fails.
			provaEsameDAO.log("Avviata procedura di ripristino");
			testRestoreData = provaEsameDAO.recoverInterruptedTest();
			// The flag is true only for the exact string ESAME_ANNULLATO. Any other value,
			// including null, leaves the exam marked as not cancelled.
			testHandler.setEsameAnnullato("ESAME_ANNULLATO".equals(testRestoreData.getIsEsameAnnullato()));
		} catch (CalvinoRestoreException e) {
			log.info("Recovery failed " + e);
			// When the saved test cannot be read, the user sees a warning that no exam exists, and
			// the method returns before any restore step runs.
			passwordProtectedDialogFactory.showMessageDialog(
					RootPaneReference.getInstance().getRootPaneContainer().getContentPane(),
					Messages.getString("PannelloManutenzione.ATTENZIONE"),
					Messages.getString("PannelloManutenzione.noEsame"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// A closed test skips the question and answer rebuild. Only the user codes are applied,
		// and the final page is shown with the backup button.
		if (isTestAlreadyClosed(testRestoreData)) {
			log.info("Test finito e privacy code presente");
			new RestoredTestDataApplier().extractUserCodes(testRestoreData, testHandler, runtimeParameters, true);
			this.testPanelManager.showPaginaFinaleConTastoBackup();
		} else {
			log.info("No privacy code, o test in corso, ripristino");
			// Every other state goes through the full rebuild, which ends on the restore intro
			// panel.
			estrazioneRipristinoBean.proceduraEstrazioneRipristino(testRestoreData);
		}
	}

	/**
	 * Returns true when the candidate code is already inserted, or when the exam is over and
	 * neither the ending privacy-code form nor the CF form is enabled. For example,
	 * TERMINATO_ESAME with the privacy-code form enabled returns false, so that exam takes the
	 * full restore path.
	 */
	private boolean isTestAlreadyClosed(TestRestoreData testRestoreData) {

		IExamState.PossibleExamStates examState = testRestoreData.getRestoredExamState().getExamState();
		if (examState.equals(IExamState.PossibleExamStates.INSERITO_CODICE_CANDIDATO)) {
			return true;
		} else if (examState.equals(IExamState.PossibleExamStates.TERMINATO_ESAME) && !runtimeParameters.isShowEndingPrivacyCodeForm()
		    && !runtimeParameters.isShowCfForm()) {
			return true;
		}
		return false;
	}

	@Override
	public RecoverableOutput retrieveRecoverableExam() {
		RecoverableOutput recoverableOutput = new RecoverableOutput();
		// Stays false unless the read succeeds with a non-null result; a CalvinoRestoreException
		// is only logged.
		boolean ret = false;
		TestRestoreData testRestoreData = null;
		try {
			testRestoreData = provaEsameDAO.recoverInterruptedTest();
			if (testRestoreData != null) {
				recoverableOutput.setStartDate(testRestoreData.getInizioEsame());
				ret = true;
			}
		} catch (CalvinoRestoreException e) {
			log.info("Recoverable exam start-up check: {}", e.getMessage());
		}

		// Compared by enum order: only states before TERMINATO_ESAME get the deeper isRecoverable
		// check. A readable exam in a later state is reported as recoverable as it stands.
		if (ret && testRestoreData.getRestoredExamState().getExamState()
			.compareTo(IExamState.PossibleExamStates.TERMINATO_ESAME) < 0) {
			ret = estrazioneRipristinoBean.isRecoverable(testRestoreData);
		}

		if (ret) {
			log.info("Recoverable exam found.");
		} else {
			log.info("A recoverable exam does not exist.");
		}
		// The start date is set only when data was found, so it stays unset when nothing was read.
		recoverableOutput.setRecoverableExamExist(ret);
		return recoverableOutput;
	}
}
