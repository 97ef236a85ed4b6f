package it.calvino.cpd.gui.panels;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import javax.swing.AbstractButton;

import org.junit.Test;

public class PannelloIstruzioniTest {

	@Test
	public void alloScadereDelleIstruzioniIniziaIlPrimoModulo() throws Exception {
		avvia();
		finoAlCodiceDiSblocco("INGLESE", "M3");
		scrivi(campo(), "ABC123");
		premi("proceed");
		// The instruction page must be shown first.
		attendiTesto(Messages.getString("InfoProva-2"));
		attendiTesto("tempo mancante");
		// nessun clic: il conto alla rovescia delle istruzioni (60 secondi) avvia il modulo comune
		attendi(AbstractButton.class, b -> "VAI_AVANTI".equals(b.getName()), 90000);
		attendiTesto("Modulo comune");
	}
}
