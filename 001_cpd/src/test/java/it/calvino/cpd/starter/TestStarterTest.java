/*
 * Starts the program and waits for the opening text and the sample exam title on the first page.
 */
package it.calvino.cpd.starter;

import static it.calvino.cpd.ProgramDriver.attendiTesto;
import static it.calvino.cpd.ProgramDriver.avvia;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class TestStarterTest {

	@Test
	public void conLaPasswordDellaProvaArrivaAllaPrimaPagina() throws Exception {
		avvia();
		attendiTesto(Messages.getString("Apertura-1"));
		attendiTesto("CPD - Prova di esempio");
	}
}
