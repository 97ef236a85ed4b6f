package it.calvino.cpd.gui.factory;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.dialog.DialogUtils;
import it.calvino.cpd.gui.dialog.ErrorDialogCreator;
import it.calvino.cpd.gui.global.RootPaneReference;
import it.calvino.cpd.gui.passwordDialog.InternalPasswordDialog;
import it.calvino.cpd.springconfig.BeanFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Factory for native java dialogs with partially transparent layer. Used to
 * display simple dialogs when the application is on full screen.
 */
public class DialogFactory implements IDialogFactory {
	private static final Logger log = LoggerFactory.getLogger(DialogFactory.class);

	/**
	 * Built once when the class loads. The getters return these same arrays, so changing an
	 * element changes it for every later caller.
	 */
	private static final String[] CONFERMA_ANNULLA = new String[] { Messages.getString("Options.conferma"),
			Messages.getString("Options.annulla") };
	private static final String[] OK_ANNULLA = new String[] { Messages.getString("Options.ok"),
			Messages.getString("Options.annulla") };

	private static final String[] SI_NO = new String[] { Messages.getString("Options.si"),
			Messages.getString("Options.no") };

	/**
	 * Injected by Spring after construction. An instance created with new outside the container
	 * has these null, and any method using them then throws.
	 */
	@Autowired
	private BeanFactory cpdFactory;
	
	@Autowired
	private TestHandler testHandler;

	private ErrorDialogCreator errorDialogCreator;

	/*
	 * ## Initializers ##
	 */

	public DialogFactory() {
		errorDialogCreator = new ErrorDialogCreator();
	}

	/**
	 * Requires RootPaneReference to hold a root pane container. Internal dialogs are placed on its
	 * content pane.
	 */
	private Component getContentPanel() {
		return RootPaneReference.getInstance().getRootPaneContainer().getContentPane();
	}

	/**
	 * To prevent IDialogFactory stacking (a side effect of the glassPanes)
	 * 
	 * @return true if there are open IDialogFactory and false otherwise
	 */
	private boolean checkIfAlreadyOpen() {
		log.trace("Before invoking IDialogFactory password method");
		// While any dialog is open, every show method below becomes a no-op.
		if (DialogUtils.areThereOpenDialogs()) {
			log.debug("Quitting IDialogFactory method, dialog open");
			return true;
		}
		return false;
	}
	/*
	 * ## Custom methods ##
	 */

	/**
	 * Shows a confirm dialog.
	 * 
	 * @param titolo
	 * @param text
	 */
	@Override
	public void showPasswordConfirmDialog(String titolo, String text, Consumer<Integer> callback) {
		// On skip the callback is never called, so callers must not wait on it.
		if (checkIfAlreadyOpen())
			return;

		InternalPasswordDialog passwordDialog = cpdFactory.createInternalPasswordDialog();
		// The text is embedded as-is inside HTML, so any markup in it is rendered, and a plain "<"
		// can break the layout.
		passwordDialog.setButtonLabels("Si", "No").setTitolo(titolo).setCallback(callback)
				.open("<html><body style=\"text-align:center;\">" + text + "</body></html>");
	}

	/**
	 * Shows a confirm dialog, the same of
	 * {@link javax.swing.JOptionPane#showConfirmDialog(Component, Object, String, int)}
	 * . To prevent IDialogFactory stacking (a side effect of the glassPanes).
	 * 
	 * @param titolo
	 * @param text
	 * @return
	 */
	@Override
	public int showConfirmDialog(String titolo, Object text) {
		if (checkIfAlreadyOpen())
			return 1;

		int result = JOptionPane.showInternalConfirmDialog(getContentPanel(), text, titolo, JOptionPane.YES_NO_OPTION);
		return result;
	}

