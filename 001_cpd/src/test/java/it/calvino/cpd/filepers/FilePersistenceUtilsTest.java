/*
 * Builds a pipe-separated record of 20 fixed fields, then an empty question block from
 * creaDomandaVuota, then a filled block. It checks that extractAnswerRestoreData finds the filled
 * block at the offset the reader computes, so the empty block must be exactly as wide as a filled
 * one.
 */
package it.calvino.cpd.filepers;

import static org.junit.Assert.assertEquals;

import it.calvino.cpd.store.AnswerRestoreData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.csvreader.CsvReader;

public class FilePersistenceUtilsTest {

	@Test
	public void unaDomandaDiUnModuloNonGeneratoOccupaICampiCheIlLettoreSalta() throws Exception {
		FilePersistenceUtils utils = new FilePersistenceUtils();
		int risposte = 4;
		List<String> riga = new ArrayList<>(Collections.nCopies(20, "x")); // i campi fissi della riga
		riga.addAll(utils.creaDomandaVuota(risposte));
		// Eight fields, which matches 4 answers + 4.
		riga.addAll(List.of("Q002", "1", "2", "3", "4", "2", "", "10:00:00"));
		CsvReader lettore = new CsvReader(new StringReader(String.join("|", riga)), '|');
		lettore.readRecord();
		// come recoverInterruptedTest: una domanda ogni risposte + 4 campi dalla colonna 20
		AnswerRestoreData seconda = utils.extractAnswerRestoreData(null, lettore, 20 + risposte + 4, risposte);
		assertEquals("Q002", seconda.getIdDomanda());
		assertEquals("2", seconda.getSelectedAnswer());
		assertEquals("10:00:00", seconda.getTimeStamp());
	}
}
