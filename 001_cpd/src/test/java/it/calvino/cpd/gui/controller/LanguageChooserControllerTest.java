package it.calvino.cpd.gui.controller;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LanguageChooserControllerTest {

	@Test
	public void ilModuloDiLinguaHaSoloLeDomandeDellaLinguaScelta() throws Exception {
		// il bottone di consegna dell'elenco chiude il modulo comune senza attenderne il tempo
		System.setProperty("config.consignation.button.visible", "true");
		// System properties stay set for the later tests in the same JVM.
		System.setProperty("config.skip.intermediate.phase.button.visible", "true");
		avvia();
		finoAllaPrimaDomanda("FRANCESE", "M2");
		premi("VAI_LISTA");
		rispondi(0);
		premi("CONSEGNA");
		// The waiting page between the common module and the language module.
		attendiTesto("Attendi");
		premi("proceed");
		// il gruppo di domande del modulo di lingua non ha brano
		attendiTesto("De quelle couleur est le ciel ?");
		attendiTesto("Domanda 1/1");
		// No English question may be visible anywhere.
		assertNull(cerca(java.awt.Component.class, c -> testoDi(c).contains("What colour")));
	}
}
