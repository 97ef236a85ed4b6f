/*
 * Spring-managed, lazily created displayer that clears the shared test panel, gets a module
 * chooser controller from the lookup factory and places the view that controller builds in the
 * centre of the body panel.
 */
package it.calvino.cpd.gui.panelCreators.components;

import it.calvino.cpd.gui.controller.components.ModuleChooserController;
import it.calvino.cpd.gui.interfaces.IPanelDisplayer;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.springconfig.LookupFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class ModuleChooserCreator implements IPanelDisplayer {

	@Autowired
	private ITestPanelManager testPanelManager;

	@Autowired
	private LookupFactory lookupFactory;

	@Override
	public void displayPanel() {

		testPanelManager.cleanPanel();

		JPanel bodyPanel = testPanelManager.getBodyPanel();

		// The controller is requested from the factory on every call rather than injected once, so
		// each display works with the controller returned at that moment.
		ModuleChooserController moduleChooserController = lookupFactory.createModuleChooserController();

		JPanel panel = moduleChooserController.createView();

		bodyPanel.add(panel, BorderLayout.CENTER);

		bodyPanel.requestFocus();

		// validate re-lays out the body panel after the new view is added, so the view is sized
		// and shown.
		bodyPanel.validate();
	}
}
