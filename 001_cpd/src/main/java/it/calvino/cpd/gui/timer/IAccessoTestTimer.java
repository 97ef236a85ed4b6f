/*
 * Contract for components that expose the test's TestTimer.
 */
package it.calvino.cpd.gui.timer;

public interface IAccessoTestTimer {
    public TestTimer getTestTimer();
}
