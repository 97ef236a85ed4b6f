/*
 * Plain data record whose accessors, equals, hashCode and toString Lombok generates.
 */
package it.calvino.cpd.store;

import java.util.List;

import lombok.Data;

@Data
public class AnswerRestoreData {

    String idDomanda;
    String selectedAnswer;
    String testoRisposta;
    String timeStamp;
    List<String> ordineRisposte;

}
