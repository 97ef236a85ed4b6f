/*
 * A lazily created Spring bean that builds the language-selection panel and handles its proceed
 * button. The view field is set by createView, and that call must come before any action arrives.
 * Pressing proceed with no language selected shows a message dialog. With a language selected, it
 * asks for confirmation first. A confirmed choice is stored on the current user, logged through
 * the DAO, and followed by navigation to the next page.
 */
package it.calvino.cpd.gui.controller.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.panels.LanguageChooserPanelView;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.repository.domain.Language;
import it.calvino.cpd.usermanagement.User;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 *
 * Controller used to manage user input during language selection step.
 *
 */
@Component
@Lazy
public class LanguageChooserController implements ActionListener {

    /**
     * Null until createView runs; actionPerformed reads it without checking.
     */
    private LanguageChooserPanelView view;

    @Autowired
    private IProvaEsameDAO provaEsameDAO;

    @Autowired
    private INavigation navigation;

    @Autowired
    private TestHandler testHandler;

    @Autowired
    private IDialogFactory passwordProtectedDialogFactory;

    /**
     * Each call builds a new panel and replaces the previous one, so only the latest panel drives
     * this controller.
     */
    public JPanel createView() {
        view = new LanguageChooserPanelView();
        view.addProceedActionListener(this);
        return view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Language language = view.getSelectedLanguage();

        if (null != language) {
            // The confirmation message is built from a parameterized message key with the
            // language's toString value.
            JLabel msgLabel = new JLabel(Messages.getStringParams("LanguageChooserController.selection",
                    new Object[] { language.toString() }));
            msgLabel.setFont(ArchivioFont.ARIAL_BOLD_14);
            int outcome = passwordProtectedDialogFactory.showOptionDialog(
                    Messages.getString("LanguageChooserController.confirm.title"),
                    msgLabel,
                    JOptionPane.DEFAULT_OPTION,
                    passwordProtectedDialogFactory.getOptionsSiNo());
            // Any outcome other than YES_OPTION, including closing the dialog, leaves the user
            // unchanged and stays on this page.
            if (outcome == JOptionPane.YES_OPTION) {
                User user = testHandler.getUser();
                // The language is stored before navigating, so the next page already sees the
                // user's chosen language.
                user.setExamLanguage(language);
                provaEsameDAO.log("Choosed language: " + language.toString());
                navigation.navigateToNextPage();
            }
        } else {
            passwordProtectedDialogFactory
                    .showMessageDialog(Messages.getString("LanguageChooserPanelView.dialog.msg"));
        }
    }
}
