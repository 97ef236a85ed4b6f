/*
 * Builds the optional-module choice screen. The top shows the mandatory modules, the centre shows
 * one checkbox per optional module sorted by id, and the bottom shows a proceed button. A listener
 * on each checkbox keeps at most two selected. Selections are read back by position, because the
 * checkbox list and the sorted option list share their indexes. Callers attach the proceed action
 * after construction and read getSelectedOptions when it fires.
 */
package it.calvino.cpd.gui.panels;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.repository.domain.Module;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Pannello per la scelta dei moduli facoltativi (uno o due) da svolgere dopo quello obbligatorio.
 */
public class ModuleChooserPanelView extends JPanel {

    private static final long serialVersionUID = -2651297428371720641L;

    /**
     * Upper bound on optional modules checked at once; the item listener enforces it.
     */
    private static final int MAX_SCELTE = 2;

    private TestButton proceedButton;

    private final List<JCheckBox> checkBoxes = new ArrayList<>();

    private final List<Option> options;

    public ModuleChooserPanelView(List<Option> options, List<Module> modules) {
        super();
        // Copying the list keeps the sort below from reordering the caller's list.
        this.options = new ArrayList<>(options);
        // Sorting by id fixes the on-screen order, and the checkbox list is built in that same
        // order.
        Collections.sort(this.options);
        this.setLayout(new BorderLayout());
        this.add(createHeaderPanel(modules), BorderLayout.NORTH);
        this.add(createCenterPanel(), BorderLayout.CENTER);
        this.add(createSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Componente costruito per la parte superiore del pannello: i moduli obbligatori dell'esame.
     */
    private Component createHeaderPanel(List<Module> modules) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (Module module : modules) {
            // Only mandatory modules get a header line; modules of other types are skipped here.
            if (module.getType() == Module.Type.OBBLIGATORIO) {
                // A module described as "Modulo A" with duration 60 is shown as "Modulo A (60')".
                JLabel headerLabel = new JLabel(module.getDescription() + " (" + module.getDurationTime() + "')");
                headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
                headerLabel.setFont(ArchivioFont.ARIAL_BOLD_32);
                panel.add(headerLabel);
            }
        }
        // The wrapping JPanel uses the default FlowLayout, which centres the vertical column
        // instead of stretching it across the north area.
        JPanel parentPanel = new JPanel();
        parentPanel.add(panel);
        return parentPanel;
    }

    /**
     * Componente costruito con le caselle dei moduli facoltativi.
     */
    private Component createCenterPanel() {
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.Y_AXIS));
        for (Option option : options) {
            JCheckBox checkBox = new JCheckBox(option.getLabel());
            // Each checkbox gets a component name built from its option id, so it can be found by
            // name.
            checkBox.setName("ModuleChooserCheckBox-" + option.getId());
            checkBox.setFont(ArchivioFont.ARIAL_BOLD_18);
            checkBox.setBackground(TestHandler.getBackgroundColor());
            // The listener runs after the state has changed, so the count already includes the new
            // tick. Checking a third box gives 3 > 2, and that box is unchecked again. The
            // DESELECTED event this fires is ignored by the same test.
            checkBox.addItemListener(e -> {
                // non piu' di due moduli facoltativi
                if (e.getStateChange() == ItemEvent.SELECTED && getSelectedOptions().size() > MAX_SCELTE)
                    checkBox.setSelected(false);
            });
            // The index here matches the index in options; getSelectedOptions relies on this
            // pairing.
            checkBoxes.add(checkBox);
            checkBoxPanel.add(checkBox);
        }
        JPanel centerPanel = new JPanel();
        centerPanel.add(checkBoxPanel);
        return centerPanel;
    }

    private JPanel createSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // proceedButton exists only after this call, which the constructor always makes, so
        // addProceedActionListener works on any constructed panel.
        this.proceedButton = new TestButton("images/procedi.png",
                "images/procedi-roll.png", "images/procedi-pressed.png",
                "proceed");
        panel.add(proceedButton);
        return panel;
    }

    public void addProceedActionListener(ActionListener actionListener) {
        proceedButton.addActionListener(actionListener);
    }

    /**
     * Builds a new list on each call, in sorted-by-id order, from the checkboxes ticked at that
     * moment.
     */
    public List<Option> getSelectedOptions() {
        List<Option> selected = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isSelected())
                selected.add(options.get(i));
        }
        return selected;
    }

    /**
     * Modulo facoltativo proposto nella scelta
     */
    public static class Option implements Comparable<Option> {

        private final String id;
        private final String label;

        public Option(String id, String label) {
            this.id = id;
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int compareTo(Option other) {
            // Ids compare as strings, so "10" sorts before "2".
            return id.compareTo(other.id);
        }
    }
}
