package it.calvino.cpd.gui.forms.interfaces;

import it.calvino.cpd.gui.forms.components.FormETastiera;

import java.awt.event.ActionEvent;

import javax.annotation.PostConstruct;
import javax.swing.JPanel;

public abstract class VeryAbstractInputForm extends JPanel
{

	private static final long serialVersionUID = -627268942370081330L;



	public FormETastiera formETastiera;

	/**
	 * @param pSinglePrivacyForm true if the form is the privacy code form
	 */
	public VeryAbstractInputForm(boolean pSinglePrivacyForm)
	{
        formETastiera = new FormETastiera(pSinglePrivacyForm, (ActionEvent e) ->
        {
        	submitButtonCallback(e);
        });
	}

	/**
	 * Called at the end of object construction
	 */
	@PostConstruct
	private void postConstruct()
	{
		createGui();
	}
	
	protected abstract void submitButtonCallback(ActionEvent e);
	
	protected abstract void createGui();

	/**
	 * Checks if the form is compiled in a correct way.
	 * @return a String containing errors if present, an empty String if no errors are present.
	 */
	protected abstract String checkForm();
}
