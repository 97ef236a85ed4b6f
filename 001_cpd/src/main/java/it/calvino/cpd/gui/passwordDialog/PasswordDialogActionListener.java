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
		String prop = e.getActionCommand();
		log.debug("Action performed {}",prop);
		if ( prop.equals("OK")){
			checkPasswordCallback.checkPassword();
		}
		else if (prop.equals("Esci") ) {
			checkPasswordCallback.closeDialog();
		}
	}
}
