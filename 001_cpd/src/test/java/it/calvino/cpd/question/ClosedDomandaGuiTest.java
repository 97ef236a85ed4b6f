/*
 * Selects, clears and reselects a closed answer, then answers the second question wrongly. It then
 * hands in early and reads the results table.
 */
package it.calvino.cpd.question;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertEquals;


import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.Test;

public class ClosedDomandaGuiTest {

	@Test
	public void laRispostaSceltaSiCancellaESiContaNelPunteggio() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		attendiTesto("la capitale d");
		JRadioButton roma = attendi(JRadioButton.class, b -> b.getText().contains(">Roma<"));
		premi(roma);
		// Waits on the same button object, so the check passes only once the selection is applied.
		attendi(JRadioButton.class, b -> b == roma && b.isSelected());
		// ANNULLA clears the choice, shown by the button going unselected.
		premi("ANNULLA");
		attendi(JRadioButton.class, b -> b == roma && !b.isSelected());
		premi(roma);
		attendi(JRadioButton.class, b -> b == roma && b.isSelected());
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		// una risposta errata alla seconda domanda
		premi(attendi(JRadioButton.class, b -> b.getText().contains(">22<")));
		premi("VAI_AVANTI");
		attendiTesto("Domanda 3/3");
		consegnaAnticipata();
		// The first table found is the results table; row 0 counts two given answers, since the
		// third question was left blank.
		JTable risultati = attendi(JTable.class, t -> true);
		assertEquals(2, risultati.getValueAt(0, 1)); // risposte date
		assertEquals(1, risultati.getValueAt(0, 3)); // risposte esatte: la prima del file, Roma
	}
}
