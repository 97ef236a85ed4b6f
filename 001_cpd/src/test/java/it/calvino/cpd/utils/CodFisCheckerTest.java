/*
 * Checks the tax code validator on a valid code, its lower-case form, and three faulty codes.
 */
package it.calvino.cpd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class CodFisCheckerTest {

	@Test
	public void accettaIlCodiceValidoERifiutaGliErrati() {
		// null means the code is valid; lower case is accepted too.
		assertNull(CodFisChecker.validateOnlyCarControllo("RSSMRA80A01H501U"));
		assertNull(CodFisChecker.validateOnlyCarControllo("rssmra80a01h501u"));
		// Each fault has its own message: a wrong last character, 15 characters instead of 16, or
		// an underscore.
		assertEquals(Messages.getString("CodiceFiscaleForm.carattereDiControlloErrato"),
				CodFisChecker.validateOnlyCarControllo("RSSMRA80A01H501A"));
		assertEquals(Messages.getString("CodiceFiscaleForm.lunghezzaErrata"),
				CodFisChecker.validateOnlyCarControllo("RSSMRA80A01H501"));
		assertEquals(Messages.getString("CodiceFiscaleForm.caratteriSpecialiNonAmmessi"),
				CodFisChecker.validateOnlyCarControllo("RSSMRA80A01H50_U"));
	}
}
