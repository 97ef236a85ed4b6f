/*
 * With the fiscal code form off and the ending privacy code form on, tries an incomplete code, a
 * wrong code and the valid code after an early hand-in. It checks that the valid code is in the
 * last saved row. It also provides the group-filling helper used by the opening-page test.
 */
package it.calvino.cpd.gui.forms;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;
import it.calvino.cpd.Salvataggio;

import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrivacyCodeFormTest {

	@Test
	public void rifiutaICodiciIncompletiOErratiEConservaQuelloValido() throws Exception {
		System.setProperty("config.show.cf.form", "false");
		System.setProperty("config.show.ending.privacy.code.form", "true");
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		consegnaAnticipata();
		premi("EXIT_RESULT_PAGE");
		// Waits for an editable group field so that the form is showing before codice collects the
		// fields.
		attendi(JFormattedTextField.class, f -> f.isEditable());
		// The third group has two characters instead of four, so the completeness message is
		// expected rather than the correctness one.
		codice("a1b2", "c3eb", "97", "cb06");
		premi("proceed");
		attendiMessaggio(Messages.getString("PrivacyCodeForm.codiceNonCompleto"));
		// All groups are full but the last one differs, so only the correctness check fails.
		codice("a1b2", "c3eb", "9797", "cb07");
		premi("proceed");
		attendiMessaggio(Messages.getString("PrivacyCodeForm.codiceNonCorretto"));
		codice("a1b2", "c3eb", "9797", "cb06");
		premi("proceed");
		attendiTesto(Messages.getString("PrivacyCodeForm.confermaCorrettezza"));
		rispondi(0);
		attendiTesto(Messages.getString("PannelloManutenzione.backup_e_basta"));
		List<String> righe = Salvataggio.righe("properties.txt");
		// The last row holds the four groups joined without separators, prefixed with CPD and
		// enclosed in pipes.
		assertTrue(righe.get(righe.size() - 1).contains("|CPD1a1b2c3eb9797cb06|"));
	}

	/**
	 * Group i goes into field i + 1 in page order. At least gruppi.length + 1 formatted fields
	 * must be showing, or get throws.
	 */
	static void codice(String... gruppi) throws Exception {
		List<JFormattedTextField> campi = tutti(JFormattedTextField.class);
		// il primo campo e' l'etichetta, non modificabile
		for (int i = 0; i < gruppi.length; i++) {
			JFormattedTextField campo = campi.get(i + 1);
			String gruppo = gruppi[i];
			SwingUtilities.invokeAndWait(() -> campo.setText(gruppo));
		}
	}
}
