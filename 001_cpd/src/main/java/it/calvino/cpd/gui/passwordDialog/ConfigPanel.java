/*
 * Settings panel, shown inside an option dialog, for the test's special time mode and kiosk mode.
 * After Spring injection, postConstruct builds either a DSA checkbox or a digit-only extra-time
 * field, depending on the special time mode, plus a kiosk checkbox, and binds validation mode
 * through ValidationModeKeyListener. open loads the current values from TestHandler and
 * RuntimeParameters and shows the dialog. On confirm it writes the values back, reopening the
 * dialog when the extra time cannot be parsed. When the bound action fires, actionPerformed turns
 * on question validation mode and marks the open dialog visually.
 */
package it.calvino.cpd.gui.passwordDialog;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Constants;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.factory.IDialogFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigPanel extends JPanel implements ActionListener {

	private static final Logger log = LoggerFactory.getLogger(ConfigPanel.class);
	private static final long serialVersionUID = 6712784289402491449L;
	@Autowired private TestHandler testHandler;
	@Autowired private RuntimeParameters runtimeParameters;
	@Autowired private IDialogFactory passwordProtectedDialogFactory;
	/**
	 * Parent component for the option dialog that open shows.
	 */
	private JPanel contentP; 
	private JCheckBox dsaCheckBox = new JCheckBox();
	private JCheckBox kioskCheckBox = new JCheckBox();
	/**
	 * Last extra time loaded in open or parsed in validateExtraTime; confirmValues stores this
	 * value.
	 */
	private Integer extraTimeInt = 0;
	private JTextField extraTimeTextField = new JTextField();

	public ConfigPanel(JPanel contentP) {
		this.contentP = contentP;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Runs after injection because the panels read runtimeParameters, which is still null in the
	 * constructor.
	 */
	@PostConstruct
	public void postConstruct() {
		add(createTimePanel());
		add(createKioskModeCheckBox());
		addValidationModeActionListeners(runtimeParameters);
		requestFocus();
	}
	
	public void addValidationModeActionListeners(RuntimeParameters runtimeParameters) {
		// Uses the WHEN_IN_FOCUSED_WINDOW input map, so the binding works whenever the panel's
		// window has focus, with this panel as the listener whose actionPerformed runs.
		new ValidationModeKeyListener(this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), this.getActionMap(), this);
	}

	private Component createTimePanel() {
		JPanel timePanel = new JPanel(new FlowLayout());
		// Only one of the two time controls is built; in any other mode the time panel stays
		// empty.
		switch (runtimeParameters.getSpecialTimeMode()) {
		case DSA:
			dsaCheckBox.setToolTipText(Messages.getString("PannelloPassword.info.dsa"));
			dsaCheckBox.setText("DSA");
			dsaCheckBox.setBackground(Color.white);
			dsaCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
			dsaCheckBox.setFont(ArchivioFont.ARIAL_BOLD_15);
			dsaCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 107));
			timePanel.add(dsaCheckBox);
			break;
		case EXTRA_TIME:
			extraTimeTextField.setToolTipText(Messages.getString("PannelloPassword.info.extra.time"));
			JLabel extraTimeLabel = new JLabel("min. EXTRA-TIME");
			extraTimeLabel.setFont(ArchivioFont.ARIAL_BOLD_15);
			extraTimeTextField.setBackground(Color.WHITE);
			extraTimeTextField.setColumns(2);
			addNumberDigitControl(extraTimeTextField);	
			timePanel.add(extraTimeTextField);
			timePanel.add(extraTimeLabel);
			break;
		default:
			break;
		}
		return timePanel;
	}
	
	private Component createKioskModeCheckBox() {
		JPanel kioskPanel = new JPanel(new FlowLayout());
		kioskCheckBox.setText("CHIOSCO");
		kioskCheckBox.setToolTipText(Messages.getString("PannelloPassword.info.kiosk"));
		kioskCheckBox.setFont(ArchivioFont.ARIAL_BOLD_15);
		kioskCheckBox.setBackground(Color.white);
		kioskCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		kioskCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 65));
		kioskPanel.add(kioskCheckBox);
		return kioskPanel;
	}
	
	public void open() {
		dsaCheckBox.setSelected(testHandler.isDsa());
		kioskCheckBox.setSelected(runtimeParameters.isKioskModeEnabled());
		extraTimeInt = testHandler.getExtraTime();
		extraTimeTextField.setText(extraTimeInt.toString());
		Object [] options = passwordProtectedDialogFactory.getOptionsConfermaAnnulla();
		// Index 0 is the first option, the confirm choice. Any other button, or closing the
		// dialog, which returns -1, leaves the stored values untouched.
		if (0 == JOptionPane.showOptionDialog(contentP, this, "Impostazioni", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]))
			confirmValues();
	}

	private void confirmValues() {
		// Only the control that matches the mode is saved: extra time in EXTRA_TIME mode,
		// otherwise the DSA flag. When its checkbox is not shown, the DSA flag keeps the value
		// loaded in open. Kiosk mode is saved on every path that reaches the end.
		if (runtimeParameters.getSpecialTimeMode().equals(Constants.SpecialTimeMode.EXTRA_TIME)) {
			if (!validateExtraTime()) {
				// A failed parse reopens the dialog, which reloads the values from testHandler;
				// the kiosk choice is not saved on this path.
				open();
				return;
			}
			testHandler.setExtraTime(extraTimeInt);	
		} else  
			testHandler.setDsa(dsaCheckBox.isSelected());
		runtimeParameters.setKioskModeEnabled(kioskCheckBox.isSelected());
	}

	private boolean validateExtraTime() {
		try {
			// An empty field throws NumberFormatException here, which shows the warning and
			// returns false.
			extraTimeInt = Integer.parseInt(extraTimeTextField.getText());
			return true;
		} catch (Exception e) {
			passwordProtectedDialogFactory.showMessageDialog(this, Messages.getString("PannelloManutenzione.ATTENZIONE"), Messages.getString("PannelloPassword.wrong"), JOptionPane.WARNING_MESSAGE);
			extraTimeTextField.requestFocus();	
			extraTimeTextField.setText("0");
			return false;
		}
	}

	private void addNumberDigitControl(JTextField extraTimeTextField) {
		((AbstractDocument)extraTimeTextField.getDocument()).setDocumentFilter(new DocumentFilter(){
			Pattern regEx = Pattern.compile("\\d+");
			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException{
				// matches requires the whole string to be digits, so an empty string or a paste
				// such as 1a is rejected whole.
				Matcher matcher = regEx.matcher(text);
				if(!matcher.matches()){
					return;
				}			
				// Each replacement, whether typed, pasted or set through setText, must keep the
				// document at three characters or fewer. Example: with 12 in the field, typing 3
				// gives 2+1-0=3 and is accepted, but one more digit gives 4 and is ignored.
				// Deletions go through remove, which this filter does not override.
				if (fb.getDocument().getLength() + text.length() - length <= 3)		
					super.replace(fb, offset, length, text, attrs);
				return;
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		log.debug("ValidationMode activated");
		runtimeParameters.setQuestionValidationdMode(true);
		this.aggiungiMessaggioDiValidazione();
		coloraTuttoArancione();
		aumentaDimensioneDialog();
	}

	public void aumentaDimensioneDialog(){
		Component dialog = this;
		// Walks up the parent chain to the JDialog that showOptionDialog created; if the panel is
		// not inside one, nothing is resized.
		while(dialog != null && !(dialog instanceof JDialog)){
			dialog = dialog.getParent();
		}
		if(dialog != null){
			Dimension size = dialog.getSize();
			size.setSize(size.getWidth(), size.getHeight()+60);
			dialog.setSize(size);
			dialog.revalidate();
		}
	}

	public void coloraTuttoArancione() {
		// Only direct children are recoloured, including the label panel that actionPerformed
		// added just before.
		for(Component comp : this.getComponents()){
			comp.setBackground(Color.ORANGE);
		}
	}

	public void aggiungiMessaggioDiValidazione() {
		JPanel panel = new JPanel();
		JLabel label = new JLabel("Validazione");
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		panel.add(label);
		this.add(panel);
	}
}
