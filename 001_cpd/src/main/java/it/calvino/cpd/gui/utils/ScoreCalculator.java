/*
 * Static helpers that total scores and count answered, unanswered and correct questions over a
 * module's question array, with no state kept between calls.
 */
package it.calvino.cpd.gui.utils;

import it.calvino.cpd.question.ClosedDomandaGui;
import it.calvino.cpd.question.DomandaGui;

import java.math.BigDecimal;

/**
 * Conteggi e punteggio calcolati sull'array delle domande di un modulo.
 * La posizione 0 dell'array non è una domanda e viene saltata.
 */
public class ScoreCalculator {

    private static final BigDecimal due = new BigDecimal(2);

    public static BigDecimal calcolaPunteggioDecimaleStatic(DomandaGui[] arrayDomandeGUI, boolean doublePoints) {
        BigDecimal punteggio = new BigDecimal(0); //dichiarato e inizializzato
        // Adds each question's BigDecimal score and doubles the total when doublePoints is set;
        // scores 1, 0.5 and 0 give 1.5, or 3.0 doubled. An array of length 0 or 1 gives 0.
        for (int i = 1; i < arrayDomandeGUI.length; i++) {

            punteggio = punteggio.add(arrayDomandeGUI[i].getPunteggio());
        }

        return doublePoints ? punteggio.multiply(due) : punteggio;
    }

    public static int getRisposteNonDateStatic(DomandaGui[] arrayDomandeGUI) {
        int counter = 0;
        for (int i = 1; i < arrayDomandeGUI.length; i++) {
            // The unanswered and answered counts split on the same isAnswered test, so together
            // they equal length - 1.
            if (!arrayDomandeGUI[i].isAnswered()) {
                counter++;
            }
        }
        return counter;
    }

    public static int getRisposteDateStatic(DomandaGui[] arrayDomandeGUI) {
        int counter = 0;
        for (int i = 1; i < arrayDomandeGUI.length; i++) {
            if (arrayDomandeGUI[i].isAnswered()) {
                counter++;
            }
        }
        return counter;
    }

    public static int getRisposteEsatteStatic(DomandaGui[] arrayDomandeGUI) {
        int counter = 0;
        for (int i = 1; i < arrayDomandeGUI.length; i++) {
            // Only closed questions count, so an open-ended question never adds to this total
            // whatever isCorrectAnswer returns.
            if ((arrayDomandeGUI[i] instanceof ClosedDomandaGui) && arrayDomandeGUI[i].isCorrectAnswer()) {
                counter++;
            }
        }
        return counter;
    }

}
