/*
 * Builds Swing panels that hold an image button wired to an ActionListener. The two named
 * factories create a TestButton from three image paths plus an action name, then pass it to bind,
 * which tags the button with that name as its action command and places it in a new panel.
 * addButton instead appends a wrapped button to a panel the caller already owns.
 */
package it.calvino.cpd.gui.factory;

import static it.calvino.cpd.gui.TestButton.ButtonActions.CONSEGNA;
import static it.calvino.cpd.gui.TestButton.ButtonActions.TERMINA_READONLY;

import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.TestButton.ButtonActions;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonFactory {

	/**
	 * Creates the button panel containing the Consegna button
	 * 
	 * @param listener
	 * @return Consegna button
	 */
	public static JPanel consignationButtonFactory(final ActionListener listener) {
		JButton btnConsegna = new TestButton("images/consegna.png", "images/consegna-roll.png", "images/consegna-pressed.png", CONSEGNA.name());
		return ButtonFactory.bind(btnConsegna, CONSEGNA.name(), listener);
	}
	/**
	 * Creates the button panel containing the Termina consultazione button
	 * 
	 * @param listener
	 * @return Termina consultazione button
	 */
	public static JPanel skipReadOnlyButtonFactory(final ActionListener listener) {
		JButton btnTerminaConsultazione = new TestButton("images/termina-consultazione.png", "images/termina-consultazione-roll.png", "images/termina-consultazione-pressed.png", TERMINA_READONLY.name());
		return ButtonFactory.bind(btnTerminaConsultazione, TERMINA_READONLY.name(), listener);
	}

	public static JPanel bind(JButton button, String command, final ActionListener listener) {
		JPanel button_panel = new JPanel();
		// The command is the enum constant's name, so one listener shared by several buttons can
		// tell them apart by the event's action command.
		button.setActionCommand(command);
		button.addActionListener(listener);
		button_panel.add(button);
		return button_panel;
	}
	/**
	 * Unlike bind, this returns nothing and mutates the caller's panel, so it can be called
	 * repeatedly to stack several buttons.
	 */
	public static void addButton(JPanel button_panel, JButton button, ButtonActions action, ActionListener actionListener) {
		button.setActionCommand(action.name());
		button.addActionListener(actionListener);
		// The intermediate panel uses JPanel's default FlowLayout, which keeps the button at its
		// preferred size inside the flow panel.
		JPanel flowPanel = new JPanel();
		flowPanel.add(button);
		button_panel.add(flowPanel);
		
	}
}
