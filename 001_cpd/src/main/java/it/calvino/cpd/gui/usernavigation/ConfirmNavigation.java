/*
 * Navigation strategy that asks the user to confirm before leaving a question that is unanswered
 * or has an unconfirmed changed answer. Each action handler delegates the movement to the shared
 * IGestioneCentralizzataDomanda, and the prompts come from passwordProtectedDialogFactory. Only a
 * YES_OPTION result continues; any other value (No or a closed dialog) keeps the user on the
 * current question. A changed answer is written only by forwardAnswered; the other exits discard
 * it after the user agrees. Module end is handled as a Spring application event and closes the
 * module without saving.
 */
package it.calvino.cpd.gui.usernavigation;

import it.calvino.cpd.Messages;
import it.calvino.cpd.events.ModuleEndEvent;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.interfaces.IProvaEsameDAO;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfirmNavigation implements IUserNavigation {

    private static final Logger log = LoggerFactory.getLogger(ConfirmNavigation.class);

    @Autowired
    private IDialogFactory passwordProtectedDialogFactory;

    @Autowired
    private IGestioneCentralizzataDomanda gestioneCentralizzataDomanda;

    @Autowired
    private INavigationMessagesGenerator navigationMessagesGenerator;

    /**
     * va indietro, salva lo stato se è stata cambiata la risposta
     */
    @Override
    public void goBack() {
        log.debug("goBack");
        gestioneCentralizzataDomanda.goBack();
    }

    @Override
    public void navigazioneNonRisposto() {
        log.debug("navigazioneNonRisposto");
        // Going back from an unanswered question needs confirmation; declining does nothing, so
        // the question stays shown.
        int continua = showNoSelectedQuestionAlert();
        if (continua == JOptionPane.YES_OPTION) {
            gestioneCentralizzataDomanda.goBack();
        }
    }

    /**
     * Shared prompt for the three unanswered cases (back, forward, list), so they all show the
     * same title and message.
     */
    private int showNoSelectedQuestionAlert() {
        return passwordProtectedDialogFactory.showConfirmDialog(
                Messages.getString("PannelloSomministraDomanda.attenzione"),
                navigationMessagesGenerator.getNonSelezionatoMessage());
    }

    /**
     * Vai indietro, se è stata cambiata la risposta viene chiesto
     * all'utente di confermare
     */
    @Override
    public void backAnswerChanged() {
        log.debug("backAnswerChanged");
        int continua = passwordProtectedDialogFactory.showConfirmDialog(Messages.getString("PannelloSomministraDomanda.attenzione"),
                Messages.getString("PannelloSomministraDomanda.nonConfermato"));
        if (continua == JOptionPane.YES_OPTION) {
            // Accepting throws away the edit: the abandonment is logged and goBack runs with no
            // salvaRispostaCorrente call first.
            navigationMessagesGenerator.logUnsavedAnswer();
            goBack();
        }
        else {
            // Declining leaves the changed answer on screen and only logs that the question was
            // kept.
            navigationMessagesGenerator.logNotChangedQuestion();
        }
    }

    /**
     * conferma la domanda gia risposta e prosegui alla prossima
     */
    @Override
    public void forwardAnswered() {
        log.debug("forwardAnswered");
        // The save must run before moving on, so the answer written is the one for the question
        // still current; the NoLog variant is used after the save has already been recorded.
        gestioneCentralizzataDomanda.salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura.CONF_RISPOSTA);
        gestioneCentralizzataDomanda.goForwardNoLog();
    }

    /**
     * prosegui alla prossima domanda senza avere dato risposta
     */
    @Override
    public void forwardNoAnswer() {
        log.debug("forwardNoAnswer");
        int continua = showNoSelectedQuestionAlert();
        if (continua == JOptionPane.YES_OPTION) {
            gestioneCentralizzataDomanda.goForward();
        }
        else {
            // prosegui nella stessa domanda
            gestioneCentralizzataDomanda.paintCurrentQuestion();
        }
    }

    /**
     * prosegui alla pagina riassuntiva delle domande (lista)
     */
    @Override
    public void goToListaNoRispostaSelected() {
        log.debug("goToListaNoRispostaSelected");
        int continua = showNoSelectedQuestionAlert();
        if (continua == JOptionPane.YES_OPTION) {
            // Declining leaves the user on the unanswered question; nothing is repainted here.
            gestioneCentralizzataDomanda.apriPannelloRiepilogoDomande();
        }
    }

    /**
     * con una domanda già risposta e confermata vai avanti
     */
    @Override
    public void forwardAlreadyAnswered() {
        log.debug("forwardAlreadyAnswered");
        gestioneCentralizzataDomanda.goForward();
    }

    @Override
    public void goToListaAnswerChanged() {
        log.debug("goToListaAnswerChanged");
        // Same rule as backAnswerChanged, but the destination is the summary list instead of the
        // previous question.
        int continua = passwordProtectedDialogFactory.showConfirmDialog(Messages.getString("PannelloSomministraDomanda.attenzione"),
                Messages.getString("PannelloSomministraDomanda.nonConfermato"));
        if (continua == JOptionPane.YES_OPTION) {
            navigationMessagesGenerator.logUnsavedAnswer();
            gestioneCentralizzataDomanda.apriPannelloRiepilogoDomande();
        }
        else {
            navigationMessagesGenerator.logNotChangedQuestion();
        }
    }

    /**
     * prosegui alla pagina riassuntiva delle domande (lista)
     */
    @Override
    public void goToLista() {
        // No prompt and no save: this path runs without a pending change.
        gestioneCentralizzataDomanda.apriPannelloRiepilogoDomande();
    }

    /**
     * torna al menu chiudendo il modulo senza salvare la risposta
     */
    @Override
    public void onApplicationEvent(ModuleEndEvent event) {
        log.info("Richiama procedura di fine modulo");
        // Unlike DirectNavigation, the current answer is never saved here, whatever the panel
        // mode.
        gestioneCentralizzataDomanda.fineModuloSenzaSalvataggio();
    }

    /**
     * vai avanti, in modalita' read only (vedi controllo domanda)
     */
    @Override
    public void forwardReadOnly() {
        log.debug("forwardReadOnly");
        gestioneCentralizzataDomanda.goForwardNoLog();
    }

    @Override
    public TestButton getBtnBack() {
        // Each call builds a new button from normal, rollover and pressed images, tagged with the
        // action name that selects the back handler.
        return new TestButton("images/torna-precedente.png",
                "images/torna-precedente-roll.png", "images/torna-precedente-pressed.png",
                TestButton.ButtonActions.TORNA_INDIETRO.name());
    }

    @Override
    public TestButton getBtnFrwd() {
        // Same pattern as getBtnBack, using the confirm-and-proceed images and the forward action.
        return new TestButton("images/conferma-procedi.png",
                "images/conferma-procedi-roll.png", "images/conferma-procedi-pressed.png",
                TestButton.ButtonActions.VAI_AVANTI.name());
    }
}
