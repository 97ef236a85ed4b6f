/*
 * During a question, the cancel shortcut asks for the password. A wrong password is refused, and
 * the right one leads to the tax code form.
 */
package it.calvino.cpd.keyHandlers;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class KeyboardActionsHandlerTest {

	@Test
	public void annullaChiedeLaPasswordEPortaAiModuliDiFineProva() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		// Sends the shortcut with the A key.
		scorciatoia(KeyEvent.VK_A);
		attendiTesto(Messages.getString("AnnullamentoTest-testo"));
		JPasswordField campo = attendi(JPasswordField.class, f -> f.isEditable());
		// Sets a wrong password on the event thread and fires the field's action as Enter would,
		// which must bring the Login_3 message.
		SwingUtilities.invokeAndWait(() -> campo.setText("sbagliata"));
		SwingUtilities.invokeLater(campo::postActionEvent);
		attendiTesto(Messages.getString("Login_3"));
		password(PASSWORD);
		attendiTesto(Messages.getString("CodiceFiscaleForm.codiceFiscale"));
	}
}
