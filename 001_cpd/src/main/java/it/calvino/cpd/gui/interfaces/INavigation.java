package it.calvino.cpd.gui.interfaces;

import it.calvino.cpd.gui.TestPanelManager;

public interface INavigation
{
    /**
     * All actual GUI pages
     *
     */
    public enum PagineTPM
    {
        START,             //It defines ready state for language chooser.
        EMPTY_PAGE,        //temp. page to do practical transitions or just wait during long operations
        SCELTA_SCUOLE,
        SCELTA_LINGUA,
        INPUT_CODICE_SBLOCCO,
        ISTRUZIONI,
        DOMANDE,
        NO_PAGE;
        public PagineTPM getNext()
        {
            return PagineTPM.values()[(this.ordinal()+1) % PagineTPM.values().length];
        }
        public PagineTPM getPrevious()
        {
            return PagineTPM.values()[(this.ordinal()-1+PagineTPM.values().length) % PagineTPM.values().length];
        }
    }

    /**
     * Returns the current page
     */
    PagineTPM getCurrentPage();

    /**
     * Navigation to next page
     */
    public void navigateToNextPage();

    /**
     * Handles navigation-related current state
     */
    void handleNavigation();


    /**
     * set the current navigation state.
     */
    void setCurrentPage(PagineTPM value);


    /**
     * Handles the part of the navigation related to the PostExamPages menu
     */
    public void gotoNextPostExamScreen(TestPanelManager.PostExamPages requestingPage);
}
