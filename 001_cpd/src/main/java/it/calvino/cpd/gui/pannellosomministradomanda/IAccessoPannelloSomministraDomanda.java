/*
 * Contract for creating a new panel or fetching the one created last.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomanda;

public interface IAccessoPannelloSomministraDomanda {
	public IPannelloSomministraDomanda getPannelloSomministraDomanda();

	public IPannelloSomministraDomanda createNewPannelloSomministraDomanda();
}
