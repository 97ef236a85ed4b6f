package it.calvino.cpd.gui.interfaces;

import javax.swing.JPanel;

public interface IPannelloSomministraDomanda
{
    public void goDomanda(String pNumeroDomandaOrario);

    /**
     * pulisce il body dalle eventuali domandeReadOnly e aggiunge le nuove riaprendo lo scroll da 0
     */
    public void removeAllAndShowAllQuestions();

    /**
     * common operations in a moveTo() operation
     */
    public void commonAfterAvantiIndietro();

    public void endTest();

    /**
     * Ottieni il button panel della specifica domanda
     *
     * @return bottoni + radio buttons
     */
    public JPanel showDomandaAndBuildComponents();

    public void showFirstPostExamPage();

    public void terminaReadOnly();
}
