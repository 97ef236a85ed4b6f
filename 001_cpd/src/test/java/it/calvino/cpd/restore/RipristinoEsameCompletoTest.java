/*
 * Restores a run stopped mid-module in SHOW_ALL_EXAM recovery mode. It first shows the exam
 * read-only, then resumes with the saved answer selected.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import javax.swing.JRadioButton;

import org.junit.Test;

public class RipristinoEsameCompletoTest {

	@Test
	public void mostraLaProvaInSolaLetturaERiprende() throws Exception {
		interrompi("modulo");
		// Set before ripristina so the restored run uses this recovery mode.
		System.setProperty("config.recovery.mode", "SHOW_ALL_EXAM");
		ripristina();
		attendiTesto("Moduli della prova:");
		premi("proceed");
		// In the read-only view, answers appear as labels rather than radio buttons.
		attendi(javax.swing.JLabel.class, l -> String.valueOf(l.getText()).contains(">Roma<"));
		attendiTesto(Messages.getString("PannelloSomministraDomanda.recuperoEsameAvviso"), 90000);
		rispondi(0);
		attendi(JRadioButton.class, b -> b.getText().contains(">Roma<") && b.isSelected());
	}
}
