/*
 * Moves focus forward through the multi-field form: when a hexadecimal character is released with
 * the caret at getPrivacyFieldLength, focus jumps to the next field with its caret at the start.
 */
package it.calvino.cpd.gui.forms.components;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFormattedTextField;

public class TestFormKeyListener implements KeyListener {
	private final CampiForm campiForm;

	public TestFormKeyListener(CampiForm campiForm) {
		this.campiForm = campiForm;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// NON SERVE
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// NON SERVE
	}

	@Override
	public void keyReleased(KeyEvent e) {
		JFormattedTextField txtField = ((JFormattedTextField) e.getSource());

		boolean isHex = (Character.digit(e.getKeyChar(),16) != -1);

		// Starts at index 1 and stops before the last field, so with four fields only fields 1 and
		// 2 pass focus on; the first never advances automatically.
		for (int i = 1; i < campiForm.getTextFields().length-1; i++) {
			if(txtField.getCaretPosition() == campiForm.getPrivacyFieldLength() && txtField.equals(campiForm.getTextFields()[i]) && isHex) {
				campiForm.getTextFields()[i+1].requestFocus();
				campiForm.getTextFields()[i+1].setCaretPosition(0);
			} 
		}
	}

}
