/*
 * Checks that text typed into an open answer but not confirmed is written to tmpQuestion.txt in
 * the save folder by a periodic writer, tagged with the question id Q003, and can be read back
 * after decryption.
 */
package it.calvino.cpd.concurrent;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Salvataggio;
import it.calvino.cpd.gui.NoCutPasteTextArea.NoCutPasteTextArea;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class TemporaryFileWriterTimerManagerImplTest {

	@Test
	public void ogniMinutoIlTestoInScritturaVaNelFileTemporaneo() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		premi("VAI_AVANTI");
		rispondi(0);
		// A second move forward with its confirmation reaches the question with the editable text
		// area.
		premi("VAI_AVANTI");
		rispondi(0);
		scrivi(attendi(NoCutPasteTextArea.class, a -> a.isEditable()), "Testo non confermato");
		File tmp = new File(SALVATAGGI, "tmpQuestion.txt");
		// Polls for up to 75 seconds, which is more than one minute. If the file never appears,
		// the read below fails.
		for (int i = 0; i < 75 && !tmp.exists(); i++)
			Thread.sleep(1000);
		List<String> righe = Salvataggio.righe("tmpQuestion.txt");
		assertTrue(String.valueOf(righe), righe.get(0).contains("|Q003|Testo non confermato"));
	}
}
