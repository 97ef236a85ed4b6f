/*
 * Turns clicks on an on-screen keyboard into real keyboard input for a Swing text field, using
 * java.awt.Robot to emit native key events. A focus listener records the target field through
 * setCurrentlySelectedField, and digit then refocuses that field and sends one key press and
 * release.
 */
package it.calvino.cpd.gui.forms.components;

import it.calvino.cpd.exceptions.CalvinoException;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class DigitInTextField {
	private JTextField currentlySelectedField = null;
	private Robot robot;
	
	public DigitInTextField() {
		try {
			robot = new Robot();
		} catch (AWTException e) {
			throw new CalvinoException(e);
		}
	}
	// Simula la pressione del tasto indicato (codice tasto o "CANC") nel campo selezionato
	public void digit(String digit) {
		// Until some field has been recorded, clicks are silently ignored.
		if(currentlySelectedField != null) {
			currentlySelectedField.requestFocus();
			if(digit.equals("CANC")) {
				robot.keyPress(KeyEvent.VK_BACK_SPACE);
				robot.keyRelease(KeyEvent.VK_BACK_SPACE);
			}
			else {
				// Any command other than "CANC" must parse as an int key code, otherwise
				// Integer.parseInt throws NumberFormatException.
				robot.keyPress(Integer.parseInt(digit));
				robot.keyRelease(Integer.parseInt(digit));
			}
		}
	}
	
	public void setCurrentlySelectedField(JTextField currentlySelectedField) {
		this.currentlySelectedField = currentlySelectedField;
	}
}
