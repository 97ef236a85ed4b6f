/*
 * Swing action that forwards one bound key combination to an IKeyboardActions handler, chosen by
 * the AZIONI value given at construction, unless the exam is in read-only mode.
 */
package it.calvino.cpd.keyHandlers;

import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.store.TestStore;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class KeyboardCombinationsAction extends AbstractAction {
	private static final long serialVersionUID = -7497736850348750855L;
	private TestPanelManager.AZIONI action;
	private IKeyboardActions keyboardActions;
	private IRuntimeExam runtimeExam;

	public KeyboardCombinationsAction(TestPanelManager.AZIONI action, IKeyboardActions keyboardActions,
			IRuntimeExam runtimeExam) {
		this.action = action;
		this.keyboardActions = keyboardActions;
		this.runtimeExam = runtimeExam;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		boolean disabled = runtimeExam.isReadOnlyMode();

		// In read-only mode every combination is ignored. Otherwise CONSEGNA and ANNULLA also need
		// the global TestStore.backupOAnnullaEnabled flag, while CHIUSURA always runs.
		if (!disabled) {
			switch (action) {
			case CONSEGNA:
				if (TestStore.backupOAnnullaEnabled) {
					keyboardActions.handleConsegnaProva();
				}
				break;
			case ANNULLA:
				if (TestStore.backupOAnnullaEnabled) {
					keyboardActions.handleAnnullamentoProva();
				}
				break;
			case CHIUSURA:
				keyboardActions.handleChiusuraProva();
				break;
			default:
				break;
			}
		}
	}
}
