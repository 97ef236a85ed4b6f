/*
 * Drives the configuration panel of the access dialog with the extra-time mode set. It empties the
 * extra-time field so the panel is refused and reopened. It then ticks the kiosk box in the
 * reopened panel and cancels. A later reopening must still show the box unticked.
 */
package it.calvino.cpd.gui.passwordDialog;

import static it.calvino.cpd.ProgramDriver.*;
import static org.junit.Assert.assertFalse;

import it.calvino.cpd.Messages;
import it.calvino.cpd.starter.TestStarter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ConfigPanelExtraTimeTest {

	@Test
	public void annullareIlPannelloRiapertoDopoUnTempoNonValidoNonCambiaLeImpostazioni() throws Exception {
		// Set before TestStarter.main so the started program runs in this time mode.
		System.setProperty("config.special.time.mode", "EXTRA_TIME");
		FileUtils.deleteDirectory(SALVATAGGI);
		TestStarter.main(new String[] { "--kioskoff" });
		// The button with an icon and no text opens the configuration panel.
		premi(attendi(JButton.class, b -> b.getIcon() != null && b.getText().isEmpty()));
		// il tempo aggiuntivo cancellato non e' valido e il pannello si riapre
		JTextField extraTime = campo();
		// The field is emptied on the event thread, and invokeAndWait makes sure it is empty
		// before the panel is confirmed.
		SwingUtilities.invokeAndWait(() -> {
			try {
				extraTime.getDocument().remove(0, extraTime.getDocument().getLength()); // come il tasto Backspace
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
		// Option 0 confirms the panel with an empty time, which brings the wrong-value message.
		rispondi(0);
		attendiMessaggio(Messages.getString("PannelloPassword.wrong"));
		// nel pannello riaperto si sceglie la modalita' chiosco e poi si annulla
		premi(attendi(JCheckBox.class, c -> "CHIOSCO".equals(c.getText()) && !c.isSelected()));
		// Waiting for the tick makes sure the cancel has a changed setting to throw away.
		attendi(JCheckBox.class, c -> "CHIOSCO".equals(c.getText()) && c.isSelected());
		// Option 1 cancels the reopened panel.
		rispondi(1);
		premi(attendi(JButton.class, b -> b.getIcon() != null && b.getText().isEmpty()));
		assertFalse(attendi(JCheckBox.class, c -> "CHIOSCO".equals(c.getText())).isSelected());
	}
}
