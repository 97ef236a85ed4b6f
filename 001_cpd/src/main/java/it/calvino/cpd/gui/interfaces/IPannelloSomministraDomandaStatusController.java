package it.calvino.cpd.gui.interfaces;

import it.calvino.cpd.gui.pannellosomministradomanda.PannelloSomministraDomanda;

/**
 * Controls the aspect related to the opening and closing of PannelloSomministraDomanda and related view states.
 *
 *
 */
public interface IPannelloSomministraDomandaStatusController
{
    public void setRiepilogoMode();

    public void setDomandaMode();
    
    public void writeCurrentQuestionInfos();
    
    public PannelloSomministraDomanda.Mode getMode();

}
