/*
 * Before each test, three records (two DATA, one LOG) are written through the persistence as the
 * program's context builds it. Each test then either reads them back, or alters the file or the
 * key and expects the read to throw a RuntimeException. That exception's message must be the
 * localized text for the case.
 */
package it.calvino.cpd.filepers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import it.calvino.cpd.Messages;
import it.calvino.cpd.ProgramDriver;
import it.calvino.cpd.Salvataggio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

public class SafeFilePersistenceTest {

	private static final File DATI = new File(ProgramDriver.SALVATAGGI, "properties.txt");

	private SafeFilePersistence persistenza;

	@Before
	public void treSalvataggi() throws Exception {
		FileUtils.deleteDirectory(ProgramDriver.SALVATAGGI);
		persistenza = Salvataggio.persistenza(ProgramDriver.PASSWORD);
		persistenza.doAllWriteProcess("DATA|uno");
		persistenza.doAllWriteProcess("LOG|messaggio");
		persistenza.doAllWriteProcess("DATA|due");
	}

	@Test
	public void rileggeLUltimaRigaDiDati() throws Exception {
		// The last row written, a DATA row, comes back decrypted.
		assertEquals("DATA|due", persistenza.getLastDataRow());
		// Lines starting with OLD are excluded, and the three writes must leave exactly three
		// other lines.
		assertEquals(3, Salvataggio.righe("properties.txt").stream().filter(r -> !r.startsWith("OLD")).count());
	}

	@Test
	public void rifiutaIlFileCambiato() throws Exception {
		// Appends a copy of the first encrypted line, so every line still decrypts but the file
		// content has changed.
		Files.write(DATI.toPath(), Files.readAllLines(DATI.toPath()).subList(0, 1), StandardOpenOption.APPEND);
		rifiutato("Persistence.noHashMatch.msg");
	}

	@Test
	public void rifiutaIlFileMancante() throws Exception {
		DATI.delete();
		rifiutato("Persistence.fileInconsistente.tentataManipolazione.msg");
	}

	@Test
	public void rifiutaIlSalvataggioDiUnaProvaConAltraPassword() throws Exception {
		// Swaps in a persistence keyed from another password. The key check in Salvataggio accepts
		// any key, so the mismatch can only surface when the file is read.
		persistenza = Salvataggio.persistenza("un'altra password");
		rifiutato("Persistence.diversaChiaveAES.msg");
	}

	/**
	 * The read must throw, and comparing the message pins down which check rejected the file.
	 */
	private void rifiutato(String messaggio) throws Exception {
		try {
			persistenza.getLastDataRow();
			fail("lettura accettata");
		} catch (RuntimeException e) {
			assertEquals(Messages.getString(messaggio), e.getMessage());
		}
	}
}
