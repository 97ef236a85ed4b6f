package it.calvino.cpd.gui.interfaces;

import java.awt.event.ActionEvent;

/**
 * Defines methods for navigation functions. Should be part of the interface of Navigation, but is yet a standalone interface.
 *
 *
 */
public interface IPannelloSomministraDomandaNavigation
{
    public void doInternalNavigation(ActionEvent e);
}
