/*
 * Central controller both navigation strategies call to save answers, move between questions, open
 * the summary list and end the module.
 */
package it.calvino.cpd.gui.usernavigation;

import it.calvino.cpd.interfaces.IProvaEsameDAO;

public interface IGestioneCentralizzataDomanda {
    public void salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura motivoScrittura);

    public void fineModuloEIdDomanda(IProvaEsameDAO.MotivoScrittura motivoScrittura);

    public void goBack();

    public void goBackDontLog();

    public void goForwardNoLog();

    public void goForward();

    public void apriPannelloRiepilogoDomande();

    void paintCurrentQuestion();

    public void fineModuloSenzaSalvataggio();
}
