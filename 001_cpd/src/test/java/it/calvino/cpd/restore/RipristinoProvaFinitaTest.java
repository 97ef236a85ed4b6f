package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class RipristinoProvaFinitaTest {

	@Test
	public void unaProvaFinitaRiprendeDallaPaginaDellaCopia() throws Exception {
		interrompi("finita");
		riavvia();
		attendiTesto("interrotta");
		premi("recovery");
		password(PASSWORD);
		rispondi(0);
		premi(Messages.getString("PannelloManutenzione.backup_e_basta"));
	}
}
