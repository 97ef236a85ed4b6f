/*
 * Builds and shows an application-modal login dialog with a password field, OK and exit buttons, a
 * settings button, a version line and a message area, all coloured from the runtime skin. OK and
 * exit get the listener stored by setActionListener, so that must be called before open; a
 * listener such as PasswordDialogActionListener then calls back checkPassword or closeDialog.
 * checkPassword copies the typed characters into the password field and hands a PDSwingWorker to
 * WaitDialog. The worker asks the crypto service in the background, stores the result in the test
 * handler, and then either hides the dialog or clears the field and shows an error. If a
 * command-line password is present, it is filled in and OK is clicked automatically once the
 * dialog is up.
 */
package it.calvino.cpd.gui.passwordDialog;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.CommonExitClass;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.RequestFocusListener;
import it.calvino.cpd.gui.WaitDialog;
import it.calvino.cpd.gui.utils.GuiUtils;
import it.calvino.cpd.interfaces.ICryptoService;
import it.calvino.cpd.springconfig.BeanFactory;
import it.calvino.cpd.store.TestStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PasswordDialog implements IPasswordDialog, ActionListener{
	private static final Logger log = LoggerFactory.getLogger(PasswordDialog.class);
	/**
	 * Zero-height, 80-pixel-wide spacer placed west of the button row in the centre-south panel.
	 */
	private static final Dimension CENTER_SOUTH_PANEL_EAST_WEST_DIMENSION = new Dimension(80, 0);
	private final JPasswordField passwordField = new JPasswordField(20);
	private final JLabel messageArea = new JLabel(" ");

	private JDialog jd;
	/**
	 * Copy of the field's characters taken by checkPassword at click time and read by the worker's
	 * background check.
	 */
	private char password[];
	@Autowired
	private TestHandler testHandler;
	@Autowired
	private RuntimeParameters runtimeParameters;
	@Autowired
	private ICryptoService cryptoService;
	@Autowired
	private BeanFactory cpdFactory;
	/**
	 * Stored by setActionListener and attached to OK and exit inside open, so it must be set
	 * before open is called.
	 */
	private ActionListener actionListener;
	private JButton ok;
	private JButton esci;
	private JPanel contentP;
	private ConfigPanel configPanel;
	private Color backgroundColor;
	private Color skinFontColor;
	private Color skinColor;

	@Override
	public void open(final String message) {
		GuiUtils.changeFontSize(passwordField, 10);
		GuiUtils.changeFontSize(messageArea, 10);

		passwordField.addAncestorListener(new RequestFocusListener());

		// A non-null skin dialog colour overrides the handler's background colour; a missing skin
		// font colour falls back to white.
		skinColor = runtimeParameters.getSkin().getDialogBackgroundColor();

		backgroundColor = TestHandler.getBackgroundColor();

		skinFontColor = runtimeParameters.getSkin().getFontColor();

		if (skinFontColor == null)
			skinFontColor = Color.white;

		if (skinColor != null) {
			backgroundColor = skinColor;
		}

		contentP = new JPanel();
		contentP.setBackground(backgroundColor);
		contentP.setLayout(new BorderLayout());
		contentP.setBorder(BorderFactory.createEtchedBorder());

		JPanel centerP = new JPanel();
		centerP.setBackground(backgroundColor);
		centerP.setLayout(new BorderLayout());
		centerP.setBorder(BorderFactory.createEtchedBorder());

		JPanel centerCenterP = new JPanel();
		centerCenterP.setLayout(new BoxLayout(centerCenterP, BoxLayout.Y_AXIS));
		centerCenterP.setBackground(backgroundColor);

		final JPanel southP = new JPanel();
		southP.setBackground(backgroundColor);
		southP.setLayout(new BorderLayout());
		southP.setPreferredSize(new Dimension(450, 60));

		final JLabel labelVersione = new JLabel(estraiMessaggioDiVersione(runtimeParameters));
		southP.setBorder(BorderFactory.createEtchedBorder());

		final JPanel labelVersionePanel = new JPanel();
		labelVersionePanel.add(labelVersione);
		labelVersionePanel.setBackground(backgroundColor);

		southP.add(labelVersionePanel, BorderLayout.PAGE_END);

		final JLabel aLabel = new JLabel(message);
		aLabel.setFont(ArchivioFont.ARIAL_BOLD_12);

		aLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		GuiUtils.changeFontSize(aLabel, 10);

		aLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		passwordField.setAlignmentX(Component.CENTER_ALIGNMENT);

		// Both the maximum and preferred sizes are set to 450x30, because BoxLayout would
		// otherwise stretch the field towards its maximum size.
		passwordField.setMaximumSize(new Dimension(450, 30));
		passwordField.setPreferredSize(new Dimension(450, 30));

		centerCenterP.add(aLabel);
		centerCenterP.add(passwordField);

		ok = new JButton("OK");
		// The action command is what the shared listener switches on, so OK and ESCI here must
		// match the constants it compares against.
		ok.setActionCommand(OK);
		ok.setFont(ArchivioFont.ARIAL_BOLD_12);
		GuiUtils.changeFontSize(ok, 10);

		final JPanel centerSouthP = new JPanel();
		centerSouthP.setLayout(new BorderLayout());
		centerSouthP.setBackground(backgroundColor);
		esci = new JButton(ESCI);
		esci.setActionCommand(ESCI);
		esci.setFont(ArchivioFont.ARIAL_BOLD_12);
		GuiUtils.changeFontSize(esci, 10);

		final JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(backgroundColor);
		buttonPanel.add(ok);
		buttonPanel.add(esci);

		final JPanel controlPanel = new JPanel(new FlowLayout());

		// The config panel gets contentP as its parent; the settings button opens it through this
		// class's actionPerformed.
		configPanel = cpdFactory.createConfigPanel(contentP);

		Image cogImage = TestHandler.loadImage("images/cog.png").getImage();
		ImageIcon scaledCogImage = new ImageIcon(cogImage.getScaledInstance(25, 25, Image.SCALE_SMOOTH));
		JButton settingsButton = new JButton(scaledCogImage);

		settingsButton.addActionListener(this);
		controlPanel.add(settingsButton, BorderLayout.NORTH);

		centerSouthP.add(Box.createRigidArea(CENTER_SOUTH_PANEL_EAST_WEST_DIMENSION), BorderLayout.WEST);
		centerSouthP.add(buttonPanel, BorderLayout.CENTER);
		centerSouthP.add(controlPanel, BorderLayout.EAST);

		final JPanel messageAreaPanel = new JPanel();
		messageAreaPanel.setBackground(backgroundColor);
		messageAreaPanel.add(messageArea);
		southP.add(messageAreaPanel, BorderLayout.PAGE_START);

		centerP.add(centerCenterP, BorderLayout.CENTER);
		centerP.add(centerSouthP, BorderLayout.SOUTH);

		contentP.add(centerP, BorderLayout.CENTER);
		contentP.add(southP, BorderLayout.SOUTH);

		final String aTitle = runtimeParameters.getApplicationName();

		aLabel.setForeground(skinFontColor);
		labelVersione.setForeground(skinFontColor);
		controlPanel.setBackground(backgroundColor);
		messageArea.setForeground(skinFontColor);

		// The instance initializer queues a Runnable that runs only after open returns control to
		// the event queue, by then OK already has its listener, so the automatic click is handled
		// like a real one.
		jd = new JDialog(null, aTitle, Dialog.ModalityType.APPLICATION_MODAL) {
			private static final long serialVersionUID = -5285015584341954804L;

			{
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (TestStore.getpArgument() != null) {
							log.debug("checking command line password");
							passwordField.setText(TestStore.getpArgument());
							ok.doClick();
						}
					}
				});
			}
		};

		ok.addActionListener(actionListener);
		esci.addActionListener(actionListener);

		// Closing the window takes the same exit path as closeDialog.
		jd.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				CommonExitClass.closedPasswordDialog();
			}
		});

		// Makes Enter in the dialog act as a click on OK.
		jd.getRootPane().setDefaultButton(ok);
		jd.setContentPane(contentP);
		// Pack, then centre on screen, then show; showing must come last because it blocks while
		// the dialog is modal.
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setVisible(true);
	}

	/**
	 * Joins the config and application version texts with one space, leaving out either part whose
	 * timestamp is null. For example, with both timestamps null it returns " ", and with only a
	 * config timestamp it returns the config text followed by a space.
	 */
	public String estraiMessaggioDiVersione(RuntimeParameters runtimeParameters) {
		String applicazioneBuildTimestamp = runtimeParameters.getApplicationBuildTimestamp();
		String configurazioneBuildTimestamp = runtimeParameters.getConfigBuildTimestamp();
		String testoVersione = (configurazioneBuildTimestamp != null)
				? Messages.getStringParams("Login.config.version", new Object[]{configurazioneBuildTimestamp})
				: "";
		testoVersione = testoVersione.concat(" ");
		testoVersione = testoVersione.concat((applicazioneBuildTimestamp != null)
				? Messages.getStringParams("Login.app.version", new Object[]{applicazioneBuildTimestamp})
				: "");
		return testoVersione;
	}

	/**
	 * Runs the password check off the event thread; done then runs on the event thread to update
	 * the UI.
	 */
	class PDSwingWorker extends SwingWorker<Boolean, Void> {
		@Override
		protected Boolean doInBackground() throws Exception {
			return cryptoService.checkPassword(password);
		}

		@Override
		public void done() {
			Boolean data = null;

			try {
				// A failed check is rethrown as CalvinoException carrying the cause's text, from
				// the event thread.
				data = get();
			} catch (InterruptedException | ExecutionException e) {
                throw new CalvinoException("Errore nel controllo password " + e.getCause());
            }

			testHandler.setUserLoggedIn(data);
			log.debug("check {}", testHandler.isUserLoggedIn());
			// On success, hiding the dialog releases the blocked setVisible in open. On failure,
			// the dialog stays open with an empty field and the Login_3 message so the user can
			// retry.
			if (testHandler.isUserLoggedIn())
				hide();
			else
				resetFormAndError();
		}
	}

	@Override
	public void checkPassword() {
		// The password is captured before the worker is created, so the background check uses what
		// was typed when OK was pressed.
		password = passwordField.getPassword();
		new WaitDialog<>(new PDSwingWorker(), jd);
	}

	private void hide() {
		jd.setVisible(false);
	}

	private void resetFormAndError() {
		passwordField.setText("");
		messageArea.setText(Messages.getString("Login_3"));
	}

	@Override
	public void closeDialog() {
		CommonExitClass.closedPasswordDialog();
	}

	@Override
	public IPasswordDialog setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		configPanel.open();
	}
}
