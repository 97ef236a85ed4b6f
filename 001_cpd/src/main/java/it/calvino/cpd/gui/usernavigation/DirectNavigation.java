/*
 * Navigation strategy with no confirmation dialogs: each action runs at once through
 * IGestioneCentralizzataDomanda. Where the answer has changed, it is saved first, with a
 * MotivoScrittura that names the action (INDIETRO, CONF_RISPOSTA or LISTA_DOMANDE), and then the
 * move happens. The unanswered cases skip the prompt and move directly. Module end reads the panel
 * mode and the current question's changed flag to choose how to close, so an edit is not lost when
 * the module ends.
 */
package it.calvino.cpd.gui.usernavigation;

import it.calvino.cpd.events.ModuleEndEvent;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomandaStatusController;
import it.calvino.cpd.gui.pannellosomministradomanda.PannelloSomministraDomanda;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IStatoDomande;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DirectNavigation implements IUserNavigation {

    private static final Logger log = LoggerFactory.getLogger(DirectNavigation.class);

    @Autowired
    private IGestioneCentralizzataDomanda gestioneCentralizzataDomanda;

    @Autowired
    private IStatoDomande accessoDomandaCorrente;

    @Autowired
    private IPannelloSomministraDomandaStatusController pannelloSomministraDomandaStatusController;

    @Override
    public void goBack() {
        log.debug("goBack");
        gestioneCentralizzataDomanda.goBack();
    }

    @Override
    public void navigazioneNonRisposto() {
        log.debug("navigazioneNonRisposto");
        // Unlike ConfirmNavigation, leaving an unanswered question needs no confirmation.
        gestioneCentralizzataDomanda.goBack();
    }

    @Override
    public void backAnswerChanged() {
        log.debug("backAnswerChanged");
        // The edit is saved before the move, and goBackDontLog follows because the save has
        // already recorded the exit under INDIETRO.
        gestioneCentralizzataDomanda.salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura.INDIETRO);
        gestioneCentralizzataDomanda.goBackDontLog();
    }

    @Override
    public void forwardAnswered() {
        log.debug("forwardAnswered");
        gestioneCentralizzataDomanda.salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura.CONF_RISPOSTA);
        gestioneCentralizzataDomanda.goForwardNoLog();
    }

    @Override
    public void forwardNoAnswer() {
        log.debug("forwardNoAnswer");
        // Moves on even though the question has no answer.
        gestioneCentralizzataDomanda.goForward();
    }

    @Override
    public void goToListaNoRispostaSelected() {
        log.debug("goToListaNoRispostaSelected");
        gestioneCentralizzataDomanda.apriPannelloRiepilogoDomande();
    }

    @Override
    public void forwardAlreadyAnswered() {
        log.debug("forwardAlreadyAnswered");
        gestioneCentralizzataDomanda.goForward();
    }

    @Override
    public void goToListaAnswerChanged() {
        log.debug("goToListaAnswerChanged");
        // The save is tagged LISTA_DOMANDE and happens before the list opens, so the list reflects
        // the new answer.
        gestioneCentralizzataDomanda.salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura.LISTA_DOMANDE);
        gestioneCentralizzataDomanda.apriPannelloRiepilogoDomande();
    }

    @Override
    public void goToLista() {
        gestioneCentralizzataDomanda.apriPannelloRiepilogoDomande();
    }

    /**
     * senza modificare lo stato, se non avvenuto, salva la modifica e torna al menu
     */
    @Override
    public void onApplicationEvent(ModuleEndEvent event) {
        log.info("ModuleEndEvent directNavigation");
        // In summary-list mode there is no edited answer to keep, so the module ends without a
        // write.
        if (pannelloSomministraDomandaStatusController.getMode() == PannelloSomministraDomanda.Mode.RIEPILOGO) {
            gestioneCentralizzataDomanda.fineModuloSenzaSalvataggio();
        }
        else {
            // A changed answer is saved with the end-of-module reason; otherwise only the module
            // end and the current question id are recorded.
            if (accessoDomandaCorrente.getCurrentDomanda().isAnswerChanged())
                gestioneCentralizzataDomanda.salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura.FINE_MODULO_E_SALVATAGGIO);
            else
                gestioneCentralizzataDomanda.fineModuloEIdDomanda(IProvaEsameDAO.MotivoScrittura.FINE_MODULO_E_ID_DOMANDA);
        }
    }

    @Override
    public void forwardReadOnly() {
        log.debug("forwardReadOnly");
        gestioneCentralizzataDomanda.goForwardNoLog();
    }

    @Override
    public TestButton getBtnBack() {
        // Arrow-style images distinguish this mode's buttons from ConfirmNavigation's, while the
        // action names stay the same.
        return new TestButton("images/torna-precedente-arrow.png",
                "images/torna-precedente-arrow-roll.png", "images/torna-precedente-arrow-pressed.png",
                TestButton.ButtonActions.TORNA_INDIETRO.name());
    }

    @Override
    public TestButton getBtnFrwd() {
        return new TestButton("images/procedi-arrow.png",
                "images/procedi-arrow-roll.png",
                "images/procedi-arrow-pressed.png",
                TestButton.ButtonActions.VAI_AVANTI.name());
    }
}
