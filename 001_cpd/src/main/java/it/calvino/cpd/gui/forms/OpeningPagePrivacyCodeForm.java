/*
 * Shows a Swing form where a privacy code is typed on an on-screen keyboard. The code is checked
 * against a checksum and the configured label code, and the user is asked to confirm it; the code
 * is then logged and control passes to the proceed listener. createGui builds the title, the
 * notice, the input field, the keyboard and the buttons from the HTML texts returned by
 * determinaTesti. When a recoverable exam exists, a recovery button is added. If recovery mode is
 * also the default, the input area and the proceed button start hidden until a configured key
 * combination is confirmed. createGui reads the injected beans, so it must run after injection.
 */
package it.calvino.cpd.gui.forms;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.buttonshandler.BtnRecuperoHandler;
import it.calvino.cpd.filepers.FilePersistenceDAO;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.TestProceedButtonListener;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.forms.components.Testi;
import it.calvino.cpd.gui.forms.interfaces.VeryAbstractInputForm;
import it.calvino.cpd.interfaces.ICryptoService;
import it.calvino.cpd.restore.IRecoverableOutput;
import it.calvino.cpd.utils.AssemblaKeyStroke;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.springframework.beans.factory.annotation.Autowired;

public class OpeningPagePrivacyCodeForm extends VeryAbstractInputForm {

	private static final long serialVersionUID = -5784311564283805492L;

	@Autowired
	private FilePersistenceDAO filePersistenceDao;

	@Autowired
	private ICryptoService cryptoService;

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private TestProceedButtonListener testProceedButtonListener;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	@Autowired
	private BtnRecuperoHandler btnRecuperoHandler;

	@Autowired
	private IRecoverableOutput recoverableOutputBean;

	/**
	 * Set in createGui from whether a recoverable exam exists, and read by createButtonsPanel, so
	 * it must be assigned before the buttons are built.
	 */
	private boolean isShowRecoveryOption;

	private boolean isRecoveryModeByDefault;

	private TestButton proceedButton;

	private TestButton recoveryButton;

	private JPanel keyboardInPanel;

	private JPanel inputFieldPanel;

	private JLabel formTitle;

	private JLabel formAvviso;

	/**
	 * Holds the code last extracted by checkForm; submitButtonCallback logs this value once the
	 * user confirms.
	 */
	private String input;

	/**
	 * Kept so the new-test key action can restore the full header after the recovery-first title
	 * was shown.
	 */
	private Testi testi;

	public OpeningPagePrivacyCodeForm() {
		super(true);
	}

	/**
	 * The header is always built, the notice only when a recoverable exam exists, and the field
	 * label is always null.
	 */
	public Testi determinaTesti() {

		String previousExamPresentText = "";

		if (recoverableOutputBean.isRecoverableExamExists()) {

			// Read straight from runtimeParameters because createGui calls this method before it
			// assigns the field of the same name.
			boolean isRecoveryModeByDefault = runtimeParameters.isRecoveryModeByDefault();

			// Default recovery mode uses the single HTML message; otherwise the warning is
			// followed by msg2. Both variants embed the exam start date.
			String recoveryMessage = isRecoveryModeByDefault
					? Messages.getStringParams("Recupero.warning.msg1.html", new Object[] {
							recoverableOutputBean.getRecoverableOutput().toPrintableStartDate() })
					: (Messages.getStringParams("Recupero.warning",
							new Object[] { recoverableOutputBean.getRecoverableOutput().toPrintableStartDate() }))
							+ Messages.getString("Recupero.warning.msg2");

			// previousExamPresentText stays an empty string when there is no recoverable exam.
			previousExamPresentText = "<html>"
					+ "<body style=\"font-family:'Arial'\" >"
					+ "<div style='font-size: 26pt; font-weight: bold; "
					+ "text-align: center;'>" + recoveryMessage + "</div>"
					+ "</body>"
					+ "</html>";
	
		}

		String formHeaderText = "<html>"
				+ "<body style=\"font-family:'Arial'\">"
				+ "<center>"
				+ "<h1>"
				+ "<font size=+6>"
				+ "<bold>"
				+ Messages.getString("Apertura-2")
				+ "</font><br><br>"
				+ Messages.getString("Apertura-3")
				+ "</bold>"
				+ "</h1>"
				+ "</center>"
				+ "</body>"
				+ "</html>";

		return new Testi(formHeaderText, null, previousExamPresentText);
	}

