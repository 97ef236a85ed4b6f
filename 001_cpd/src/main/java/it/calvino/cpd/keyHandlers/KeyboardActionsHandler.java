/*
 * Binds three configurable keystrokes on a Swing component to the delivery, cancellation and
 * closing of a test, and routes each to a handler method here. Its collaborators are injected by
 * Spring. Each keystroke maps to an action name in the input map, and the action map turns that
 * name into a KeyboardCombinationsAction holding this handler and the running exam. Outside the
 * start page, delivery and cancellation act only after a password-confirmed dialog returns OK.
 */
package it.calvino.cpd.keyHandlers;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.springconfig.BeanFactory;
import it.calvino.cpd.utils.AssemblaKeyStroke;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.springframework.beans.factory.annotation.Autowired;

public class KeyboardActionsHandler implements IKeyboardActions {

	@Autowired
	private INavigation navigation;
	@Autowired
	private ITestActionsHandler gestioneTest;
	@Autowired
	private ITestPanelManager testPanelManager;
	@Autowired
	private RuntimeParameters runtimeParameters;
	@Autowired
	private IRuntimeExam runtimeExam;
	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	@Autowired
	private BeanFactory cpdFactory;

	AssemblaKeyStroke assemblaKeyStroke = new AssemblaKeyStroke();

	

	/**
	 * innesca la procedura di chiusura applicativo
	 */
	@Override
	public void handleChiusuraProva() {
		cpdFactory.createWindowClosingListener().handleChiusuraApplicativo();
	}

	@Override
	public void handleAnnullamentoProva() {
		// On the start page no dialog is shown and nothing happens.
		if (!navigation.getCurrentPage().equals(INavigation.PagineTPM.START)) {
			passwordProtectedDialogFactory.showPasswordConfirmDialog(
					Messages.getString("AnnullamentoTest-titolo"), Messages.getString("AnnullamentoTest-testo"),
					i -> {
						// The callback acts only on OK; any other dialog result leaves the test as
						// it was.
						if (i.equals(JOptionPane.OK_OPTION)) {
							gestioneTest.doCancelTest();
						}
					});
		}
	}

	@Override
	public void handleConsegnaProva() {
		// On the start page neither branch runs, so the method does nothing there.
		boolean doOnlyBackup = navigation.getCurrentPage().equals(INavigation.PagineTPM.START);
		if (!doOnlyBackup) {
			// While the exam runs, delivery ends it early; once it has stopped, the same key
			// instead asks for the unlock password to reach the post-exam page.
			if (runtimeExam.isRunning()) {
				doEarlyTestDelivery();
			} else {
				richiediCodiceSbloccoPostExam();
			}
		}
	}

	@Override
	public void setBindings(JComponent contentPanel) {
		// javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW e non WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
		int context = JComponent.WHEN_IN_FOCUSED_WINDOW;

		// Using the window-scoped input map lets the keys fire whichever component in the window
		// has focus.
		InputMap inputMap = contentPanel.getInputMap(context);
		ActionMap actionMap = contentPanel.getActionMap();
		inputMap.put(assemblaKeyStroke.assemblaKeyStroke(runtimeParameters.getConsegnaKeyEventChar()),
				TestPanelManager.AZIONI.CONSEGNA.toString());
		inputMap.put(assemblaKeyStroke.assemblaKeyStroke(runtimeParameters.getAnnullaKeyEventChar()),
				TestPanelManager.AZIONI.ANNULLA.toString());
		inputMap.put(assemblaKeyStroke.assemblaKeyStroke(runtimeParameters.getChiusuraKeyEventChar()),
				TestPanelManager.AZIONI.CHIUSURA.toString());
		// Each action-map key must equal the name stored in the input map above, or the keystroke
		// would resolve to no action.
		actionMap.put(TestPanelManager.AZIONI.CONSEGNA.toString(),
				new KeyboardCombinationsAction(TestPanelManager.AZIONI.CONSEGNA, this, runtimeExam));
		actionMap.put(TestPanelManager.AZIONI.ANNULLA.toString(),
				new KeyboardCombinationsAction(TestPanelManager.AZIONI.ANNULLA, this, runtimeExam));
		actionMap.put(TestPanelManager.AZIONI.CHIUSURA.toString(),
				new KeyboardCombinationsAction(TestPanelManager.AZIONI.CHIUSURA, this, runtimeExam));
	}

	private void doEarlyTestDelivery() {
		passwordProtectedDialogFactory.showPasswordConfirmDialog(
				Messages.getString("InterruzioneTest-titolo"), Messages.getString("InterruzioneTest-testo"),
				i -> {
					if (i.equals(JOptionPane.OK_OPTION)) {
						gestioneTest.doEarlyTestDelivery();
					}
				});
	}

	
	/**
	 * Reached only after the exam has stopped running; OK on the password dialog shows the
	 * post-exam page.
	 */
	private void richiediCodiceSbloccoPostExam() {
		passwordProtectedDialogFactory.showPasswordConfirmDialog(Messages.getString("Esportazione-inserire-password"),
				Messages.getString("Esportazione-richiesta-password"),
				i -> {
					if (i.equals(JOptionPane.OK_OPTION)) {
						testPanelManager.doShowPostExamPage();
					}
				});

	}
}
