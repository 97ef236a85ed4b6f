/*
 * Starts recovery of an earlier test behind two confirmations: a password dialog, then a warning
 * with OK and Cancel. Only OK on both starts the restore procedure.
 */
package it.calvino.cpd.buttonshandler;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.restore.IEmergencyRestore;

import javax.swing.JOptionPane;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public class BtnRecuperoHandler {

	@Autowired
	@Lazy
	private IEmergencyRestore emergencyRestore;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	public void avviaRecuperoProvaPrecedente() {
		passwordProtectedDialogFactory.showPasswordConfirmDialog(Messages.getString("Recupero-inserire-password"),
				Messages.getString("Recupero-richiesta-password"), choice -> {
					// The callback gets a boxed choice; equals matches it against OK_OPTION, and
					// any other value ends the flow with no further dialog.
					if (choice.equals(JOptionPane.OK_OPTION)) {
						int answer = passwordProtectedDialogFactory.showOptionDialog(
								Messages.getString("PannelloManutenzione.ATTENZIONE"),
								Messages.getString("PannelloManutenzione.messaggioRipristino"),
								JOptionPane.OK_CANCEL_OPTION, passwordProtectedDialogFactory.getOptionsOkAnnulla());
						// Only OK on the warning dialog starts the restore; Cancel or closing it
						// does nothing.
						if (answer == JOptionPane.OK_OPTION) {
							emergencyRestore.avviaProceduraRipristino();
						}
					}
				});
	}
}
