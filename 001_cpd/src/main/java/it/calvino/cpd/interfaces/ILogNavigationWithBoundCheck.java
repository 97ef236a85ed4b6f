/*
 * Contract for logging one navigation step, given its NavDirection.
 */
package it.calvino.cpd.interfaces;

public interface ILogNavigationWithBoundCheck {
	public enum NavDirection { AVANTI, INDIETRO, SPECIFIC }; 
	public void logWithArrayBoundsCheck(NavDirection direction);
}
