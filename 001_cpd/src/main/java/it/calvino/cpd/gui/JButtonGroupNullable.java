package it.calvino.cpd.gui;

import javax.swing.ButtonGroup;

/**
 * Gruppo di bottoni la cui selezione puo' essere annullata
 */
public class JButtonGroupNullable extends ButtonGroup {

	private static final long serialVersionUID = -1742392461424566946L;

}
