/*
 * Empties the temporary question file left by a run stopped mid-module. The restore must still
 * resume from the saved state, with the saved Roma answer selected.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JRadioButton;

import org.junit.Test;

public class RipristinoFileTemporaneoVuotoTest {

	@Test
	public void unFileTemporaneoVuotoLasciaRiprendereDalSalvataggio() throws Exception {
		interrompi("modulo");
		// il file temporaneo troncato da una scrittura non riuscita
		Files.write(new File(SALVATAGGI, "tmpQuestion.txt").toPath(), new byte[0]);
		ripristina();
		attendiTesto(Messages.getString("PannelloRecupero.titolo"));
		premi("proceed");
		// Waits up to 90 seconds for the resume notice, which comes after the recovery page.
		attendiTesto(Messages.getString("PannelloSomministraDomanda.recuperoEsameAvviso"), 90000);
		rispondi(0);
		attendi(JRadioButton.class, b -> b.getText().contains(">Roma<") && b.isSelected());
	}
}
