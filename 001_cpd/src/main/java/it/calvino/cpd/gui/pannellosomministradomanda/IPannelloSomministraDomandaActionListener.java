/*
 * Subtype of ActionListener that adds no methods of its own.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import java.awt.event.ActionListener;

public interface IPannelloSomministraDomandaActionListener extends ActionListener {

}
