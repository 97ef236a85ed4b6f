/*
 * Adds to the callback contract an open method taking a message and a listener setter.
 */
package it.calvino.cpd.gui.passwordDialog;

import java.awt.event.ActionListener;

public interface IPasswordDialog extends ICheckPasswordCallback {
	public void open(String message);
	/**
	 * Returns the dialog type, so a call such as open can follow it in one expression.
	 */
	public IPasswordDialog setActionListener(ActionListener actionListener);

}
