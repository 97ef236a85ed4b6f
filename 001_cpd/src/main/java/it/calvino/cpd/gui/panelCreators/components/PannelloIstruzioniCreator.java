/*
 * Shows the instructions page. It clears the shared test panel, creates a timer whose length comes
 * from the exam, and places the timer's progress bar above the instructions panel. The timer uses
 * the special duration when the test handler reports that extra time is required.
 * inizioTestManuale advances the exam to its next phase. Before displayPanel has created a timer,
 * it advances unconditionally; afterwards, the timer's executeAction result decides.
 */
package it.calvino.cpd.gui.panelCreators.components;

import it.calvino.cpd.TestHandler;
import it.calvino.cpd.bean.ExamManager;
import it.calvino.cpd.gui.TestProceedButtonListener;
import it.calvino.cpd.gui.interfaces.IPanelDisplayer;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.gui.panels.PannelloIstruzioni;
import it.calvino.cpd.gui.timer.TestTimer;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.utils.messagecomposer.MessageComposer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class PannelloIstruzioniCreator implements IPanelDisplayer {

	private static final Logger log = LoggerFactory.getLogger(PannelloIstruzioniCreator.class);

	@Autowired
	private ITestPanelManager testPanelManager;

	@Autowired
	private TestHandler testHandler;

	@Autowired
	private MessageComposer messageComposer;

	@Autowired
	private ExamManager examManager;

	@Autowired
	private TestProceedButtonListener testProceedButtonListener;

	@Autowired
	private IQuestionsRepository questionsRepository;

	/**
	 * Replaced by each displayPanel call and null until the first one.
	 */
	private TestTimer startTestTimer;

	@Override
	public void displayPanel() {

		testPanelManager.cleanPanel();

		JPanel bodyPanel = testPanelManager.getBodyPanel();

		Exam exam = questionsRepository.getExamInstance();

		boolean extraTimeRequired = testHandler.isSpecialTimeRequired();

		// Example: with special time required, the exam's DSA instructions duration is used,
		// otherwise the standard one. Both are unboxed with intValue, so the chosen value must not
		// be null.
		startTestTimer = new TestTimer(examManager, 0,
				(extraTimeRequired ? exam.getDsaInstructionsDuration() : exam.getInstructionsDuration()).intValue(),
				TestTimer.TimeDisplayMode.MIN_SECS);

		JPanel progressPanel = startTestTimer.getProgressPanel();

		bodyPanel.add(progressPanel, BorderLayout.NORTH);

		bodyPanel.add(new PannelloIstruzioni(testProceedButtonListener, messageComposer), BorderLayout.CENTER);

		bodyPanel.requestFocus();
	}

	public void inizioTestManuale() {
		// A false result from executeAction keeps the exam in the current phase.
		if (startTestTimer == null || startTestTimer.executeAction()) {
			log.info("Exam initiated by explicit user action. The 'start' button was clicked.");

			examManager.proceedToNextPhase();
		}
	}
}
