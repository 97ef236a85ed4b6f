/*
 * Builds the Swing input fields for one of two forms: a single 16-character tax-code field, or a
 * row of five formatted fields where the first, disabled, shows a label code and the other four
 * each take a four-character hex mask. The boolean given to the constructor decides which field
 * gets the Enter listener and which one receives focus. getDashedCode joins all five texts, while
 * estraiCodiceEtichette concatenates only the four editable ones in lower case.
 */
package it.calvino.cpd.gui.forms.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.JTextFieldLimit;
import it.calvino.cpd.gui.utils.GuiUtils;

import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class CampiForm {
	
	private final String PRIVACY_CODE_FORMAT = "HHHH";
	private final int PRIVACY_CODE_FIELD_NUM = 5;
	private final int privacyFieldLength = PRIVACY_CODE_FORMAT.length();

	private JTextField formCodFisField = new JTextField(20);
	private JFormattedTextField[] textFields;
	private boolean isPrivacyCodeForm;

	public CampiForm(boolean isPrivacyCodeForm, ActionListener callback) {
		this.isPrivacyCodeForm = isPrivacyCodeForm;
		
		// codice fiscale
		formCodFisField.setFont(ArchivioFont.ARIAL_12);
		GuiUtils.changeFontSize(formCodFisField, 6);
		formCodFisField.setDocument(new JTextFieldLimit(16));
		
		// codice privacy
		textFields = new JFormattedTextField[PRIVACY_CODE_FIELD_NUM];

		for (int i = 0; i < textFields.length; i++) {
			if (i == 0) { // etichetta
				textFields[i] = new JFormattedTextField();
				textFields[i].setEnabled(false);
			} else {
				textFields[i] = new JFormattedTextField(createFormatter(PRIVACY_CODE_FORMAT));
				textFields[i].setColumns(privacyFieldLength);
				// On focus loss, a partial entry that does not fit the mask reverts to the last
				// valid value.
				textFields[i].setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
			}

			textFields[i].setFont(ArchivioFont.ARIAL_BOLD_16);
			textFields[i].setHorizontalAlignment(SwingConstants.CENTER);
			GuiUtils.changeFontSize(textFields[i], 30);

		}
		
		bindEnterToTextFieldSumbit(callback);
	}

	
	
	private MaskFormatter createFormatter(String s) {
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter(s);

		} catch (ParseException exc) {
			System.err.println("formatter is bad: " + exc.getMessage());
			// The mask is a constant, so a ParseException means it is invalid and the program
			// exits instead of returning null.
			System.exit(-1);
		}
		return formatter;
	}

	private void bindEnterToTextFieldSumbit(ActionListener actionListener) {
		if (!isPrivacyCodeForm) {
			formCodFisField.addActionListener(actionListener);
		} else {
			// Enter fires the callback only from the last hex field, index 4.
			textFields[textFields.length - 1].addActionListener(actionListener); // bind just to last TextField
		}
	}
	
	public void focusInputField() {
		if (!isPrivacyCodeForm) {
			formCodFisField.requestFocus();
		} else {
			// Index 1 is the first editable field, because index 0 is the disabled label.
			textFields[1].requestFocus();
		}
	}

	public void setCodiceEtichetta(String codiceEtichetta) {
		// Widens the label field to its text, e.g. six columns for a six-character code.
		textFields[0].setColumns(codiceEtichetta.length());
		textFields[0].setText(codiceEtichetta);
	}
	
	/**
	 * @return stringa con tutti i campi divisi da '-'
	 */
	public String getDashedCode() {

		String dashedCode = "";
		for (int i = 0; i < textFields.length; i++) {
			if (i != 0) {// label
				// The separator goes before every field but the first, giving e.g. "X - 0A1B -
				// 22CF - ...".
				dashedCode += " - ";
			}

			dashedCode += textFields[i].getText();
		}

		return dashedCode;
	}

	/**
	 * 
	 * @return codice etichetta a Piè Pagina del CU
	 * 
	 */
	public String estraiCodiceEtichette() {
		String codice = "";

		for (int i = 1; i < textFields.length; i++) {
			if (textFields[i].getText()
					.replaceAll("\\s+", "").length() != privacyFieldLength) {
				// The localized message is returned in place of the code; nothing is thrown.
				return Messages.getString("PrivacyCodeForm.codiceNonCompleto");
			} else {
				codice += textFields[i].getText().trim().toLowerCase();
			}
		}

		return codice;
	}

	public int getPrivacyFieldLength() {
		return privacyFieldLength;
	}

	public JTextField getFormCodFisField() {
		return formCodFisField;
	}

	public JFormattedTextField[] getTextFields() {
		return textFields;
	}
	
}
