/*
 * Keeps a list of registered radio button groups and clears every group's selection when reset, so
 * answers can return to an unselected state.
 */
package it.calvino.cpd.gui;

import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Pannello che annulla la selezione dei gruppi di radio registrati
 */
public class JPanelWithRadioNullable extends JPanel {

	private static final long serialVersionUID = 4381916052236632791L;

	/**
	 * Groups stay in registration order; a group registered twice is simply cleared twice.
	 */
	private final List<JButtonGroupNullable> buttonGroups = new ArrayList<>();

	public JPanelWithRadioNullable(LayoutManager layout) {
		super(layout);
	}

	public void registerButtonGroup(JButtonGroupNullable buttonGroup) {
		buttonGroups.add(buttonGroup);
	}

	public void resetButtons() {
		for (JButtonGroupNullable buttonGroup : buttonGroups)
			buttonGroup.clearSelection();
	}
}
