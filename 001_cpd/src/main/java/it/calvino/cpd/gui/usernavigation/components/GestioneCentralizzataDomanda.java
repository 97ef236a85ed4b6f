/*
 * Coordinates the question-by-question flow of an exam module for the GUI. Each navigation call
 * moves the shared pointer held by the IStatoDomande bean, may record the direction through the
 * bounds-checking navigation logger, and then asks the administering panel to repaint. Answers and
 * module endings are persisted through IProvaEsameDAO, which receives the question the pointer
 * currently selects. Spring creates the bean lazily, so it is only built when first needed.
 */
package it.calvino.cpd.gui.usernavigation.components;

import it.calvino.cpd.gui.pannellosomministradomanda.IAccessoPannelloSomministraDomanda;
import it.calvino.cpd.gui.usernavigation.IGestioneCentralizzataDomanda;
import it.calvino.cpd.gui.utils.DomandeModuleCorrente;
import it.calvino.cpd.interfaces.ILogNavigationWithBoundCheck;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.IStatoDomande;
import it.calvino.cpd.question.DomandaGui;

import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class GestioneCentralizzataDomanda implements IGestioneCentralizzataDomanda {

    @Autowired
    private IStatoDomande accessoDomandaCorrente;

    @Autowired
    private DomandeModuleCorrente domandeModuleCorrente;

    @Autowired
    private ILogNavigationWithBoundCheck logNavigationWithBoundCheck;

    @Autowired
    private IProvaEsameDAO provaEsameDAO;

    @Autowired
    private IAccessoPannelloSomministraDomanda accessoPannelloSomministraDomanda;

    @Autowired
    IRuntimeExam runtimeExam;

    @Override
    public void salvaRispostaCorrente(IProvaEsameDAO.MotivoScrittura motivoScrittura) {

        DomandaGui domandaCorrente = accessoDomandaCorrente.getCurrentDomanda();
        domandaCorrente.confermaRisposta();
        domandaCorrente.setTimeStampRisposta(new Timestamp(System.currentTimeMillis()));

        provaEsameDAO.scriviConMotivazioneParametrica(motivoScrittura, domandaCorrente);
    }

    @Override
    public void goBack() {
        // The pointer moves first, and the log call and the repaint both run after it;
        // goBackDontLog and goForwardNoLog follow the same order without the log step.
        accessoDomandaCorrente.decrementOne();
        logNavigationWithBoundCheck.logWithArrayBoundsCheck(ILogNavigationWithBoundCheck.NavDirection.INDIETRO);
        paintCurrentQuestion();
    }

    @Override
    public void goBackDontLog() {
        accessoDomandaCorrente.decrementOne();
        paintCurrentQuestion();
    }

    @Override
    public void goForwardNoLog() {
        accessoDomandaCorrente.incrementOne();
        paintCurrentQuestion();
    }

    @Override
    public void goForward() {
        accessoDomandaCorrente.incrementOne();
        logNavigationWithBoundCheck.logWithArrayBoundsCheck(ILogNavigationWithBoundCheck.NavDirection.AVANTI);
        paintCurrentQuestion();
    }

    @Override
    public void apriPannelloRiepilogoDomande() {
        int pointer = accessoDomandaCorrente.getPointer();
        // In read-only mode the jump to the summary is not logged, but the summary is still shown;
        // the message names the question id and its pointer position.
        if (!runtimeExam.isReadOnlyMode()) {
            provaEsameDAO.log("GO TO SUMMARY - from (" + domandeModuleCorrente
                    .pointerToQuestionId(pointer) + ", position "
                    + pointer + ") to summary");
        }
        accessoPannelloSomministraDomanda
                .getPannelloSomministraDomanda().removeAllAndShowAllQuestions();
    }

    @Override
    public void paintCurrentQuestion() {
        accessoPannelloSomministraDomanda
                .getPannelloSomministraDomanda().commonAfterAvantiIndietro();
    }

    @Override
    public void fineModuloSenzaSalvataggio() {
        provaEsameDAO.endModule();
    }

    @Override
    public void fineModuloEIdDomanda(IProvaEsameDAO.MotivoScrittura motivoScrittura) {
        // Unlike salvaRispostaCorrente, the question is written as it stands, with no confirmation
        // and no new timestamp.
        provaEsameDAO.scriviConMotivazioneParametrica(motivoScrittura, accessoDomandaCorrente.getCurrentDomanda());
    }

}
