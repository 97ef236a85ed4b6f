package it.calvino.cpd.gui.passwordDialog;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.starter.TestStarter;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ConfigPanelTest {

	@Test
	public void dsaEModalitaDiValidazioneValgonoPerLaProva() throws Exception {
		// Starts from an empty save directory, so this run does not begin from files left behind
		// by another test.
		FileUtils.deleteDirectory(SALVATAGGI);
		TestStarter.main(new String[] { "--kioskoff" });
		// la rotella del dialogo di accesso apre il pannello di configurazione
		premi(attendi(JButton.class, b -> b.getIcon() != null && b.getText().isEmpty()));
		// clic sulla casella DSA e la parola della modalita' di validazione, con mouse e tastiera veri
		JCheckBox dsa = attendi(JCheckBox.class, c -> "DSA".equals(c.getText()));
		Thread.sleep(1000); // il dialogo ha preso il suo posto sullo schermo
		Point p = dsa.getLocationOnScreen();
		Robot robot = new Robot();
		// Robot pauses 60 ms after each generated event, giving the dialog time to handle one
		// before the next arrives.
		robot.setAutoDelay(60);
		robot.mouseMove(p.x + dsa.getWidth() / 2, p.y + dsa.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The key codes are real keystrokes, so they go to whatever window has focus at this
		// point.
		for (char c : "cineca".toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		attendiTesto("Validazione");
		// The earlier mouse click must have toggled the box; the typed keys come after it.
		assertTrue(dsa.isSelected());
		rispondi(0);
		password(PASSWORD);
		// la prova di esempio non da' la durata delle istruzioni DSA: vale quella predefinita
		finoAllaPrimaDomanda("INGLESE", "M2");
		attendiTesto("Modulo comune DSA");
		attendiTesto("INFO COLLAUDO: ID DOMANDA Q001");
	}
}
