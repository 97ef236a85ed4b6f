/*
 * Restores a run stopped mid-module. It first shows the module read-only with the chosen answer
 * and the typed text, then resumes on the same questions. It also checks the choice order, a
 * shortened remaining time and the removal of the temporary file.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;

import java.io.File;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Test;

public class RipristinoModuloTest {

	@Test
	public void riprendeIlModuloConRisposteOrdineTestoETempoRimasto() throws Exception {
		// interrompi returns the choice order printed by the stopped run, to compare after the
		// restore.
		String ordine = interrompi("modulo");
		ripristina();
		attendiTesto(Messages.getString("PannelloRecupero.titolo"));
		premi("proceed");
		// il modulo interrotto in sola lettura, con la risposta scelta
		JLabel roma = attendi(JLabel.class, l -> String.valueOf(l.getText()).contains(">Roma<"));
		// A selected read-only choice is a label whose icon is the selected radio image.
		assertTrue(((ImageIcon) roma.getIcon()).getDescription().endsWith("/selected_radio.png"));
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		premi("VAI_AVANTI");
		attendiTesto("Testo da ripristinare");
		// poi la prova riprende sulle stesse domande
		attendiTesto(Messages.getString("PannelloSomministraDomanda.recuperoEsameAvviso"), 90000);
		rispondi(0);
		attendi(JRadioButton.class, b -> b.getText().contains(">Roma<") && b.isSelected());
		assertEquals(ordine, tutti(JRadioButton.class).stream().map(JRadioButton::getText).collect(Collectors.joining("|")));
		// Finds the countdown label, whose text is MM:SS.
		String tempo = testoDi(attendi(JLabel.class, l -> String.valueOf(l.getText()).trim().matches("\\d\\d:\\d\\d"))).trim();
		// MM:SS in seconds, e.g. 02:30 gives 2*60 + 30 = 150.
		int secondi = Integer.parseInt(tempo.substring(0, 2)) * 60 + Integer.parseInt(tempo.substring(3));
		// The remaining time must have lost the time spent before the stop, yet still leave over a
		// minute.
		assertTrue(tempo, secondi > 60 && secondi < 170);
		// The temporary question file is gone once the module has resumed.
		assertFalse(new File(SALVATAGGI, "tmpQuestion.txt").exists());
	}
}
