/*
 * Moves the exam one step forward each time proceedToNextPhase is called, choosing the step from
 * the current state of the runtime exam. When no exam is running it either hands off to read-only
 * navigation or starts a fresh or resumed exam. While an exam is running it alternates between
 * ending the current module and starting the next one. forceTestEnd closes whatever is still open
 * and can mark the exam as cancelled.
 */
package it.calvino.cpd.bean;

import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.utils.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ExamManager {

	private static final Logger log = LoggerFactory.getLogger(ExamManager.class);

	@Autowired
	private ITestActionsHandler testActionsHandler;

	@Autowired
	private IRuntimeExam runtimeExam;

	@Autowired
	private ITestPanelManager testPanelManager;

	public void proceedToNextPhase() {

		// The running flag picks the branch; the module-level flag inside it then decides between
		// ending and starting a module.
		if (runtimeExam.isRunning()) {
			proceedWhenExamIsRunning();
		} else {
			proceedWhenExamIsNotRunning();
		}

	}

	private void proceedWhenExamIsNotRunning() {
		log.info("Exam is not running.");
		if (runtimeExam.isReadOnlyMode()) {
			testActionsHandler.handleReadOnlyNavigation();

		} else if (!runtimeExam.isCompleted()) {
			Utils.resetClipboard();
			// A null restored state means a fresh start, which also tells the action handler to
			// start the test; a resumed exam only calls startResumed.
			if (runtimeExam.getRestoredExamState() == null) {
				log.info("Starting Exam...");
				runtimeExam.start();
				testActionsHandler.startTest();
			} else {
				log.info("Starting a Resumed Exam...");
				runtimeExam.startResumed();
			}

		}
	}

	private void proceedWhenExamIsRunning() {
		if (runtimeExam.isCurrentRuntimeModuleRunning()) {
			endCurrentModuleAndProceedNextPhase();
		} else {
			startNewModule();
		}
	}

	private void startNewModule() {
		log.info("New module is starting.");
		runtimeExam.startNextModule();
		testActionsHandler.startModule();
	}

	private void endCurrentModuleAndProceedNextPhase() {
		log.info("Ending current module...");
		runtimeExam.endCurrentModule();
		// The running flag is checked again because ending a module can end the whole exam, for
		// example after the last module, and then the test end replaces the intermediate panel.
		if (runtimeExam.isRunning()) {
			log.info("Showing Intermediate Panel...");
			testPanelManager.showIntermediatePanel();
		} else {
			log.info("Ending Exam...");
			testActionsHandler.endTest();
		}
	}

	public void forceTestEnd(boolean isCanceled) {
		if (runtimeExam.isRunning()) {
			if (runtimeExam.isCurrentRuntimeModuleRunning()) {
				runtimeExam.endCurrentModule();
			}
			// Checked again because endCurrentModule may already have stopped the exam, and
			// endExam should then not be called.
			if (runtimeExam.isRunning()) {
				runtimeExam.endExam();
			}
		}
		// The cancelled flag is set even when no exam was running.
		if (isCanceled) {
			runtimeExam.setCancelled();
		}
	}

}
