/*
 * Lets the user pick elective modules and records the choice on the current user. After Spring
 * injects its dependencies, init collects the id and description of every A_SCELTA module from the
 * exam, and createView turns them into options for the panel and registers this controller as the
 * proceed listener. actionPerformed reads the selection, asks for confirmation through the dialog
 * factory and, on a yes, stores the first and second choice before moving to the next page.
 * createView must run before any proceed event, since it sets the view field.
 */
package it.calvino.cpd.gui.controller.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.panels.ModuleChooserPanelView;
import it.calvino.cpd.gui.panels.ModuleChooserPanelView.Option;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.usermanagement.User;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.PostConstruct;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 *
 * Controller used to manage user input during module selection step.
 *
 */
@Component
@Lazy
public class ModuleChooserController implements ActionListener {

    @Autowired
    private INavigation navigation;

    @Autowired
    private TestHandler testHandler;

    @Autowired
    private IQuestionsRepository questionsRepository;

    @Autowired
    private IDialogFactory passwordProtectedDialogFactory;

    private ModuleChooserPanelView view;
    /**
     * Module id to description; being a HashMap, it leaves the order in which options reach the
     * view undefined.
     */
    private Map<String, String> moduleMap = new HashMap<>();

    @PostConstruct
    private void init() {
        Exam exam = questionsRepository.getExamInstance();
        List<Module> modules = exam.getModules();
        for (Module module : modules) {
            // Only A_SCELTA modules become options, though createView still hands the full module
            // list to the view.
            if (module.getType() == Module.Type.A_SCELTA) {
                moduleMap.put(module.getId(), module.getDescription());
            }
        }
    }

    public JPanel createView() {

        List<Option> options = new ArrayList<>();

        for (Entry<String, String> entry : moduleMap.entrySet()) {
            options.add(new Option(entry.getKey(), entry.getValue()));
        }

        view = new ModuleChooserPanelView(options, questionsRepository.getExamInstance().getModules());
        view.addProceedActionListener(this);
        return view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Copied before sorting so the view's own list is not reordered; the sort relies on
        // Option's natural order, which decides which selection counts as first and second.
        List<Option> selectedOptions = new ArrayList<>(view.getSelectedOptions());
        Collections.sort(selectedOptions);

        if (selectedOptions.isEmpty()) {
            passwordProtectedDialogFactory
                    .showMessageDialog(Messages.getString("SchoolChooserPanelView.dialog.msg"));
        } else {

            String firstModuleDes = selectedOptions.get(0).getLabel();
            String msg;
            // The message names at most two modules, and any selection past the second is neither
            // shown nor stored.
            if (selectedOptions.size() == 1) {
                msg = Messages.getStringParams("SchoolChooserController.one.selection",
                        new Object[] { firstModuleDes });
            } else {
                String secondModuleDes = selectedOptions.get(1).getLabel();
                msg = Messages.getStringParams("SchoolChooserController.two.selection",
                        new Object[] { firstModuleDes, secondModuleDes });
            }

            JLabel msgLabel = new JLabel(msg);
            msgLabel.setFont(ArchivioFont.ARIAL_BOLD_14);
            int outcome = passwordProtectedDialogFactory.showConfirmDialog(
                    Messages.getString("SchoolChooserController.confirm.title"),
                    msg);
            // Any other outcome leaves the user unchanged and stays on this page, so the choice
            // can be revised.
            if (outcome == JOptionPane.YES_OPTION) {
                User user = testHandler.getUser();
                user.setFirstChoiceModuleId(selectedOptions.get(0).getId());
                if (selectedOptions.size() >= 2) {
                    user.setSecondChoiceModuleId(selectedOptions.get(1).getId());
                }

                navigation.navigateToNextPage();
            }
        }
    }
}
