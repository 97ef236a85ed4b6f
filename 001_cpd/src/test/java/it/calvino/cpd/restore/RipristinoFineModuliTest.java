/*
 * Restores a run stopped after all modules were handed in. It resumes at the results page, then
 * exits to the tax code form.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class RipristinoFineModuliTest {

	@Test
	public void dopoLUltimoModuloRiprendeDaiModuliDiFineProva() throws Exception {
		System.setProperty("config.consignation.button.visible", "true");
		System.setProperty("config.skip.intermediate.phase.button.visible", "true");
		interrompi("fine");
		ripristina();
		attendiTesto("La prova era terminata");
		premi("proceed");
		// Score 1: in the "fine" run, only Roma in the common module was answered, and answered
		// right.
		attendiTesto("PUNTEGGIO: 1");
		premi("EXIT_RESULT_PAGE");
		attendiTesto(Messages.getString("CodiceFiscaleForm.codiceFiscale"));
	}
}
