/*
 * Leaves the first two questions blank to reach the open question. It fills the text area to its
 * limit and checks that it stops at 1000 characters with none left.
 */
package it.calvino.cpd.question;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertEquals;

import it.calvino.cpd.gui.NoCutPasteTextArea.NoCutPasteTextArea;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OpenDomandaGuiTest {

	@Test
	public void laRispostaApertaSiFermaAlMassimoDiCaratteri() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		premi("VAI_AVANTI");
		rispondi(0); // prosegue senza risposta
		attendiTesto("Domanda 2/3");
		premi("VAI_AVANTI");
		rispondi(0);
		attendiTesto("Descrivi la tua citt");
		NoCutPasteTextArea area = attendi(NoCutPasteTextArea.class, a -> a.isEditable());
		// 998 characters inserted at once leave room for exactly two more.
		SwingUtilities.invokeAndWait(() -> area.replaceSelection("x".repeat(998)));
		scrivi(area, "abcd");
		// Of the four typed characters only "ab" fits: 998 + 2 = 1000.
		assertEquals(1000, area.getDocument().getLength());
		attendiTesto("Caratteri rimanenti: 0");
		attendiTesto("Massimo 1.000 caratteri");
		attendi(JButton.class, b -> "INCOLLA".equals(b.getText()));
	}
}
