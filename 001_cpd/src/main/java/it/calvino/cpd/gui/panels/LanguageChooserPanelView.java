/*
 * Builds a Swing panel where the user picks one language from a list of radio buttons and then
 * presses a proceed button. The constructor assembles a header, a center with the buttons and a
 * status label, and a south area with the button. One radio button is made per choosable Language
 * value, all in a shared ButtonGroup, so at most one can be selected. Each button's item listener
 * rewrites the status label with that button's text. Callers register a listener with
 * addProceedActionListener and, when it fires, read the choice with getSelectedLanguage.
 */
package it.calvino.cpd.gui.panels;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.repository.domain.Language;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class LanguageChooserPanelView extends JPanel {

    private static final long  serialVersionUID = 9084170489086360075L;

    /**
     * Assigned by createSouthPanel during construction; addProceedActionListener depends on it
     * already being set.
     */
    private TestButton         proceedButton;
    
    

    /**
     * Holds every choosable radio button. getSelectedLanguage scans it, so all its elements must
     * be LanguageRadioButton instances or the cast there fails.
     */
    private ButtonGroup        group            = new ButtonGroup();
    /**
     * Created in createCenterPanel before any radio button exists, so the item listener always
     * finds it set.
     */
    private JLabel statusLabel;

    public LanguageChooserPanelView() {
        super();
        this.setLayout(new BorderLayout());
        this.add(createHeaderPanel(), BorderLayout.NORTH);
        this.add(createCenterPanel(), BorderLayout.CENTER);
        this.add(createSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Componente costruito per la parte superiore del pannello.
     * @return
     */
    private Component createHeaderPanel() {
        
        JPanel panel = new JPanel(new BorderLayout());
        JLabel headerLabel = new JLabel(Messages.getString("LanguageChooserPanelView.header.title"));
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setFont(ArchivioFont.ARIAL_BOLD_32);
        panel.add(headerLabel,BorderLayout.NORTH);
        
        JLabel textLabel = new JLabel(Messages.getString("LanguageChooserPanelView.header.body.html"));
        textLabel.setFont(ArchivioFont.ARIAL_BOLD_18);
        panel.add(textLabel,BorderLayout.SOUTH);
        
        // Wrapping in a default FlowLayout panel keeps the inner panel at its preferred size and
        // centered, instead of stretched across the NORTH region.
        JPanel parentPanel = new JPanel();
        parentPanel.add(panel);
        
        return parentPanel;
    }
    /***
     * Componente costruito per la parte a sud del pannello.
     * @return
     */
    private JPanel createSouthPanel() {
        
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        this.proceedButton = new TestButton("images/procedi.png",
                "images/procedi-roll.png", "images/procedi-pressed.png",
                "proceed");
        
        panel.add(proceedButton);
       
        return panel;
    }

    /**
     * Componente costruito per la parte centrale del pannello.
     * @return
     */
    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel labelPanel = new JPanel();
        this.statusLabel = new JLabel(Messages.getString("LanguageChooserPanelView.statuslabel.no.selection.html"));
        statusLabel.setFont(ArchivioFont.ARIAL_BOLD_16);
        // The component name gives an identifier that does not change with the localized text
        // shown.
        statusLabel.setName("LanguageChooserLabel");
        labelPanel.add(this.statusLabel);
        panel.add(createRadioButtonsPanel(),BorderLayout.NORTH);
        panel.add(labelPanel,BorderLayout.CENTER);
        return panel;
    }

    /**
     * Componente costruito con la lista dei radio buttons contenenti le lingue disponibili.
     * @return
     */
    private Component createRadioButtonsPanel() {

        JPanel radioButtonPanel = new JPanel();
        JPanel centerRadioButtonPanel = new JPanel();
        centerRadioButtonPanel.setAlignmentX(0.5f);
        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel,BoxLayout.Y_AXIS));
        
        
        for (Language language : Language.values()) {
            // Only languages whose getChoosable is true get a button. If none are choosable, the
            // group stays empty and getSelectedLanguage always returns null.
            if(language.getChoosable()){
                LanguageRadioButton radioButton = new LanguageRadioButton(language);
                radioButton.addItemListener(new LanguagePanelItemListener());
                radioButton.setName("LanguageChooserRadioButton-"+language);
                radioButton.setFont(ArchivioFont.ARIAL_14);
                radioButton.setBackground(TestHandler.getBackgroundColor());
                // Adding to the group makes selecting one button deselect the others.
                group.add(radioButton);
                radioButtonPanel.add(radioButton);
            }
        }
        centerRadioButtonPanel.add(radioButtonPanel);
        return centerRadioButtonPanel;
    }

    private class LanguagePanelItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            LanguageRadioButton lrb = (LanguageRadioButton) e.getSource();
            // The button text, which is Language.toString(), fills the single parameter of the
            // "selected" message.
            statusLabel.setText(Messages.getStringParams("LanguageChooserPanelView.statuslabel.selected",new Object[]{lrb.getText()}));
        }
        
    }

    private class LanguageRadioButton extends JRadioButton {

        private static final long serialVersionUID = -4526766652517926717L;
        private Language language;

        public LanguageRadioButton(Language language) {
            super();
            this.language = language;
            // The visible text comes from toString, the same value the status label later shows.
            this.setText(language.toString());
        }

        public Language getLanguage() {
            return this.language;
        }

        public void setLanguage(Language language) {
            this.language = language;
        }
    }

    public void addProceedActionListener(ActionListener actionListener) {
        proceedButton.addActionListener(actionListener);
        
    }
    
    /**
     * Walks the group's buttons in insertion order and returns the language of the selected one.
     * Since no button is preselected, this returns null until the user clicks one.
     */
    public Language getSelectedLanguage() {
        for(Enumeration<AbstractButton> btns = this.group.getElements();btns.hasMoreElements();) {
            // The cast holds because createRadioButtonsPanel adds only LanguageRadioButton
            // instances to the group.
            LanguageRadioButton btn = (LanguageRadioButton) btns.nextElement();
            if(btn.isSelected()) {
                return btn.getLanguage();
            }
        }
        return null;
    }
    
 }
