/*
 * Password prompt shown as an internal frame on a glass pane that covers the application's root
 * frame. open builds the form and centres the frame over the root content pane. Enter in the field
 * and both buttons send their action commands to the listener made in the constructor, which holds
 * this dialog as its ICheckPasswordCallback. checkPassword locks the form and runs
 * cryptoService.checkPassword on a SwingWorker; done resumes on the event thread, closing on
 * success or clearing the field with an error on failure. closeDialog reports 0 or 1 to the
 * callback, so setTitolo, setButtonLabels and setCallback belong before open.
 */
package it.calvino.cpd.gui.passwordDialog;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.RequestFocusListener;
import it.calvino.cpd.gui.factory.DisabledGlassPane;
import it.calvino.cpd.gui.global.RootPaneReference;
import it.calvino.cpd.gui.utils.GuiUtils;
import it.calvino.cpd.interfaces.ICryptoService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class InternalPasswordDialog implements ICheckPasswordCallback {

	private static final Logger log = LoggerFactory.getLogger(InternalPasswordDialog.class);

	private static final Dimension DIMENSIONE_DIALOG = new Dimension(800, 300);
	private final JPasswordField passwordField = new JPasswordField(20);
	private final JLabel messageArea = new JLabel(" ");	
	/**
	 * Copied from the field on the event thread in checkPassword, then read by the worker thread.
	 */
	private char [] password;
	/**
	 * Becomes true only after a successful check; closeDialog turns it into the callback code.
	 */
	private boolean outcome = false;
	private String titolo;
	private ActionListener actionListener;
	private JButton ok, esci;
	private String esciMsg = null, okMsg = null;
	@Autowired private RuntimeParameters runtimeParameters;
	@Autowired private ICryptoService cryptoService;
	private Consumer<Integer> callback;
	private JInternalFrame internalFrame;
	/**
	 * False while a check runs, so Esc cannot close the dialog mid-check; sbloccaForm sets it back
	 * to true.
	 */
	private boolean closable = true;
	/**
	 * Created in createDialog and installed as the root frame's glass pane; it is hidden when the
	 * internal frame closes.
	 */
	private DisabledGlassPane glassPane;
	
	public InternalPasswordDialog() {
		// The listener only needs this dialog as its callback target, so it can exist before any
		// component is built.
		this.actionListener = new PasswordDialogActionListener(this);
	}
	
	public void open(String message) {
		JPanel contentPanel = createGraphics(message);
		createDialog(RootPaneReference.getInstance().getRootPaneContainer().getContentPane(), contentPanel, titolo);
	}
	
	private JPanel createGraphics(String message) {
		GuiUtils.changeFontSize(passwordField, 10);
		GuiUtils.changeFontSize(messageArea, 10);
		passwordField.addAncestorListener(new RequestFocusListener());
		// Enter in the field fires OK, the same command as the OK button, so both start the check.
		passwordField.setActionCommand(OK);
		passwordField.addActionListener(actionListener);
		Color skinColor = runtimeParameters.getSkin().getDialogBackgroundColor();
		Color backgroundColor = skinColor;
		JPanel contentP = new JPanel(); 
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
		
		JPanel southP = new JPanel(); 		
		southP.setBackground(backgroundColor);
		southP.setPreferredSize(new Dimension(450, 40));
		southP.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel aLabel = new JLabel(message);
		aLabel.setFont(ArchivioFont.ARIAL_BOLD_12);
		aLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		GuiUtils.changeFontSize(aLabel, 10);
		aLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		passwordField.setAlignmentX(Component.CENTER_ALIGNMENT);
		passwordField.setMaximumSize(new Dimension(450, 30));
		passwordField.setPreferredSize(new Dimension(450, 30));
		centerCenterP.add(aLabel);
		centerCenterP.add(passwordField);
				
		// A null label falls back to the default text, so setButtonLabels only takes effect when
		// called before open.
		ok = okMsg == null ? new JButton("OK") : new JButton(okMsg);
		ok.setActionCommand(OK);
		ok.setFont(ArchivioFont.ARIAL_BOLD_12);
		GuiUtils.changeFontSize(ok, 10);
		JPanel centerSouthP = new JPanel();
		centerSouthP.setLayout(new BorderLayout());
		centerSouthP.setBackground(backgroundColor);
		
		esci = esciMsg == null ? new JButton(ESCI) : new JButton(esciMsg);
		esci.setActionCommand(ESCI);
		esci.setFont(ArchivioFont.ARIAL_BOLD_12);
		GuiUtils.changeFontSize(esci, 10);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(backgroundColor);
		buttonPanel.add(ok);
		buttonPanel.add(esci);

		centerSouthP.add(buttonPanel, BorderLayout.CENTER);
		
		southP.add(messageArea);
		
		centerP.add(centerCenterP, BorderLayout.CENTER);
		centerP.add(centerSouthP, BorderLayout.SOUTH);
		
		contentP.add(centerP, BorderLayout.CENTER);
		contentP.add(southP, BorderLayout.SOUTH);
		
		Color skinFontColor = runtimeParameters.getSkin().getFontColor();
		aLabel.setForeground(skinFontColor);
		messageArea.setForeground(skinFontColor);
		
		ok.addActionListener(actionListener);
		esci.addActionListener(actionListener);
		return contentP;
	}
	
	private void createDialog(Component parentComponent, JComponent pane, String title){
		// JOptionPane.createInternalFrame only supplies the frame here; adding it to the glass
		// pane further down reparents it there.
		internalFrame = new JOptionPane().createInternalFrame(parentComponent, title);
		internalFrame.setContentPane(pane);
		internalFrame.setResizable(false);
		internalFrame.setSize(DIMENSIONE_DIALOG);
		internalFrame.setPreferredSize(DIMENSIONE_DIALOG);
		// Close requests from the frame's own controls are ignored, so closing happens only
		// through closeDialog, including Esc from bindEsc.
		internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Dimension desktopSize = parentComponent.getSize();
		Dimension loginSize = internalFrame.getSize();
		// Example: a 1280x800 content pane and the 800x300 frame give x 240 and y 250.
		int x = (desktopSize.width  - loginSize.width) / 2;
		int y = (desktopSize.height - loginSize.height) / 2;
		internalFrame.setLocation(x, y);
		internalFrame.pack();
		bindEsc();
		addFrameClosingListener();
		// The root pane container must be a JFrame for this cast to succeed.
		JFrame testStarter = (JFrame) RootPaneReference.getInstance().getRootPaneContainer();
		glassPane = new DisabledGlassPane();
		testStarter.setGlassPane(glassPane);
		glassPane.add(internalFrame);
		internalFrame.setVisible(true);
		glassPane.activate();
	}
	
	private void addFrameClosingListener() {
		internalFrame.addInternalFrameListener(new InternalFrameAdapter() {
			  @Override
			  public void internalFrameClosing(InternalFrameEvent e) {
				  log.debug("Internal frame closing");
				  // Hiding the glass pane on each close through setClosed makes the rest of the
				  // frame usable again.
				  glassPane.setVisible(false);
			  }
			});
	}	
	
	@Override
	public void checkPassword() {
		// Esc is blocked and all controls are disabled before the worker starts, so no second
		// check or close can begin while one is running.
		closable = false;
		password = passwordField.getPassword();
		messageArea.setText("ATTENDERE PREGO");
		ok.setEnabled(false); 
		esci.setEnabled(false); 
		passwordField.setEnabled(false);
		IPDSwingWorker wd= new IPDSwingWorker();
		wd.execute();
		
	}
	
	@Override
	public void closeDialog() {
		try {
			// setClosed fires internalFrameClosing, which hides the glass pane; on a veto, the
			// frame and glass pane are hidden directly instead.
			internalFrame.setClosed(true);
		} catch (PropertyVetoException e) {
			log.error("JInternalFrame setClosed error " + e);
			internalFrame.setVisible(false);
			glassPane.setVisible(false);
		}
		// Runs after the frame is gone, passing 0 when a check succeeded and 1 for any close
		// without one. The callback must therefore be set beforehand.
		callback.accept(outcome ? 0 : 1);
	}
	
	private void resetFormAndError() { 
		passwordField.setText("");
		// Emptying the field means the next attempt starts from a blank entry.
		messageArea.setText(Messages.getString("Login_3"));
	}
	
	public InternalPasswordDialog setButtonLabels(String okMsg, String esciMsg) {
		this.okMsg = okMsg; 
		this.esciMsg = esciMsg;
		return this;
	}
	
	private void bindEsc() {
		// Registered on the frame's root pane with WHEN_IN_FOCUSED_WINDOW, so Esc works from any
		// focused control inside the frame.
		internalFrame.getRootPane().registerKeyboardAction(e -> {
				if (closable) {
					log.debug("Dialog closed by user action");
					closeDialog();  
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	private void controlloTerminatoConSuccesso()  { 
		sbloccaForm();
		// Order matters: outcome must be true before closeDialog reads it to choose the callback
		// code.
		setOutcome(true);
		closeDialog(); 
	}
	
	private void controlloFallito() {
		sbloccaForm();
		resetFormAndError();		
	}
	
	private void sbloccaForm() {
		closable = true; 
		ok.setEnabled(true); 
		esci.setEnabled(true); 
		passwordField.setEnabled(true);
	}

	private InternalPasswordDialog setOutcome(boolean outcome) {
		this.outcome = outcome; return this;
	}

	public InternalPasswordDialog setTitolo(String titolo) {
		this.titolo = titolo; return this;
	}

	public InternalPasswordDialog setCallback(Consumer<Integer> callback) {
		this.callback = callback; return this;
	}
	 
	/**
	 * doInBackground runs off the event thread so the interface stays responsive during the check,
	 * and done runs back on the event thread, where Swing components may be changed.
	 */
	class IPDSwingWorker extends SwingWorker<Boolean, Void> {

		@Override
		protected Boolean doInBackground() throws Exception {
			return cryptoService.checkPassword(password);
		}
		
		@Override
		public void done() { 
			Boolean ris;

			try { 
				// get rethrows a failure inside checkPassword as ExecutionException, which is
				// reported here as CalvinoException with its cause.
				ris = get();
				if(ris)
					controlloTerminatoConSuccesso();
				else
					controlloFallito();
			} catch (InterruptedException | ExecutionException e) {
				throw new CalvinoException("Errore nel controllo password " + e.getCause());
			}
		}
	}
	
}
