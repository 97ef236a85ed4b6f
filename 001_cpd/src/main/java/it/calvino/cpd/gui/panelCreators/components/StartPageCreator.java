/*
 * Builds the opening page: HTML welcome text in a scroll pane above a row of buttons. When a
 * recoverable earlier exam exists, a warning and a recovery button are added. In that case the
 * proceed button is hidden if recovery is the default mode. setBindings then registers a keyboard
 * shortcut that starts a new test after a password confirmation. The shortcut acts only while the
 * proceed button is hidden.
 */
package it.calvino.cpd.gui.panelCreators.components;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.buttonshandler.BtnRecuperoHandler;
import it.calvino.cpd.gui.MyJScrollPane;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.TestProceedButtonListener;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.interfaces.IPanelDisplayer;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.restore.IRecoverableOutput;
import it.calvino.cpd.utils.AssemblaKeyStroke;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class StartPageCreator implements IPanelDisplayer {

	@Autowired
	private ITestPanelManager testPanelManager;

	@Autowired
	private IRecoverableOutput recoverableOutputBean;

	@Autowired
	private TestProceedButtonListener testProceedButtonListener;

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private INavigation navigation;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	@Autowired
	private BtnRecuperoHandler btnRecuperoHandler;

	/**
	 * Kept as a field so the shortcut action in setBindings can check its visibility. It is
	 * replaced on every showFirstPage call.
	 */
	private TestButton proceedButton;

	@Override
	public void displayPanel() {

		testPanelManager.cleanPanel();

		JPanel bodyPanel = testPanelManager.getBodyPanel();

		bodyPanel.add(showFirstPage(), BorderLayout.CENTER);

		bodyPanel.validate();
	}

	public JPanel showFirstPage() {

		JPanel contenitore = new JPanel(new BorderLayout());

		JPanel buttonsPanel = new JPanel();
		// The button row is fixed at 70 pixels high while its width may stretch.
		buttonsPanel.setMaximumSize(new Dimension(10000, 70));
		buttonsPanel.setPreferredSize(new Dimension(600, 70));
		buttonsPanel.setMinimumSize(new Dimension(1, 70));

		proceedButton = new TestButton("images/continua.png", "images/continua-roll.png", "images/continua-pressed.png",
				"proceed");

		final JEditorPane jEditorPane = new JEditorPane();
		String contentText;
		boolean isRecoveryModeByDefault = runtimeParameters.isRecoveryModeByDefault();
		// When both choices are offered, the proceed button switches to the start-new-test icons.
		if (!isRecoveryModeByDefault && recoverableOutputBean.isRecoverableExamExists()) {
			proceedButton.setIcons("images/btn-inizia-nuova-prova.png", "images/btn-inizia-nuova-prova-roll.png",
					"images/btn-inizia-nuova-prova-pressed.png");
		}

		proceedButton.addActionListener(testProceedButtonListener);

		jEditorPane.setContentType("text/html");
		jEditorPane.setEditable(false);
		jEditorPane.setBorder(null);

		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		buttonsPanel.add(proceedButton);

		MyJScrollPane scrollPanel = new MyJScrollPane();
		scrollPanel.getViewport().add(jEditorPane);
		scrollPanel.setBorder(null);
		contenitore.add(scrollPanel, BorderLayout.CENTER);
		contenitore.add(buttonsPanel, BorderLayout.SOUTH);

		String recoveryMessage;
		String recoveryText = "";
		// Default body text. It is cleared when a recoverable exam exists, so the recovery warning
		// replaces it.
		contentText = Messages.getString("Apertura-4");
		if (recoverableOutputBean.isRecoverableExamExists()) {
			// Both variants take the saved exam's printable start date as a parameter. Outside
			// default recovery mode, a second message is appended.
			if (isRecoveryModeByDefault) {
				recoveryMessage = Messages.getStringParams("Recupero.warning.msg1.html",
						new Object[] { recoverableOutputBean.getRecoverableOutput().toPrintableStartDate() });
			} else {
				recoveryMessage = Messages.getStringParams("Recupero.warning",
						new Object[] { recoverableOutputBean.getRecoverableOutput().toPrintableStartDate() })
						+ Messages.getString("Recupero.warning.msg2");
			}
			recoveryText = "<center><div style='font-size: 26pt; font-weight: bold;'>" + recoveryMessage + "</div></center>";

			TestButton recoveryButton = new TestButton("images/btn-ripristino.png", "images/btn-ripristino-roll.png","images/btn-ripristino-pressed.png", "recovery");
			recoveryButton.addActionListener(e -> btnRecuperoHandler.avviaRecuperoProvaPrecedente());
			buttonsPanel.add(recoveryButton);
			// In default recovery mode only the recovery button remains visible, so a new test can
			// be started only through the keyboard shortcut.
			proceedButton.setVisible(!isRecoveryModeByDefault);

			contentText = "";
			setBindings(contenitore);
		}
		// Adding the same button again moves it to the end of the row, after the recovery button
		// when one exists. Swing removes a component from its old position before re-adding it.
		buttonsPanel.add(proceedButton);

		// contentText sits inside the h1 block. recoveryText follows it with its own font styling
		// and is empty when nothing is recoverable.
		String labelText = "<html><body style=\"font-family:'Arial'\"><center><h1><br><br>" + Messages.getString("Apertura-1") + "<br><br><br>" + "<br><font size=+6><bold>" + Messages.getString("Apertura-2") + "</font>" + "<br><br><br>" + "<br>" + contentText + "</bold></h1></center>" + recoveryText + "</body></html>";

		jEditorPane.setText(labelText);
		proceedButton.requestFocus();

		return contenitore;
	}

	private void setBindings(JComponent contentPanel) {
		// WHEN_IN_FOCUSED_WINDOW makes the key, taken from the runtime parameters, work wherever
		// focus is inside the window.
		contentPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(new AssemblaKeyStroke().assemblaKeyStroke(runtimeParameters.getNewTestKeyEventChar()),
				"NUOVA_PROVA");
		contentPanel.getActionMap().put("NUOVA_PROVA", new AbstractAction("NUOVA_PROVA") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// While the proceed button is visible, that button already starts a new test, so
				// the shortcut does nothing.
				if (!proceedButton.isVisible()) {
					passwordProtectedDialogFactory.showPasswordConfirmDialog(Messages.getString("NuovaProva.warning.title"), Messages.getString("NuovaProva.warning.msg.html"),
							i -> {
								// Only a YES_OPTION answer from the password dialog advances the
								// navigation; any other answer leaves the start page in place.
								if (i.equals(JOptionPane.YES_OPTION)) {
									navigation.navigateToNextPage();
								}
							});
				}
			}
		});
	}
}
