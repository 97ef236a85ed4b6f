package it.calvino.cpd.gui.usernavigation;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;
import it.calvino.cpd.Salvataggio;

import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Test;

public class ConfirmNavigationTest {

	@Test
	public void confermaSalvaEProcedeLasciareUnaDomandaCambiataChiedePrima() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		premi(attendi(JRadioButton.class, b -> b.getText().contains(">Roma<")));
		// la risposta scelta non e' confermata: andare all'elenco chiede conferma, "no" resta sulla domanda
		premi("VAI_LISTA");
		attendiTesto(Messages.getString("PannelloSomministraDomanda.nonConfermato"));
		rispondi(1);
		attendiTesto("Domanda 1/3");
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		// The last line of properties.txt holds the latest navigation record. It shows the answer
		// was saved only on going forward.
		List<String> righe = Salvataggio.righe("properties.txt");
		assertTrue(righe.get(righe.size() - 1), righe.get(righe.size() - 1).contains("FORWARD - saved answer 1 question Q001 - from (Q001, position 1) to Q002"));
		// senza risposta chiede prima di proseguire
		premi("VAI_AVANTI");
		// Question 2 is closed and question 3 is open, and each kind has its own warning.
		// rispondi(0) goes on without an answer.
		attendiTesto(Messages.getString("PannelloSomministraDomanda.nonSelezionato.closed"));
		rispondi(0);
		attendiTesto("Domanda 3/3");
		premi("VAI_AVANTI");
		attendiTesto(Messages.getString("PannelloSomministraDomanda.nonSelezionato.open"));
		rispondi(0);
		// oltre l'ultima domanda si apre l'elenco, da cui si torna a una domanda
		attendiTesto("Elenco delle domande");
		// List buttons number the questions from 1.
		premi("goDomanda_1");
		attendiTesto("Domanda 1/3");
	}
}
