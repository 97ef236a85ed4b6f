/*
 * Builds the cells of one question-list row on a caller-supplied GridBagLayout: a numbered label,
 * a jump button wired to the shared action listener, and a stretching padding cell. Each factory
 * fixes only the row through gridy and leaves gridx at its default RELATIVE, so the columns follow
 * the order in which the caller adds cells. determineImages picks the button's image set from the
 * question's answer state and read-only mode.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.pannellosomministradomanda.IPannelloSomministraDomandaActionListener;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.DomandaGui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class ListComponentsCreator {

	@Autowired
	private IPannelloSomministraDomandaActionListener pannelloSomministraDomandaActionListener;

	@Autowired
	private IRuntimeExam runtimeExam;

	public JPanel createButtonCell(GridBagLayout layout, int y, String actionCommand, Color backGroundColor, String[] buttonImages) {
		GridBagConstraints lim = new GridBagConstraints();
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		// The images are read at indices 0 to 2, so the array needs at least three entries.
		TestButton btnGoDomanda = new TestButton(buttonImages[0], buttonImages[1], buttonImages[2], actionCommand);
		btnGoDomanda.setActionCommand(actionCommand);
		// Every jump button reports to the same listener, which can tell questions apart only by
		// the action command.
		btnGoDomanda.addActionListener(pannelloSomministraDomandaActionListener);
		JPanel button_panel = new JPanel(new GridBagLayout());
		button_panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		button_panel.setBackground(backGroundColor);
		// Default constraints in the inner GridBagLayout centre the button in its cell.
		button_panel.add(btnGoDomanda, buttonConstraints);
		lim.gridy = y;
		// VERTICAL fill with no horizontal weight keeps the cell as wide as the button.
		lim.fill = GridBagConstraints.VERTICAL;
		layout.setConstraints(button_panel, lim);
		return button_panel;
	}

	public JPanel createPaddingCell(GridBagLayout layout, int y, Color backGroundColor) {
		JPanel panel = new JPanel();
		panel.setBackground(backGroundColor);
		GridBagConstraints lim = new GridBagConstraints();
		lim.gridy = y;
		// This is the only weighted cell, so it takes any extra width of the row.
		lim.weightx = 1.0;
		lim.fill = GridBagConstraints.BOTH;
		layout.setConstraints(panel, lim);
		return panel;
	}

	public JPanel createQuestionNumberCell(GridBagLayout layout, int numDomanda, int y, DomandaGui domandaGui, Color backGroundColor) {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0)); // top, left, bottom, right
		panel.setBackground(backGroundColor);
		JLabel label = new JLabel();
		// For example, 7 gives "7)".
		String numString = Integer.toString(numDomanda) + ")";
		label.setText( numString );
		panel.add(label);
		GridBagConstraints lim = new GridBagConstraints();
		lim.gridy = y;
		lim.fill = GridBagConstraints.BOTH;
		layout.setConstraints(panel, lim);
		return panel;
	}

	public String[] determineImages(DomandaGui domandaGui) {
		String[] buttonImages;
		// An unanswered question gets the plain go-to icon in either mode. An answered one gets
		// the red variant in read-only mode and the edit icon otherwise; the red set reuses the
		// plain rollover and pressed images.
		if (!domandaGui.isAnswered()) {
			buttonImages = new String[] { "images/vai-domanda.png", "images/vai-domanda-roll.png", "images/vai-domanda-pressed.png" };
		} else {
			if (runtimeExam.isReadOnlyMode()) {
				buttonImages = new String[] { "images/vai-domanda-red.png", "images/vai-domanda-roll.png", "images/vai-domanda-pressed.png" };			
			} else {
				buttonImages = new String[] { "images/modifica-risposta.png", "images/modifica-risposta-roll.png", "images/modifica-risposta-pressed.png" };
			}
		}
		return buttonImages;
	}

}
