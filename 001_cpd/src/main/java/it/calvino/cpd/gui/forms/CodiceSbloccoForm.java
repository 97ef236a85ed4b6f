/*
 * Lets the user proceed only when the typed code matches the current exam's code. checkForm
 * compares the trimmed input with Exam.getCode. submitButtonCallback then either forwards the same
 * event to TestProceedButtonListener or shows the error message and refocuses the field.
 */
package it.calvino.cpd.gui.forms;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.TestProceedButtonListener;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.forms.components.Testi;
import it.calvino.cpd.gui.forms.interfaces.PreCompiledInputForm;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.repository.domain.Exam;

import java.awt.event.ActionEvent;

import org.springframework.beans.factory.annotation.Autowired;

public class CodiceSbloccoForm extends PreCompiledInputForm {
	private static final long serialVersionUID = -5930131575718254237L;

	@Autowired
	private IQuestionsRepository questionsRepository;

	@Autowired
	private TestProceedButtonListener testProceedButtonListener;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	public CodiceSbloccoForm() {
		super(new Testi(Messages.getString("IdentificationCodeForm.header.text"), null, null));
	}

	@Override
	protected String checkForm() {

		Exam exam = questionsRepository.getExamInstance();
		String identificationCode = formETastiera.getCodiceFiscaleFormText().trim();

		// Surrounding spaces are trimmed first and case is ignored, so " ab12 " matches an exam
		// code of "AB12".
		if (!exam.getCode().equalsIgnoreCase(identificationCode)) {
			return Messages.getString("IdentificationCodeForm.error.message");
		}

		return null;
	}

	@Override
	public void submitButtonCallback(ActionEvent e) {
		String check = checkForm();
		if (check == null) {
			// The ActionEvent is forwarded unchanged, so the listener receives the source of this
			// form's submit.
			testProceedButtonListener.actionPerformed(e);
		} else {
			passwordProtectedDialogFactory.showMessageDialog(check);
			formETastiera.requestFieldFocus();
		}
	}

}
