/*
 * Enters a wrong unlock code and expects the error message. It then enters the accepted code in
 * lower case and expects the instructions page, so letter case is not significant.
 */
package it.calvino.cpd.gui.forms;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;

import org.junit.Test;

public class CodiceSbloccoFormTest {

	@Test
	public void rifiutaIlCodiceErratoEAccettaQuelloDellaProvaInOgniFormaDiCaratteri() throws Exception {
		avvia();
		finoAlCodiceDiSblocco("INGLESE", "M3");
		scrivi(campo(), "XYZ999");
		premi("proceed");
		attendiMessaggio(Messages.getString("IdentificationCodeForm.error.message"));
		javax.swing.JTextField campo = campo();
		// Clears the field first, because scrivi inserts at the caret instead of replacing the
		// existing text.
		javax.swing.SwingUtilities.invokeAndWait(() -> campo.setText(""));
		scrivi(campo, "abc123");
		premi("proceed");
		attendiTesto(Messages.getString("InfoProva-13"));
	}
}
