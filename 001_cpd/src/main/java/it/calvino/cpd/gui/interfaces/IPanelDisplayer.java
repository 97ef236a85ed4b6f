package it.calvino.cpd.gui.interfaces;

/**
 * All panels that are managed by TestPanelManager must implement this interface
 *
 *
 */
public interface IPanelDisplayer
{
    /**
     * The method in charge of building the panel and displaying it via its calling
     */
    public void displayPanel();
}
