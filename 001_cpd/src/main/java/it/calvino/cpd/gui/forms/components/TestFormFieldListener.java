/*
 * Highlights a text field light blue while it has focus and white afterwards, and on focus gain
 * makes it the target of the shared DigitInTextField.
 */
package it.calvino.cpd.gui.forms.components;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class TestFormFieldListener implements FocusListener {

	private final DigitInTextField digitInTextField;
	private JTextField field = null; 

	public TestFormFieldListener(DigitInTextField digitInTextField, JTextField field) {
		this.digitInTextField = digitInTextField;
		this.field = field;
		
	}
	
	@Override
	public void focusGained(FocusEvent event) {
		field.setBackground(new Color(183,224,255));
		digitInTextField.setCurrentlySelectedField(field);
	}

	@Override
	public void focusLost(FocusEvent event) {
		// The target is not cleared here, so keyboard clicks still reach the last focused field.
		field.setBackground(Color.WHITE);
	}

}
