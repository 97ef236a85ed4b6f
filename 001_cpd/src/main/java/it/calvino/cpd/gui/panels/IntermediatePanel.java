/*
 * Builds the waiting screen shown between exam phases: an hourglass image and a message above a
 * countdown progress bar that comes from a TestTimer. The countdown is 26 seconds when extra time
 * is required and 20 seconds otherwise. While the panel is shown, the backup-or-cancel flag in
 * TestStore is switched off, and an ancestor listener puts back the earlier value when the panel
 * leaves the screen. An optional proceed button asks the timer before moving the manager to the
 * next phase.
 */
package it.calvino.cpd.gui.panels;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.bean.ExamManager;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.timer.TestTimer;
import it.calvino.cpd.store.TestStore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class IntermediatePanel extends JPanel {

    private static final long   serialVersionUID                 = 8074327007981106971L;
    private static final ImageIcon HOURGLASS_IMAGE_ICON          = TestHandler
                                                                         .loadImage("images/hourglass.png");
    private static final int    INTERMEDIATE_WAIT_SECONDS        = 20;
    // Gli studenti con dsa l'attesa della transizione di secondi 26 (per incrementarla del 30% )
    private static final int    INTERMEDIATE_WAIT_SECONDS_DSA    = 26;
    

    // Ripristina lo stato di backup o annulla quando il pannello viene rimosso
    private static class IntermediatePanelAncestorListener implements AncestorListener {
        /**
         * Captured when the listener is instantiated, so it holds whatever the flag was at that
         * moment, before the constructor clears it.
         */
        boolean tmpBackupStatus = TestStore.backupOAnnullaEnabled;

        @Override
        public void ancestorRemoved(AncestorEvent event) {
            // Swing calls this when the panel or one of its ancestors is removed or made
            // invisible, so the saved flag comes back even if the wait is cut short.
            TestStore.backupOAnnullaEnabled = tmpBackupStatus;
        }

        @Override
        public void ancestorMoved(AncestorEvent event) {
        }

        @Override
        public void ancestorAdded(AncestorEvent event) {
        }

    }

    public IntermediatePanel(final ExamManager manager,
            final RuntimeParameters params, final boolean isExtraTimeRequired) {
        super();

        // Must be created before the flag is set to false on the next statement, otherwise the
        // listener would save false and never restore the earlier value.
        AncestorListener al = new IntermediatePanelAncestorListener();

        TestStore.backupOAnnullaEnabled = false;

        this.setLayout(new BorderLayout());

        JPanel panel = new JPanel(new BorderLayout());

        final TestTimer counter = new TestTimer(manager, 0, isExtraTimeRequired ? INTERMEDIATE_WAIT_SECONDS_DSA : INTERMEDIATE_WAIT_SECONDS);

        JPanel progressPanel = counter.getProgressPanel();

        panel.add(progressPanel, BorderLayout.SOUTH);

        JPanel bodyCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bodyCenterPanel.add(new JLabel(HOURGLASS_IMAGE_ICON));
        JLabel bodyCenterPanelLabel = new JLabel(Messages.getString("TestPanel.intramodule.msg.html"));
        bodyCenterPanelLabel.setFont(ArchivioFont.ARIAL_BOLD_36);
        bodyCenterPanel.add(bodyCenterPanelLabel);

        TestButton proceedButton = new TestButton("images/continua.png",
                "images/continua-roll.png", "images/continua-pressed.png",
                "proceed");
        proceedButton.setHorizontalAlignment(JButton.CENTER);

        proceedButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The phase only advances when executeAction returns true; otherwise the click has
                // no effect.
                if (counter.executeAction()) {
                    manager.proceedToNextPhase();
                }
            }
        });

        this.add(panel, BorderLayout.NORTH);
        this.add(bodyCenterPanel, BorderLayout.CENTER);
        // The button is always built but only attached when the runtime parameters allow skipping
        // the wait, so without that flag the south area stays empty.
        if (params.isSkipIntermediatePhaseButtonVisible()) {
            this.add(proceedButton, BorderLayout.SOUTH);
        }

        // Registered last, after the flag was cleared, so removal always restores the value saved
        // at construction.
        this.addAncestorListener(al);

    }
}
