/*
 * Builds an instructions panel that shows a body text, composed by the given MessageComposer for
 * the "PannelloIstruzioni" key, with a proceed button below it. The caller's ActionListener is
 * attached to that button during construction, and the panel keeps no reference to it.
 */
package it.calvino.cpd.gui.panels;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.utils.messagecomposer.MessageComposer;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PannelloIstruzioni extends JPanel {
    private static final long serialVersionUID = 5608353817206801539L;

    public PannelloIstruzioni(ActionListener actionListener, MessageComposer messageComposer) {
        super();
        this.setLayout(new BorderLayout());
        JPanel card1 = new JPanel(new BorderLayout());
        
        
        
        // The composed text goes into a JLabel unchanged; JLabel renders it as HTML only if it
        // starts with "<html>".
        String labelText = messageComposer.composeMessage("PannelloIstruzioni");
        
        JLabel bodyLabel = new JLabel(labelText);
        
        bodyLabel.setFont(ArchivioFont.ARIAL_16);
        // Top alignment pins the text to the top of the center region rather than centering it
        // vertically when the panel is taller than the text.
        bodyLabel.setVerticalAlignment(JLabel.TOP);

        card1.add(bodyLabel,BorderLayout.CENTER);
        
        TestButton proceedButton = new TestButton(
                "images/btn-inizia-nuova-prova.png",
                "images/btn-inizia-nuova-prova-roll.png",
                "images/btn-inizia-nuova-prova-pressed.png", "proceed");

        proceedButton.addActionListener(actionListener);
        proceedButton.setHorizontalAlignment(JButton.CENTER);

        // A default FlowLayout panel keeps the button at its preferred size and centered, instead
        // of stretched across the SOUTH region.
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(proceedButton);

        card1.add(buttonsPanel,BorderLayout.SOUTH);

        this.add(card1,BorderLayout.CENTER);
    }

}
