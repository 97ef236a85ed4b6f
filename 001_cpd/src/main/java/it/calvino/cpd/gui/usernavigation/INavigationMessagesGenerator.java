/*
 * Supplies and logs the navigation messages used by confirm-mode navigation.
 */
package it.calvino.cpd.gui.usernavigation;

public interface INavigationMessagesGenerator {
    public void logUnsavedAnswer();

    public void logNotChangedQuestion();

    String getNonSelezionatoMessage();
}
