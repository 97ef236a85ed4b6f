/*
 * Builds localized messages about whichever question the shared question state reports as current,
 * and either writes them to the exam log through the DAO or returns them to the caller. Each
 * method reads the current question afresh, so the text always matches the question that is
 * current when the call is made, and the two log messages take the question id as their only
 * parameter.
 */
package it.calvino.cpd.gui.usernavigation.components;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.usernavigation.INavigationMessagesGenerator;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IStatoDomande;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.repository.domain.Question;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Lazy singleton bean: Spring creates it on first use rather than when the context starts.
 */
@Component
@Lazy
public class NavigationMessages implements INavigationMessagesGenerator {

    @Autowired
    private IProvaEsameDAO provaEsameDAO;

    @Autowired
    private IStatoDomande accessoDomandaCorrente;

    @Override
    public void logUnsavedAnswer() {
        provaEsameDAO.log(getLogMsgUnsavedAnswer());
    }

    @Override
    public void logNotChangedQuestion() {
        provaEsameDAO.log(getLogMsgNotChangedQuestion());
    }

    private String getLogMsgUnsavedAnswer() {
        DomandaGui domandaCorrente = accessoDomandaCorrente.getCurrentDomanda();
        String questionId = domandaCorrente.getQuestion().getId();
        return Messages.getStringParams("PannelloSomministraDomanda.rispostaNonSalvata", new Object[]{questionId});
    }

    private String getLogMsgNotChangedQuestion() {
        DomandaGui domandaCorrente = accessoDomandaCorrente.getCurrentDomanda();
        return Messages.getStringParams("PannelloSomministraDomanda.domandaNonAbbandonata",
                new Object[]{domandaCorrente.getQuestion().getId()});
    }

    @Override
    public String getNonSelezionatoMessage() {
        // Only OPEN_ENDED gets the open text; every other question type falls through to the
        // closed variant.
        if (accessoDomandaCorrente.getCurrentDomanda().getQuestion().getType().equals(Question.Type.OPEN_ENDED)) {
            return Messages.getString("PannelloSomministraDomanda.nonSelezionato.open");
        }
        return Messages.getString("PannelloSomministraDomanda.nonSelezionato.closed");
    }

}
