package it.calvino.cpd.gui.forms;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;
import it.calvino.cpd.Salvataggio;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OpeningPagePrivacyCodeFormTest {

	@Test
	public void rifiutaIlCodiceErratoEAccettaQuelloValido() throws Exception {
		System.setProperty("config.show.opening.privacy.code.form", "true");
		avvia();
		attendiTesto(Messages.getString("Apertura-3"));
		codice("a1b2", "c3eb", "9797", "cb07");
		premi("proceed");
		attendiMessaggio(Messages.getString("PrivacyCodeForm.codiceNonCorretto"));
		codice("a1b2", "c3eb", "9797", "cb06");
		premi("proceed");
		rispondi(0);
		attendi(JCheckBox.class, b -> String.valueOf(b.getName()).startsWith("ModuleChooserCheckBox"));
		assertTrue(Salvataggio.righe("properties.txt").stream()
				.anyMatch(r -> r.contains("Opening page privacy code a1b2c3eb9797cb06")));
	}

	private static void codice(String... gruppi) throws Exception {
		List<JFormattedTextField> campi = tutti(JFormattedTextField.class);
		// il primo campo e' l'etichetta, non modificabile
		for (int i = 0; i < gruppi.length; i++) {
			JFormattedTextField campo = campi.get(i + 1);
			String gruppo = gruppi[i];
			SwingUtilities.invokeAndWait(() -> campo.setText(gruppo));
		}
	}
}
