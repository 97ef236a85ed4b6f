/*
 * With the opening privacy code form turned on, checks that a code differing only in its last
 * group is rejected and the valid one accepted. It also checks that the accepted code, joined
 * without separators, is logged in the encrypted data file.
 */
package it.calvino.cpd.gui.forms;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;
import it.calvino.cpd.Salvataggio;

import javax.swing.JCheckBox;

import org.junit.Test;

public class OpeningPagePrivacyCodeFormTest {

	@Test
	public void rifiutaIlCodiceErratoEAccettaQuelloValido() throws Exception {
		System.setProperty("config.show.opening.privacy.code.form", "true");
		avvia();
		attendiTesto(Messages.getString("Apertura-3"));
		// Fills the four editable group fields through the shared helper.
		PrivacyCodeFormTest.codice("a1b2", "c3eb", "9797", "cb07");
		premi("proceed");
		attendiMessaggio(Messages.getString("PrivacyCodeForm.codiceNonCorretto"));
		PrivacyCodeFormTest.codice("a1b2", "c3eb", "9797", "cb06");
		premi("proceed");
		// Confirms the accepted code, after which the module chooser must appear.
		rispondi(0);
		attendi(JCheckBox.class, b -> String.valueOf(b.getName()).startsWith("ModuleChooserCheckBox"));
		assertTrue(Salvataggio.righe("properties.txt").stream()
				.anyMatch(r -> r.contains("Opening page privacy code a1b2c3eb9797cb06")));
	}
}
