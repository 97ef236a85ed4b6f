/*
 * Assembles the code-entry screen from a CampiForm's text fields and an on-screen keyboard, both
 * wired to one shared DigitInTextField. Each field built by createInputField gets a focus listener
 * that records it as the keyboard's target, so clicks on the panel from createTastiera land in
 * whichever field last gained focus. The constructor's boolean chooses between one field
 * (getFormCodFisField) and a row of dash-separated fields with a key listener that moves focus
 * forward. Reads, resets and focus requests are passed straight to the CampiForm.
 */
package it.calvino.cpd.gui.forms.components;

import it.calvino.cpd.gui.utils.GuiUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FormETastiera {

	/**
	 * Must be the same instance for the focus listeners and the keyboard, or clicks would not
	 * reach the focused field.
	 */
	private DigitInTextField digitInTextField = new DigitInTextField();
	private CampiForm campiForm;
	private boolean isPrivacyCodeForm;

	public FormETastiera(boolean isPrivacyCodeForm, ActionListener callback) {
		this.isPrivacyCodeForm = isPrivacyCodeForm;
		
		this.campiForm = new CampiForm(isPrivacyCodeForm, callback);
	}
	
	/**
	 * 
	 * @return dalla finestra modale restituisce il codice preso dall'etichetta e piè di pagina del CU
	 */
	public String getCodiceEtichetta() {
		return campiForm.getTextFields()[0].getText();
	}
	
	public JPanel createInputField(String label, JTextField formField) {
		JLabel formFieldLabel = new JLabel();
		formFieldLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		formFieldLabel.setLabelFor(formField);
		formFieldLabel.setText(label);
		formFieldLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		GuiUtils.changeFontSize(formFieldLabel, 6);

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

		panel.add(formFieldLabel);
		panel.add(formField);

		// Attached here, so every field built through this method, in either layout, becomes the
		// keyboard target when it gains focus.
		formField.addFocusListener(
				new TestFormFieldListener(digitInTextField, formField));

		return panel;
	}
	
	public JPanel createForm(String label) {

		JPanel panelInputField = new JPanel();
		// One listener instance is shared by all fields of the multi-field layout; the
		// single-field layout gets none.
		TestFormKeyListener keyListener = new TestFormKeyListener(campiForm);

		if (!isPrivacyCodeForm) {
			// In the single-field case the empty panel created above is replaced by the labelled
			// row.
			panelInputField = createInputField(label, campiForm.getFormCodFisField());
		} else {
			panelInputField.setLayout(new FlowLayout());

			for (int i = 0; i < campiForm.getTextFields().length; i++) {
				// A " - " separator goes before every field except the first, so n fields give n-1
				// separators; each field repeats the same label text.
				if (i != 0) {// label
					panelInputField.add(new JLabel(" - "));
				}
				
				panelInputField.add(createInputField(label, campiForm.getTextFields()[i]));
				campiForm.getTextFields()[i].addKeyListener(keyListener);
			}
		}

		return panelInputField;
	}

	public void focusInputField() {
		this.campiForm.focusInputField();
	}

	public void setCodiceEtichetta(String codiceEtichetta) {
		this.campiForm.setCodiceEtichetta(codiceEtichetta);
	}

	public JPanel createTastiera() {
		// Builds a new keyboard on each call, always bound to this form's DigitInTextField.
		return new TestKeyboard(digitInTextField).getKeyBoardInPanel();
	}

	public String getDashedCode() {
		return this.campiForm.getDashedCode();
	}

	public void requestFieldFocus() {
		this.campiForm.focusInputField();
		
	}

	public String getCodiceFiscaleFormText() {
		return this.campiForm.getFormCodFisField().getText();
	}

	public void resetCodiceFiscaleForm() {
		// Clears only the single field from getFormCodFisField, then returns focus through the
		// CampiForm.
		this.campiForm.getFormCodFisField().setText("");
		requestFieldFocus();
		
	}

	public String estraiCodiceEtichette() {
		return this.campiForm.estraiCodiceEtichette();
	}


}