	@Override
	public void submitButtonCallback(ActionEvent e) {
		// A null result means the code is valid; any other value is the error text shown to the
		// user.
		String check = checkForm();
		JLabel label;
		JPanel pannello;
		JPanel centratore;
		if (check == null) {
			pannello = new JPanel(new BorderLayout());
			label = new JLabel("Il codice inserito è:");
			label.setFont(ArchivioFont.ARIAL_26);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.NORTH);
			// The confirmation shows the dashed form of the code from the keyboard component, not
			// the raw extracted input.
			String dashedCode = formETastiera.getDashedCode();
			label = new JLabel(dashedCode);
			label.setFont(ArchivioFont.ARIAL_BOLD_28);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.CENTER);
			label = new JLabel("Confermi la sua correttezza?");
			label.setFont(ArchivioFont.ARIAL_26);
			centratore = new JPanel();
			centratore.add(label);
			pannello.add(centratore, BorderLayout.SOUTH);
			// Only YES proceeds; any other result, including closing the dialog, returns focus to
			// the input field.
			if (passwordProtectedDialogFactory.showConfirmDialog(pannello) == JOptionPane.YES_OPTION)
				logCodeAndGoNextPage(input);
			else {
				formETastiera.requestFieldFocus();
			}
		} else {
			passwordProtectedDialogFactory.showMessageDialog(check);
			formETastiera.requestFieldFocus();
		}
	}

	public JPanel createContenitoreTOP(String formHeader) {
		JPanel contenitoreTop = new JPanel();
		contenitoreTop.setLayout(new BorderLayout());

		contenitoreTop.add(createTitle(formHeader), BorderLayout.CENTER);

		return contenitoreTop;
	}

	public JLabel createTitle(String formHeader) {
		formTitle = new JLabel();
		formTitle.setHorizontalAlignment(SwingConstants.CENTER);
		formTitle.setText(formHeader);
		return formTitle;
	}

	/**
	 * Logs through the file DAO before firing the proceed listener, passing null as the event.
	 */
	public void logCodeAndGoNextPage(String code) {
		filePersistenceDao.log("Opening page privacy code " + code);
		testProceedButtonListener.actionPerformed(null);
	}

	@Override
	protected String checkForm() {
		// Assigns the input field as a side effect, which submitButtonCallback relies on after
		// this returns null.
		input = formETastiera.estraiCodiceEtichette();

		// The extractor returns the "incomplete code" message itself when the code is not
		// complete, so that text is matched here and passed back as the error.
		if (input.equals(Messages.getString("PrivacyCodeForm.codiceNonCompleto")))
			return input;
		else if (cryptoService.verifyCodeWithCheckSum(input, 10, formETastiera.getCodiceEtichetta()))
			return null;
		else
			return Messages.getString("PrivacyCodeForm.codiceNonCorretto");
	}

	@Override
	public void createGui() {

		// Set first so that later checks in checkForm compare against the configured label code.
		formETastiera.setCodiceEtichetta(runtimeParameters.getCodiceEtichetta());

		testi = determinaTesti();

		isShowRecoveryOption = recoverableOutputBean.isRecoverableExamExists();

		isRecoveryModeByDefault = runtimeParameters.isRecoveryModeByDefault();

		// The key binding is registered only when recovery is both available and the default mode.
		if (isShowRecoveryOption && isRecoveryModeByDefault)
			setNewTestKeyCombination();

		setLayout(new BorderLayout());

		add(createContenitoreTOP(testi.getFormHeader()), BorderLayout.NORTH);

		JPanel bodyPanelInner = new JPanel();
		bodyPanelInner.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.gridx = 0;
		// RELATIVE rows stack the notice, the input field and the keyboard vertically, in the
		// order they are added.
		gbc.gridy = GridBagConstraints.RELATIVE;

		bodyPanelInner.add(createFormAvviso(testi.getFormFooter()), gbc);
		inputFieldPanel = formETastiera.createForm(testi.getFormFieldLabel());
		bodyPanelInner.add(inputFieldPanel, gbc);

		keyboardInPanel = formETastiera.createTastiera();
		bodyPanelInner.add(keyboardInPanel, gbc);

		add(bodyPanelInner, BorderLayout.CENTER);

		add(createButtonsPanel(), BorderLayout.SOUTH);

		// Equivalent to not (recovery shown and default). For example, an existing exam with
		// default mode gives false and hides the controls, while an existing exam without default
		// mode gives true.
		boolean isVisible = !isShowRecoveryOption || isShowRecoveryOption && !isRecoveryModeByDefault;

		setProceedButtonVisibility(isVisible);

		setInputFieldPanelVisibility(isVisible);

		setKeyboardInPanelVisibility(isVisible);

	}

	public JComponent createFormAvviso(String formFooter) {
		JPanel contenitorePerAllineamento = new JPanel(new BorderLayout());
		formAvviso = new JLabel();
		formAvviso.setText(formFooter);
		contenitorePerAllineamento.add(formAvviso, BorderLayout.CENTER);
		return contenitorePerAllineamento;
	}

	public JPanel createButtonsPanel() {
		JPanel buttonsPanel = new JPanel();
		// Height is fixed at 70 pixels while the width may stretch, with 600 preferred.
		buttonsPanel.setMaximumSize(new Dimension(10000, 70));
		buttonsPanel.setMinimumSize(new Dimension(1, 70));
		buttonsPanel.setPreferredSize(new Dimension(600, 70));
		proceedButton = new TestButton("images/continua.png", "images/continua-roll.png",
				"images/continua-pressed.png", "proceed");
		// Clicking the proceed button runs the same validation and confirmation path as
		// submitButtonCallback.
		proceedButton.addActionListener((e) -> submitButtonCallback(e));
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);

		if (isShowRecoveryOption) {
			recoveryButton = new TestButton("images/btn-ripristino.png", "images/btn-ripristino-roll.png",
					"images/btn-ripristino-pressed.png", "recovery");
			recoveryButton.addActionListener((e) -> btnRecuperoHandler.avviaRecuperoProvaPrecedente());
			buttonsPanel.add(recoveryButton);
			// When recovery is offered, the proceed button keeps its action but shows "start new
			// test" icons.
			proceedButton.setIcons("images/btn-inizia-nuova-prova.png", "images/btn-inizia-nuova-prova-roll.png",
					"images/btn-inizia-nuova-prova-pressed.png");

			// Drops the Apertura-3 line from the title. This works only because createGui builds
			// formTitle through createContenitoreTOP before calling this method.
			if (isRecoveryModeByDefault) {
				String title = "<html>"+
				"<body style=\"font-family:'Arial'\">"+
				"<center>"+
				"<h1>"+
				"<font size=+6>"+
				"<bold>"+
				Messages.getString("Apertura-2")+
				"</font>"+
				"<br>"+
				"<br>"+
				"</bold>"+
				"</h1>"+
				"</center>"+
				"</body>"+
				"</html>";
				
				changeTitle(title);
			}

		}

		buttonsPanel.add(proceedButton);
		return buttonsPanel;
	}

	private void setProceedButtonVisibility(boolean isVisible) {
		proceedButton.setVisible(isVisible);
	}

	/**
	 * recoveryButton exists only when isShowRecoveryOption was true; the only caller is the key
	 * action, which is registered only in that case.
	 */
	private void setRecoveryButtonVisibility(boolean isVisible) {
		recoveryButton.setVisible(isVisible);
	}

	private void setInputFieldPanelVisibility(boolean isVisible) {
		inputFieldPanel.setVisible(isVisible);
	}

	private void setKeyboardInPanelVisibility(boolean isVisible) {
		keyboardInPanel.setVisible(isVisible);
	}

	private void setFormAvvisoVisible(boolean isVisible) {
		formAvviso.setVisible(isVisible);
	}

	
	private void changeTitle(String title) {
		formTitle.setText(title);
	}
	
	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the configured key fire wherever focus is inside the window,
	 * not just on this panel.
	 */
	private void setNewTestKeyCombination() {
		int context = JComponent.WHEN_IN_FOCUSED_WINDOW;

		String nuovaProva = "NUOVA_PROVA";

		getInputMap(context).put(
				new AssemblaKeyStroke().assemblaKeyStroke(runtimeParameters.getNewTestKeyEventChar()),
				nuovaProva);

		getActionMap().put(nuovaProva, new AbstractAction(nuovaProva) {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {

				// Acts only while the recovery button is visible, so once the switch to new-test
				// mode is done, further presses do nothing.
				if (recoveryButton.isVisible()) {

					passwordProtectedDialogFactory.showPasswordConfirmDialog(
							Messages.getString("NuovaProva.warning.title"),
							Messages.getString("NuovaProva.warning.msg.html"),
							(i) -> {
								// On YES, swaps to the new-test layout: the input controls are
								// shown, the recovery button and notice are hidden, and the full
								// header from testi is restored.
								if (i.equals(JOptionPane.YES_OPTION)) {
									setProceedButtonVisibility(true);

									setInputFieldPanelVisibility(true);

									setKeyboardInPanelVisibility(true);

									setRecoveryButtonVisibility(false);

									setFormAvvisoVisible(false);

									changeTitle(testi.getFormHeader());
								}
							});

				}

			}
		});

	}
}