	/**
	 * Shows a optional confirm dialog, the same of
	 * {@link javax.swing.JOptionPane#showOptionDialog(Component, Object, String, int, int, javax.swing.Icon, Object[], Object)}
	 * . To prevent IDialogFactory stacking (a side effect of the glassPanes).
	 * 
	 * @param titolo
	 * @param text
	 * @return
	 */
	@Override
	public int showOptionDialog(String titolo, Object text, int messageType, Object[] options) {
		// Here 1 is the index of the second option, for example the Annulla entry of
		// getOptionsOkAnnulla().
		if (checkIfAlreadyOpen())
			return 1;

		int result = JOptionPane.showInternalOptionDialog(getContentPanel(), text, titolo, JOptionPane.YES_NO_OPTION,
				messageType, null, options, null);
		return result;
	}

	@Override
	public int showConfirmDialog(Object pannello) {
		if (checkIfAlreadyOpen())
			return 1;

		// Uses the look-and-feel's default dialog title.
		return JOptionPane.showInternalConfirmDialog(getContentPanel(), pannello,
				UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Shows a simple message dialog.
	 * 
	 * @param text
	 */
	@Override
	public void showMessageDialog(Object text) {
		if (checkIfAlreadyOpen())
			return;

		JOptionPane.showInternalMessageDialog(getContentPanel(), text);
	}

	/**
	 * Shows a simple message dialog. To prevent IDialogFactory stacking (a side effect
	 * of the glassPanes). If the application is not on full screen mode it will
	 * open a standard dialog.
	 * 
	 * @param parentComponent
	 * @param title
	 * @param message
	 * @param messageType
	 */
	@Override
	public void showMessageDialog(Component parentComponent, String title, Object message, int messageType) {
		if (checkIfAlreadyOpen())
			return;

		// In full screen the dialog is drawn inside the window instead of as a separate window
		// that could end up hidden.
		if (testHandler.checkFullScreen()) {
			JOptionPane.showInternalMessageDialog(parentComponent, message, title, messageType);
		} else {
			JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
		}
	}
	
	/**
	 * Creates a message dialog with a larger font
	 * @param component
	 * @param title
	 * @param message
	 * @param messageType
	 */
	@Override
	public void showLargerMessageDialog(Component component, String title, String message, int messageType) {
		if (checkIfAlreadyOpen())
			return;
		JPanel p = new JPanel(new BorderLayout());
		JLabel l = new JLabel(message);
		l.setFont(ArchivioFont.ARIAL_BOLD_22);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		p.add(l, BorderLayout.CENTER);
		// Delegates so the full-screen rule applies. The open-dialog check runs again there.
		showMessageDialog(component, title, p, messageType);
	}

	/**
	 * Creates a error message dialog with partially transparent layer.
	 * Automatically call {@link #showErrorDialog(Component, JOptionPane, String)}.
	 * Title is set to messages.properties entry "GlobalErrorDialog.title".
	 * 
	 * @param pane
	 *            Java error dialog
	 */
	@Override
	public void showErrorDialog(JOptionPane pane, String title) {
		showErrorDialog(getContentPanel(), pane, title);
	}

	@Override
	public void showErrorDialog(Component parentComponent, JOptionPane pane, String title) {
		if (!testHandler.checkFullScreen()) {
			errorDialogCreator.createStandardErrorDialog(pane);
		} else {
			errorDialogCreator.createInnerErrorDialog(pane);

		}
	}

	/*
	 * ## Option Getters ##
	 */

	/**
	 * Gets Si No options
	 * 
	 * @return
	 */
	@Override
	public Object[] getOptionsSiNo() {
		return SI_NO;
	}

	/**
	 * Gets Ok Annulla options
	 * 
	 * @return
	 */
	@Override
	public Object[] getOptionsOkAnnulla() {
		return OK_ANNULLA;
	}

	/**
	 * Gets Conferma Annulla options
	 * 
	 * @return
	 */
	@Override
	public Object[] getOptionsConfermaAnnulla() {
		return CONFERMA_ANNULLA;
	}
}
