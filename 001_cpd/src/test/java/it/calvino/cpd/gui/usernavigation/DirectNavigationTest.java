/*
 * Runs the common module in DIRECT navigation mode. It checks that going back and opening the list
 * save the shown answer with no dialog. After each move it reads the last line of properties.txt.
 */
package it.calvino.cpd.gui.usernavigation;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Salvataggio;
import it.calvino.cpd.gui.NoCutPasteTextArea.NoCutPasteTextArea;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.Test;

public class DirectNavigationTest {

	@Test
	public void indietroEdElencoSalvanoSenzaChiedere() throws Exception {
		// Set before avvia so the program starts in direct navigation.
		System.setProperty("config.user.navigation.mode", "DIRECT");
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		premi(attendi(JRadioButton.class, b -> b.getText().contains(">4<")));
		premi("TORNA_INDIETRO");
		attendiTesto("Domanda 1/3");
		// No JOptionPane is found, so the move back asked for nothing.
		assertNull(cerca(JOptionPane.class, p -> true));
		List<String> righe = Salvataggio.righe("properties.txt");
		// The last logged line names Q002, the question that was left with its answer.
		assertTrue(righe.get(righe.size() - 1).contains("question Q002"));
		// indietro dall'ultima domanda del modulo salva e annota la domanda precedente
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		premi("VAI_AVANTI");
		// Only the open third question has an editable text area to type into.
		scrivi(attendi(NoCutPasteTextArea.class, a -> a.isEditable()), "Roma");
		premi("TORNA_INDIETRO");
		attendiTesto("Domanda 2/3");
		righe = Salvataggio.righe("properties.txt");
		// The line records where the move came from (Q003 at position 3) and where it went (Q002).
		assertTrue(righe.get(righe.size() - 1), righe.get(righe.size() - 1).contains("question Q003 - from (Q003, position 3) to Q002"));
		premi("VAI_LISTA");
		attendiTesto("Elenco delle domande");
		// Opening the list asks for nothing either.
		assertNull(cerca(JOptionPane.class, p -> true));
	}
}
