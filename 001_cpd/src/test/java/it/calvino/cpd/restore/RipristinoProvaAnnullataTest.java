/*
 * Restores a run stopped after the exam was cancelled; proceeding leads straight to the tax code
 * form.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class RipristinoProvaAnnullataTest {

	@Test
	public void unaProvaAnnullataRiprendeDaiModuliDiFineProva() throws Exception {
		interrompi("annullata");
		ripristina();
		attendiTesto("La prova era stata annullata.");
		premi("proceed");
		attendiTesto(Messages.getString("CodiceFiscaleForm.codiceFiscale"));
	}
}
