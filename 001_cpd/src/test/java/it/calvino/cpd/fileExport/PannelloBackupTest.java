/*
 * Drives a test run to the final page and exercises the backup copy. It cancels the chooser, picks
 * a folder that does not exist, and then picks a fresh folder that must receive exactly one file
 * byte-identical to properties.txt. It also checks that the closing shortcut shows a different
 * warning before the copy and after it.
 */
package it.calvino.cpd.fileExport;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.Messages;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class PannelloBackupTest {

	@Test
	public void laCopiaDiSicurezzaEIdenticaAlSalvataggioEPoiSiPuoChiudere() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		finoAllaPaginaFinale();
		String backup = Messages.getString("PannelloManutenzione.backup_e_basta");
		// prima della copia, chiudere chiede la password
		scorciatoia(KeyEvent.VK_Q);
		attendiTesto(Messages.getString("TestListener.attenzioneChiusuraApplicativoSenzaBackup"));
		// Declining the warning keeps the application open so that the backup steps can follow.
		premi("No");
		premi(backup);
		scegli(JFileChooser::cancelSelection);
		attendiMessaggio(Messages.getString("PannelloManutenzione.operazioneAnnullata"));
		premi(backup);
		scegli(c -> {
			// This path under target is never created, so the copy cannot be written and an error
			// message is expected.
			c.setSelectedFile(new File("target/cartella-inesistente"));
			c.approveSelection();
		});
		attendiMessaggio(Messages.getString("PannelloManutenzione.impossibileCreareCopia"));
		File cartella = new File("target/chiavetta");
		// The folder is deleted and recreated so that the single-file count below reflects only
		// this copy.
		FileUtils.deleteDirectory(cartella);
		cartella.mkdirs();
		premi(backup);
		scegli(c -> {
			c.setSelectedFile(cartella.getAbsoluteFile());
			c.approveSelection();
		});
		attendiTesto(Messages.getString("PannelloManutenzione.successo"));
		rispondi(0);
		File[] copie = cartella.listFiles();
		assertEquals(1, copie.length);
		// The file name is the fiscal code entered on the final page, then an underscore, four
		// digits and the .bac extension.
		assertTrue(copie[0].getName(), copie[0].getName().matches("RSSMRA80A01H501U_\\d{4}\\.bac"));
		// The backup must match the encrypted data file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(SALVATAGGI, "properties.txt").toPath()),
				Files.readAllBytes(copie[0].toPath()));
		// dopo la copia, chiudere chiede solo conferma
		scorciatoia(KeyEvent.VK_Q);
		attendiTesto(Messages.getString("TestListener.attenzioneChiusuraApplicativoSenzaAperturaDirDiBackup"));
		rispondi(1);
	}

	/**
	 * Waits for any visible chooser and runs the action on the event thread without waiting for
	 * it. It then waits, up to the driver's timeout, for the chooser to close.
	 */
	private static void scegli(Consumer<JFileChooser> scelta) throws Exception {
		JFileChooser chooser = attendi(JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(() -> scelta.accept(chooser));
		attendiChiusura(chooser);
	}
}
