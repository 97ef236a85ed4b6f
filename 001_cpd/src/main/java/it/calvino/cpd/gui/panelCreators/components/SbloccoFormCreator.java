/*
 * Shows the unlock-code entry form. It clears the shared test panel, obtains a CodiceSbloccoForm
 * from the bean factory, centres it in the body panel and gives keyboard focus to its input field.
 */
package it.calvino.cpd.gui.panelCreators.components;

import it.calvino.cpd.gui.forms.CodiceSbloccoForm;
import it.calvino.cpd.gui.interfaces.IPanelDisplayer;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.springconfig.BeanFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class SbloccoFormCreator implements IPanelDisplayer {

	@Autowired
	private ITestPanelManager testPanelManager;

	@Autowired
	private BeanFactory cpdFactory;

	@Override
	public void displayPanel() {

		testPanelManager.cleanPanel();

		JPanel panel = testPanelManager.getBodyPanel();

		CodiceSbloccoForm inputForm = cpdFactory.createCodiceSbloccoForm();

		panel.add(inputForm, BorderLayout.CENTER);
	
		// Focus is requested only after the form is added, because a component outside the window
		// hierarchy cannot take focus.
		inputForm.formETastiera.focusInputField();
	}
}
