/*
 * Answers one question right in each of two modules and hands each in. It checks that the results
 * page adds the two module scores.
 */
package it.calvino.cpd.gui.resultsPage;

import static it.calvino.cpd.ProgramDriver.*;


import javax.swing.JRadioButton;

import org.junit.Test;

public class ResultsPageTest {

	@Test
	public void ilPunteggioELaSommaDeiModuli() throws Exception {
		// Both set before avvia so the started program shows the CONSEGNA button used below.
		System.setProperty("config.consignation.button.visible", "true");
		System.setProperty("config.skip.intermediate.phase.button.visible", "true");
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		premi(attendi(JRadioButton.class, b -> b.getText().contains(">Roma<")));
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		premi("VAI_LISTA");
		rispondi(0);
		premi("CONSEGNA");
		// Between modules an intermediate page waits and is left with proceed.
		attendiTesto("Attendi");
		premi("proceed");
		premi(attendi(JRadioButton.class, b -> b.getText().contains(">Blue<")));
		premi("VAI_AVANTI");
		attendiTesto("Elenco delle domande");
		consegnaAnticipata();
		// una risposta esatta nel modulo comune (1) e una nel modulo a scelta, che vale doppio (2)
		attendiTesto("PUNTEGGIO: 3");
	}
}
