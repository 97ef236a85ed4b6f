/*
 * Builds the heading rows placed between questions in the list grid. Each row is a left-aligned
 * panel whose constraints are registered on the caller's GridBagLayout at column 0, spanning the
 * full row width. The check methods ask GraphicsCustomizationCheck whether to add a row and return
 * the updated row index, which the caller must keep using.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.gui.GraphicsCustomizationCheck;
import it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.ElencoDomandeConstants;
import it.calvino.cpd.question.DomandaGui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class DisegnaIntestazioniPerElencoDomnade {

	@Autowired
	private GraphicsCustomizationCheck graphicsCustomizationCheck;

	// riga vuota che separa gli scenari
	public JPanel addScenarioRow(int tableRowIndex, GridBagLayout layout, DomandaGui domandaGui) {
		// The panel has no children, so the row shows only as empty space between scenarios.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		GridBagConstraints lim = new GridBagConstraints();
		// Constraints are registered on the layout before the panel is added, so the caller's
		// plain add still places it; GridBagLayout keeps its own copy.
		lim.gridy = tableRowIndex;
		lim.gridx = 0;
		lim.gridwidth = GridBagConstraints.REMAINDER;
		lim.fill = GridBagConstraints.BOTH;
		layout.setConstraints(panel, lim);

		return panel;
	}

	public java.awt.Component addCategoriaRow(int tableRowIndex, GridBagLayout layout, DomandaGui domandaGui) {
		// visualizzo il titolo della categoria

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// A 1-pixel light gray line on top only, then 10 pixels of padding above and below the
		// label.
		Border lineBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, ElencoDomandeConstants.COLOR_LIGHT_GRAY);
		panel.setBorder(BorderFactory.createCompoundBorder(lineBorder, BorderFactory.createEmptyBorder(10, 0, 10, 0)));

		JLabel label = new JLabel();
		// The text comes from the subject of the question's parent set, so all questions of one
		// set yield the same title.
		String descrizioneCategoria = domandaGui.getQuestion().getParentQuestionSet().getSubject().getDescription();
		label.setText(descrizioneCategoria);
		label.setFont(ArchivioFont.ARIAL_BOLD_16);
		panel.add(label);

		GridBagConstraints lim = new GridBagConstraints();
		lim.gridy = tableRowIndex;
		lim.gridx = 0;
		lim.gridwidth = GridBagConstraints.REMAINDER;
		lim.fill = GridBagConstraints.BOTH;
		layout.setConstraints(panel, lim);

		return panel;
	}

	public int checkDrawScenarioRow(JPanel lista_panel, GridBagLayout gridBagLayout, int tableRowIndex, DomandaGui domandaGui) {
		// The index advances only when a row is actually added: with row 4 coming in, the
		// separator takes row 4 and 5 is returned.
		if (graphicsCustomizationCheck.shouldRenderScenario())
			lista_panel.add(addScenarioRow(tableRowIndex++, gridBagLayout, domandaGui));
		return tableRowIndex;
	}

	public int checkDrawCategoriaRow(JPanel lista_panel, GridBagLayout gridBagLayout, int tableRowIndex, DomandaGui domandaGui) {
		// Whatever the check answers, nothing is added and the index comes back unchanged, so
		// addCategoriaRow is not reached from here.
		if (graphicsCustomizationCheck.shouldRenderCategoria()) {
			// la riga della categoria non viene disegnata
		}
		return tableRowIndex;
	}

}
