/*
 * Declares the dialog operations that forms call through an injected instance: confirm, option,
 * message, error and password-confirm dialogs, plus option-label arrays for the button sets.
 * Callers compare the int results against JOptionPane constants such as YES_OPTION.
 */
package it.calvino.cpd.gui.factory;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

public interface IDialogFactory {

	public int showConfirmDialog(String titolo, Object text);

	public int showOptionDialog(String titolo, Object text, int messageType, Object[] options);

	public int showConfirmDialog(Object pannello);

	public void showMessageDialog(Object text);

	public void showMessageDialog(Component parentComponent, String title, Object message, int messageType);

	public void showLargerMessageDialog(Component component, String title, String message, int messageType);

	public void showErrorDialog(JOptionPane pane, String title);

	public void showErrorDialog(Component parentComponent, JOptionPane pane, String title);

	/**
	 * Unlike the other confirm methods, this one returns nothing and reports the chosen option
	 * through the callback.
	 */
	public void showPasswordConfirmDialog(String titolo, String text, Consumer<Integer> callback);

	public Object[] getOptionsSiNo();

	public Object[] getOptionsOkAnnulla();

	public Object[] getOptionsConfermaAnnulla();

}
