/*
 * Lets the user type a privacy code, checks it, asks them to confirm it, and saves it on the
 * current test user before moving to the next post-exam screen. createGui gives the input
 * component the label code from the runtime parameters, and checkForm later uses that code for the
 * checksum check. submitButtonCallback must call checkForm first, because checkForm fills the
 * input field that is saved on confirmation.
 */
package it.calvino.cpd.gui.forms;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.forms.components.Testi;
import it.calvino.cpd.gui.forms.interfaces.PreCompiledInputForm;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.interfaces.ICryptoService;
import it.calvino.cpd.interfaces.ITestHandler;
import it.calvino.cpd.usermanagement.User;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;

public class PrivacyCodeForm extends PreCompiledInputForm {

	private static final long serialVersionUID = -5784311564283805492L;

	@Autowired
	private INavigation navigation;

	@Autowired
	private ICryptoService cryptoService;

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private ITestHandler testHandler;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory; 
	
	/**
	 * Holds the code last extracted by checkForm, and is valid only after that call.
	 */
	private String input;

	public PrivacyCodeForm() {
		super(new Testi(Messages.getString("PrivacyCodeForm.inserisciDati"), null, null), true);
	}

	@Override
	public void createGui() {
		super.createGui();
		formETastiera.setCodiceEtichetta(runtimeParameters.getCodiceEtichetta());
	}

	@Override
	public void submitButtonCallback(ActionEvent e) {
		String check = checkForm();
		JLabel label;
		JPanel pannello;
		JPanel centratore;
		// A null result from checkForm means the code passed, and any other value is the message
		// to show.
		if (check == null) {
			pannello = new JPanel(new BorderLayout());
			label = new JLabel(Messages.getString("PrivacyCodeForm.infoCodiceInserito"));
			label.setFont(ArchivioFont.ARIAL_26);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.NORTH);
			// Shows the code in dashed form so the user can check it before confirming.
			String dashedCode = formETastiera.getDashedCode();
			label = new JLabel(dashedCode);
			label.setFont(ArchivioFont.ARIAL_BOLD_28);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.CENTER);
			label = new JLabel(Messages.getString("PrivacyCodeForm.confermaCorrettezza"));
			label.setFont(ArchivioFont.ARIAL_26);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.SOUTH);
			// Only a YES answer saves the code and advances, while any other answer keeps the form
			// open and puts focus back on the field.
			if (passwordProtectedDialogFactory.showConfirmDialog(pannello) == JOptionPane.YES_OPTION) {
				User user = testHandler.getUser();
				user.setPrivacyCode(input);
				navigation.gotoNextPostExamScreen(TestPanelManager.PostExamPages.PRIVACY_CODE_FORM);
			}
			else
				formETastiera.requestFieldFocus();
		} else {
			passwordProtectedDialogFactory.showMessageDialog(check);
			formETastiera.requestFieldFocus();
		}
	}

	@Override
	protected String checkForm() {
		input = formETastiera.estraiCodiceEtichette();

		// The extractor returns the incomplete-code message in place of a code, so a match is
		// passed straight back as the error.
		if (input.equals(Messages.getString("PrivacyCodeForm.codiceNonCompleto")))
			return input;
		else if (cryptoService.verifyCodeWithCheckSum(input, 10, formETastiera.getCodiceEtichetta()))
			return null;
		else
			return Messages.getString("PrivacyCodeForm.codiceNonCorretto");
	}
}
