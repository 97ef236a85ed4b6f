/*
 * Reaches the fiscal code page after an early hand-in and tries three invalid codes, each rejected
 * with its own message. It then enters a valid code, typing its last character on the on-screen
 * keyboard, and checks that the code is saved in the encrypted data file.
 */
package it.calvino.cpd.gui.forms;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;
import it.calvino.cpd.Salvataggio;

import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CodiceFiscaleFormTest {

	@Test
	public void rifiutaICodiciErratiEConservaQuelloValido() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		consegnaAnticipata();
		premi("EXIT_RESULT_PAGE");
		attendiTesto(Messages.getString("CodiceFiscaleForm.codiceFiscale"));
		// Fifteen characters, one short of the sixteen that are accepted.
		prova("RSSMRA80A01H501", "CodiceFiscaleForm.lunghezzaErrata");
		// Right length, but it contains '+'.
		prova("RSSMRA80A01H50+U", "CodiceFiscaleForm.caratteriSpecialiNonAmmessi");
		// Well formed, but the last character differs from the one accepted later.
		prova("RSSMRA80A01H501A", "CodiceFiscaleForm.carattereDiControlloErrato");
		// l'ultimo carattere dalla tastiera a schermo
		JTextField campo = campo();
		SwingUtilities.invokeAndWait(() -> campo.setText("RSSMRA80A01H501"));
		// The button named or labelled U supplies the sixteenth character. The wait below confirms
		// that it reached this field.
		premi("U");
		attendi(JTextField.class, f -> f == campo && f.getText().length() == 16);
		premi("proceed");
		attendiTesto(Messages.getString("CodiceFiscaleForm.richiestaConfermaCorrettezza"));
		rispondi(0);
		attendiTesto(Messages.getString("PannelloManutenzione.backup_e_basta"));
		List<String> righe = Salvataggio.righe("properties.txt");
		// The last row must be a DATA row, and some row must hold the code between pipes.
		// Upper-casing makes both checks independent of case.
		assertTrue(righe.get(righe.size() - 1).toUpperCase().startsWith("DATA|" ) &&
				righe.stream().anyMatch(r -> r.toUpperCase().contains("|RSSMRA80A01H501U|")));
	}

	/**
	 * Sets the text directly, proceeds, and dismisses the error dialog, leaving the form ready for
	 * the next attempt.
	 */
	private static void prova(String codice, String messaggio) throws Exception {
		JTextField campo = campo();
		SwingUtilities.invokeAndWait(() -> campo.setText(codice));
		premi("proceed");
		attendiMessaggio(Messages.getString(messaggio));
	}
}
