/*
 * Recomputes a button's background on every state change. The button is highlighted while the
 * mouse is over it or while it is selected; otherwise it returns to the background given at
 * construction.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Evidenzia la risposta sotto il mouse o selezionata; altrimenti ripristina il suo sfondo
 */
class ChangeListenerImpl implements ChangeListener {

	private static final Color COLORE_EVIDENZIATO = new Color(200, 220, 245);

	private final Color sfondo;

	ChangeListenerImpl(Color sfondo) {
		this.sfondo = sfondo;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The event source is cast without a check, so this listener must only be added to
		// AbstractButton instances.
		AbstractButton button = (AbstractButton) e.getSource();
		boolean evidenzia = button.getModel().isRollover() || button.isSelected();
		button.setBackground(evidenzia ? COLORE_EVIDENZIATO : sfondo);
	}
}
