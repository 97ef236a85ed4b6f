/*
 * Single-method callback that receives a button's ActionEvent.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import java.awt.event.ActionEvent;

public interface IPannelloSomministraDomandaButtonPressHandler {
	void pressionePulsantiNavigazione(ActionEvent e);
}
