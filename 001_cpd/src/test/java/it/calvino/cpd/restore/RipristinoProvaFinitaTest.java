/*
 * Restores a run stopped after the tax code was given, and presses the backup-only button that
 * must be shown.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class RipristinoProvaFinitaTest {

	@Test
	public void unaProvaFinitaRiprendeDallaPaginaDellaCopia() throws Exception {
		interrompi("finita");
		ripristina();
		premi(Messages.getString("PannelloManutenzione.backup_e_basta"));
	}
}
