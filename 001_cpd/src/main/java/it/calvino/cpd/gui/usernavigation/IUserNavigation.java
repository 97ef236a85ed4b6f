package it.calvino.cpd.gui.usernavigation;

import it.calvino.cpd.events.ModuleEndEvent;
import it.calvino.cpd.gui.TestButton;

import org.springframework.context.event.EventListener;

public interface IUserNavigation {
    /**
     * va indietro, salva lo stato se è stata cambiata la risposta
     */
    public void goBack();

    public void navigazioneNonRisposto();

    /**
     * Vai indietro, se è stata cambiata la risposta viene chiesto
     * all'utente di confermare
     */
    public void backAnswerChanged();

    /**
     * conferma la domanda gia risposta e prosegui alla prossima
     */
    public void forwardAnswered();

    /**
     * prosegui alla prossima domanda senza avere dato risposta
     */
    public void forwardNoAnswer();

    /**
     * prosegui alla pagina riassuntiva delle domande (lista)
     */
    public void goToListaNoRispostaSelected();

    /**
     * con una domanda già risposta e confermata vai avanti
     */
    public void forwardAlreadyAnswered();

    public void goToListaAnswerChanged();

    /**
     * prosegui alla pagina riassuntiva delle domande (lista)
     */
    public void goToLista();

    /**
     * torna al menu chiudendo il modulo senza salvare la risposta
     */
    @EventListener
    public void onApplicationEvent(ModuleEndEvent event);

    /**
     * vai avanti, in modalita' read only (vedi controllo domanda)
     */
    public void forwardReadOnly();

    public TestButton getBtnBack();

    public TestButton getBtnFrwd();

    enum UserNavigationMode {
        CONFIRM, // INDIETRO_CONFERMA-PROCEDI
        DIRECT // INDIETRO-PROCEDI
    }
}
