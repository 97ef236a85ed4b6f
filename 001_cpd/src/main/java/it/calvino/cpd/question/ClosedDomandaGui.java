/*
 * Models a closed, multiple-choice question with two answer indices: idSelezionato, the selection
 * not yet confirmed, and idRisposta, the confirmed answer. Both are -1 when empty. The GUI sets a
 * selection, confermaRisposta copies it into the confirmed answer, cleanDirtyness reverts the
 * selection to the confirmed answer, and annullaRisposta clears both. A confirmed index of 0
 * counts as correct. The order in which answers are shown lives in ordine, optionally shuffled,
 * and is written out 1-based.
 */
package it.calvino.cpd.question;

import it.calvino.cpd.Constants;
import it.calvino.cpd.repository.domain.Question;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.text.Document;

public class ClosedDomandaGui extends DomandaGui {

    private int idRisposta;

    private int idSelezionato;

    /**
     * Permutation of 0..answersNumber-1 giving the display order of the answers.
     */
    private int[] ordine;

    private int answersNumber;

    public ClosedDomandaGui(Question question, int questionPositionInQuestionSet, int questionSetPositionInSubject, int answersNumber, boolean randomShuffleAnswers) {
        super(question, questionPositionInQuestionSet, questionSetPositionInSubject);
        this.idRisposta = -1;
        this.idSelezionato = -1;
        this.answersNumber = answersNumber;
        // An answersNumber of zero gives an empty order, and shuffle then does nothing.
        ordine = new int[answersNumber];
        // Inizializzo l'ordine in maniera crescente
        initializeAnswers();

        if (randomShuffleAnswers) {
            // Se necessario mescolo l'ordine in maniera casuale
            shuffle();
        }
    }

    @Override
    public void setIdSelezionato(int idSelezionato) {
        this.idSelezionato = idSelezionato;
    }

    @Override
    public void annullaRisposta() {
        idRisposta = -1;
        idSelezionato = -1;
    }

    public boolean isRispostaSelected() {
        return idSelezionato != -1;
    }

    @Override
    public boolean isAnswered() {
        return idRisposta != -1;
    }

    @Override
    public boolean isAnswerChanged() {
        // True while a selection differs from the confirmed answer; after annullaRisposta both are
        // -1, so this is false.
        return idRisposta != idSelezionato;
    }

    @Override
    public void confermaRisposta() {
        idRisposta = idSelezionato;
    }

    @Override
    public boolean isCorrectAnswer() {
        // Scoring depends only on the confirmed index being 0, not on the shuffled display order.
        return idRisposta == 0;
    }

    /**
     * Method for shuffling the answers.
     */
    private void shuffle() {

        Random rgen = new Random();

        for (int i = 0; i < answersNumber; i++) {
            // Fisher–Yates step: swaps slot i with a random slot from i to length-1, e.g. for
            // length 4 and i=1 it picks 1, 2 or 3, so every order is equally likely.
            int randomPosition = i + rgen.nextInt(ordine.length - i);
            int temp = ordine[i];
            ordine[i] = ordine[randomPosition];
            ordine[randomPosition] = temp;
        }


    }

    private void initializeAnswers() {
        for (int i = 0; i < ordine.length; i++) {
            ordine[i] = i;
        }
    }

    @Override
    public Document initWorkText() {
        throw new UnsupportedOperationException("Le domande chiuse non hanno un testo di lavoro");
    }

    @Override
    public Document getWorkText() {
        throw new UnsupportedOperationException("Le domande chiuse non hanno un testo di lavoro");
    }

    public List<String> printToFile() {
        List<String> lista = new ArrayList<>();
        lista.add(this.getQuestion().getId());
        lista.addAll(estraiRisposte());
        // Shifted to 1-based, so an unanswered question is written as "0".
        lista.add(String.valueOf(getIdRisposta() + 1));
        lista.add("");
        // The time of the answer is written only if one was recorded; otherwise the field is
        // empty.
        lista.add(getTimeStampRisposta() != null ? Constants.M_FORM_SOLO_ORA.format(getTimeStampRisposta()) : "");
        return lista;
    }

    public List<String> estraiRisposte() {
        List<String> tmpList = new ArrayList<>();
        for (int i : ordine) {
            tmpList.add(String.valueOf(i + 1));
        }
        return tmpList;
    }

    @Override
    public BigDecimal getPunteggio() {
        if (isAnswered()) {
            if (isCorrectAnswer()) {
                return Constants.M_DOMANDA_OK;
            } else {
                return Constants.M_DOMANDA_KO;
            }
        } else {
            return Constants.M_DOMANDA_NUL;
        }
    }

    public String printRispostaConfermata() {
        return String.valueOf(getIdRisposta() + 1);
    }

    @Override
    public void cleanDirtyness() {
        // Drops an unconfirmed selection by copying the confirmed index back over it.
        idSelezionato = idRisposta;
    }

    public String getNotSavedAnswer() {
        // The pending selection, 1-based; "0" when nothing is selected.
        return Integer.toString(idSelezionato + 1);
    }

    @Override
    public int getIdRisposta() {
        return idRisposta;
    }

    public int getIdSelezionato() {
        return idSelezionato;
    }

    @Override
    public int[] getOrdine() {
        // Returns the internal array itself, so a caller that changes it changes this question's
        // order.
        return ordine;
    }

}
