/*
 * Lets the three-minute common module run out without answering. It checks the countdown, the bar
 * turning red near the end, the end-of-module message and the first question of the next module.
 */
package it.calvino.cpd.gui.timer;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.progressBar.HumanProgressBar;

import java.awt.Color;

import org.junit.Test;

public class TestTimerTest {

	@Test
	public void alloScadereDelTempoIlModuloFinisceEParteIlSuccessivo() throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M3");
		// "02:5" matches the countdown only in its first ten seconds, from 02:59 down to 02:50.
		attendiTesto("02:5");
		// nell'ultimo quinto del tempo (3 minuti) la barra diventa rossa
		attendi(HumanProgressBar.class, b -> b.getValue() < 36, 180000);
		// Gives the bar time to repaint in its new colour before it is sampled.
		Thread.sleep(2000);
		attendi(HumanProgressBar.class, b -> {
			// Paints the bar into an off-screen image and reads the pixel one column in from the
			// left edge, at half height.
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(b.getWidth(), b.getHeight(),
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			b.paint(img.getGraphics());
			return new Color(img.getRGB(1, b.getHeight() / 2)).equals(Color.red);
		});
		// Long timeouts, because the module must first run out on its own.
		attendiTesto(Messages.getString("TestPanel.intramodule.msg.html"), 60000);
		attendiTesto("Matematica", 40000);
		attendiTesto("Quanto fa 7 per 8?");
	}
}
