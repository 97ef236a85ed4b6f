/*
 * A single boolean test, so callers can treat any condition check the same way.
 */
package it.calvino.cpd.interfaces;

public interface IChecker {
	public boolean checkCondition();
}
