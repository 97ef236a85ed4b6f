/*
 * Declares two string constants and two no-argument callbacks, checkPassword and closeDialog, for
 * implementers.
 */
package it.calvino.cpd.gui.passwordDialog;

public interface ICheckPasswordCallback {
	public static final String ESCI = "Esci";
	public static final String OK = "OK";

	public void checkPassword();
	public void closeDialog();	
}
