/*
 * Restarts after an interrupted, cancelled exam. The N shortcut and the password give up the
 * restore, and a new exam starts at the module chooser.
 */
package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;


import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

import org.junit.Test;

public class NuovaProvaTest {

	@Test
	public void conLaPasswordSiLasciaIlRipristinoEIniziaUnaNuovaProva() throws Exception {
		interrompi("annullata");
		riavvia();
		attendiTesto("interrotta");
		scorciatoia(KeyEvent.VK_N);
		attendiTesto("Iniziando una nuova prova");
		password(PASSWORD);
		attendiTesto("non potrà essere ripristinata. Procedere?");
		// Option 0 accepts that the old exam cannot be restored.
		rispondi(0);
		attendi(JCheckBox.class, b -> "ModuleChooserCheckBox-M2".equals(b.getName()));
	}
}
