/*
 * Walks from the welcome page without ticking an optional module, expecting a prompt. It then
 * ticks M3, goes through language, unlock code and instructions to the common module, and after an
 * early hand-in checks the results table.
 */
package it.calvino.cpd.gui.controller;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertEquals;

import it.calvino.cpd.Messages;


import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.Test;

public class ModuleChooserControllerTest {

	@Test
	public void laProvaSvolgeIlModuloObbligatorioEQuelloScelto() throws Exception {
		avvia();
		attendiTesto(Messages.getString("Apertura-1"));
		premi("proceed");
		// Waits for the M3 checkbox so that the page is fully built before proceeding with nothing
		// ticked.
		attendi(JCheckBox.class, b -> "ModuleChooserCheckBox-M3".equals(b.getName()));
		premi("proceed");
		// Proceeding with no module chosen shows this message, which is dismissed with its first
		// button.
		attendiMessaggio(Messages.getString("SchoolChooserPanelView.dialog.msg"));
		premi(attendi(JCheckBox.class, b -> "ModuleChooserCheckBox-M3".equals(b.getName())));
		premi("proceed");
		attendiTesto("Hai scelto il modulo Matematica");
		rispondi(0);
		premi(attendi(JRadioButton.class, b -> "LanguageChooserRadioButton-INGLESE".equals(b.getName())));
		premi("proceed");
		rispondi(0);
		attendiTesto("codice di sblocco");
		scrivi(campo(), "ABC123");
		premi("proceed");
		attendiTesto(Messages.getString("InfoProva-13"));
		premi("proceed");
		attendiTesto("Modulo comune");
		consegnaAnticipata();
		JTable risultati = attendi(JTable.class, t -> true);
		// One row per module taken: the common one and M3.
		assertEquals(2, risultati.getRowCount());
		// The cell values are compared as Integer objects, because the expected int is boxed.
		assertEquals(3, risultati.getValueAt(0, 0));
		assertEquals(2, risultati.getValueAt(1, 0));
	}
}
