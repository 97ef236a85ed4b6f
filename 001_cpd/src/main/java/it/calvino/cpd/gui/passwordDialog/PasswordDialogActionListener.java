/*
 * Routes button actions by action command: OK triggers the callback's password check, ESCI closes
 * the dialog, and any other command only gets logged.
 */
package it.calvino.cpd.gui.passwordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordDialogActionListener implements ActionListener{
	private final static Logger log = LoggerFactory.getLogger(PasswordDialogActionListener.class);
	
	private final ICheckPasswordCallback checkPasswordCallback;
	
	public PasswordDialogActionListener(ICheckPasswordCallback passwordDialog) {
		checkPasswordCallback = passwordDialog;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		log.debug("Action performed {}",command);
		if ( command.equals(ICheckPasswordCallback.OK)){
			checkPasswordCallback.checkPassword();
		}
		else if (command.equals(ICheckPasswordCallback.ESCI) ) {
			checkPasswordCallback.closeDialog();
		}
	}
}
