/*
 * Collects a code typed into the pre-compiled input form, validates it, asks for confirmation, and
 * on acceptance stores it on the current user as the tax code. It then moves on to the next
 * post-exam screen. submitButtonCallback drives the flow: checkForm validates the trimmed text
 * through CodFisChecker. A failing value brings up the message through the injected dialog
 * factory, and focus goes back to the field.
 */
package it.calvino.cpd.gui.forms;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.forms.components.Testi;
import it.calvino.cpd.gui.forms.interfaces.PreCompiledInputForm;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.interfaces.ITestHandler;
import it.calvino.cpd.usermanagement.User;
import it.calvino.cpd.utils.CodFisChecker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;

public class CodiceFiscaleForm extends PreCompiledInputForm {

	private static final long serialVersionUID = -5784311564283805492L;

	@Autowired
	private INavigation navigation;

	@Autowired
	private ITestHandler testHandler;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	public CodiceFiscaleForm() {
		super(new Testi(Messages.getString("TestPanel.inserisciDati"), Messages.getString("CodiceFiscaleForm.codiceFiscale"), null));
	}

	@Override
	public void submitButtonCallback(ActionEvent e) {
		// checkForm returns null when the text passes and an error message otherwise.
		String check = checkForm();
		if (check == null) {
			// The confirmation panel stacks three centered rows: a prompt, the entered code in a
			// larger bold font, and a request to confirm it.
			JPanel pannello = new JPanel(new BorderLayout());
			JLabel label = new JLabel(Messages.getString("CodiceFiscaleForm.codiceFiscaleInserito")); //$NON-NLS-1$
			label.setFont(ArchivioFont.ARIAL_26);
			JPanel centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.NORTH);

			// The code shown here is the raw text, before trimming.
			label = new JLabel(formETastiera.getCodiceFiscaleFormText());
			label.setFont(ArchivioFont.ARIAL_BOLD_28);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.CENTER);

			label = new JLabel(Messages.getString("CodiceFiscaleForm.richiestaConfermaCorrettezza")); //$NON-NLS-1$
			label.setFont(ArchivioFont.ARIAL_26);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.SOUTH);

			// Only YES_OPTION accepts. Any other result clears the field, so the code has to be
			// typed again.
			if (passwordProtectedDialogFactory.showConfirmDialog(pannello) == JOptionPane.YES_OPTION) {
				User user = testHandler.getUser();
				// It is trimmed here just as in checkForm, so the stored value is exactly the one
				// that was validated.
				user.setTaxCode(formETastiera.getCodiceFiscaleFormText().trim());
				// This form's own page constant is passed so that navigation can choose the screen
				// that follows it.
				navigation.gotoNextPostExamScreen(TestPanelManager.PostExamPages.CODICE_FISCALE_FORM);
			} else {
				formETastiera.resetCodiceFiscaleForm();
			}
		} else {
			passwordProtectedDialogFactory.showMessageDialog(check);
			formETastiera.requestFieldFocus();
		}

	}

	@Override
	protected String checkForm() {
		// The result from CodFisChecker, null or a message, is passed back unchanged.
		return CodFisChecker.validateOnlyCarControllo(formETastiera.getCodiceFiscaleFormText().trim());
	}

}
