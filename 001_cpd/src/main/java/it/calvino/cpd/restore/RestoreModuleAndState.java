/*
 * Puts the exam back on screen after a recovery, using the restored exam state and the recovery
 * mode to decide which module to show and whether it is read-only. setUpEnvironment picks one of
 * two paths: SHOW_ONLY_MODULE jumps straight to the saved point (privacy screen, results, the
 * saved module read-only, or a direct resume), while any other mode replays the whole exam
 * read-only. handleReadOnlyNavigation then runs on each read-only navigation step: it moves the
 * current module forward and ends read-only mode once the saved module has been passed. The
 * shownLastEditedModule flag is shared across these calls so the saved module gets one read-only
 * showing before the exam resumes.
 */
package it.calvino.cpd.restore;

import it.calvino.cpd.Constants;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.dialog.DialogUtils;
import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.interfaces.IExamState;
import it.calvino.cpd.interfaces.IExamState.PossibleExamStates;
import it.calvino.cpd.interfaces.IRuntimeExam;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreModuleAndState {

	private static final Logger log = LoggerFactory.getLogger(RestoreModuleAndState.class);
	private ITestActionsHandler testActionsHandler;
	private ITestPanelManager testPanelManager;
	private IRuntimeExam runtimeExam;
	private IExamState restoredExamState;

	/**
	 * Set once the saved module has had its read-only showing; shouldIEndReadonly reads it to
	 * decide when to end read-only mode, and sets it itself the first time it reaches the saved
	 * module.
	 */
	private boolean shownLastEditedModule = false;
	private RuntimeParameters runtimeParameters;

	public RestoreModuleAndState(ITestActionsHandler testActionsHandler, IRuntimeExam runtimeExam, RuntimeParameters runtimeParameters, ITestPanelManager testPanelManager) {

		this.testActionsHandler = testActionsHandler;
		this.runtimeExam = runtimeExam;
		this.runtimeParameters = runtimeParameters;
		this.testPanelManager = testPanelManager;

		// Read once here, so the restored state must already be stored on runtimeExam before this
		// object is built.
		restoredExamState = runtimeExam.getRestoredExamState();
	}


	public void setUpEnvironment() {

		// nel caso SHOW_ONLY_MODULE mostro solo il modulo ripristinato,
		// altrimenti ripercorro tutto l'esame in readonly
		if (runtimeParameters.getRecoveryMode().equals(Constants.RecoveryMode.SHOW_ONLY_MODULE)) {

			setUpOnlyModule();
		} else {

			setUpAllExam();
		}
	}


	private void setUpAllExam() {

		PossibleExamStates examState = restoredExamState.getExamState();

		testActionsHandler.startReadonlyMode();

		// When the saved module is module 0 and it was not finished, the flag is set now, so the
		// next navigation step ends read-only mode instead of showing that module again.
		if (restoredExamState.getModuleNumber() == 0 && !examState.equals(PossibleExamStates.TERMINATO_MODULO)) {

			shownLastEditedModule = true;
		}

		testPanelManager.showReadonlyModule();
	}


	private void setUpOnlyModule() {

		PossibleExamStates examState = restoredExamState.getExamState();
		// esame annullato
		if (examState.equals(PossibleExamStates.ANNULLATO_ESAME)) {

			testActionsHandler.showPrivacyAfterRestore();
		}
		// esame terminato
		else if (examState.equals(PossibleExamStates.TERMINATO_ESAME)) {

			testPanelManager.showResultAfterRestore();
		}
		// salvato mentre io stavo svolgendo il modulo
		else if (examState.equals(PossibleExamStates.SVOLGIMENTO_MODULO)) {

			// An in-progress module is shown read-only, and the flag is set so the next navigation
			// step ends read-only mode and resumes.
			testActionsHandler.startReadonlyMode();
			runtimeExam.setCurrentRuntimeModuleNumber(restoredExamState.getModuleNumber());
			shownLastEditedModule = true;
			testPanelManager.showReadonlyModule();
		}

		// riprendo dal modulo da cui devo ripartire
		else {

			// Any other state resumes directly, and a finished module n resumes at n + 1.
			testActionsHandler.resumeTestFromModule(whichModuleShouldIStart());
		}
	}


	public void handleReadOnlyNavigation() {

		log.info("navigation in readonly mode");
		// Both values are computed before the current module number changes, because in full
		// replay whichModuleShouldIStart reads the current number; shouldIEndReadonly may also set
		// shownLastEditedModule.
		int whichModuleShouldIStart = whichModuleShouldIStart();

		boolean shouldIEndReadonly = shouldIEndReadonly();

		runtimeExam.setCurrentRuntimeModuleNumber(whichModuleShouldIStart);

		if (shouldIEndReadonly) {

			DialogUtils.closeAllOpenDialogs();
			// Dialogs are closed first, and ending read-only mode and resuming are deferred to the
			// Swing event thread.
			SwingUtilities.invokeLater(() -> {
				runtimeExam.endReadOnlyMode();
				testActionsHandler.resumeExam();
			});
		} else {

			testPanelManager.showReadonlyModule();
		}
	}


	public boolean wasTestTerminated() {

		PossibleExamStates restoredPhase = restoredExamState.getExamState();

		// This relies on the enum's declaration order: any state declared at or after
		// TERMINATO_ESAME counts as terminated.
		boolean terminated = restoredPhase.compareTo(PossibleExamStates.TERMINATO_ESAME) >= 0;

		// A finished module that is the last one also counts as the end of the test, e.g. module 2
		// when there are 3 modules.
		boolean lastModuleTerminated = restoredPhase.equals(PossibleExamStates.TERMINATO_MODULO)
				&& restoredExamState.getModuleNumber() == runtimeExam.getRuntimeModules().size() - 1;

		return (terminated || lastModuleTerminated);
	}


	// se il modulo ripristinato era terminato si riparte dal successivo
	public int whichModuleShouldIStart() {

		if (runtimeParameters.getRecoveryMode().equals(Constants.RecoveryMode.SHOW_ONLY_MODULE)) {

			if (restoredExamState.getExamState().equals(PossibleExamStates.TERMINATO_MODULO)) {

				return restoredExamState.getModuleNumber() + 1;
			} else {

				return restoredExamState.getModuleNumber();
			}
		} else {

			// In full replay the next module depends on the current one, e.g. saved module 2 with
			// current 0 gives 1; at current 2 it stays 2, unless the saved state is
			// TERMINATO_MODULO, which gives 3.
			int currentModuleNumber = runtimeExam.getCurrentModuleNumber();

			if (currentModuleNumber < restoredExamState.getModuleNumber()) {

				return currentModuleNumber + 1;
			} else {

				if (restoredExamState.getExamState().equals(PossibleExamStates.TERMINATO_MODULO)) {

					return currentModuleNumber + 1;
				} else {

					return currentModuleNumber;
				}
			}
		}
	}


	// il modulo che sto per mostrare supera il modulo salvato -> devo uscire dalla
	// modalita readonly
	// se e' il modulo salvato lo mostro una volta in readonly prima di uscire
	public boolean shouldIEndReadonly() {

		int whichModuleShouldIStart = whichModuleShouldIStart();
		int moduleNumber = restoredExamState.getModuleNumber();

		// Example: saved module 1, unfinished. Current 0 gives start 1, equal to the saved module
		// with the flag unset, so it returns false and sets the flag. At current 1, start 1 again
		// with the flag set, so it returns true.
		if (whichModuleShouldIStart > moduleNumber) {
			return true;
		}
		else if (whichModuleShouldIStart < moduleNumber) {
			return false;
		}
		else if (whichModuleShouldIStart == moduleNumber) {
			if (shownLastEditedModule) {
				return true;
			}
			else {
				shownLastEditedModule = true;
				return false;
			}
		}

		return true;
	}
}
