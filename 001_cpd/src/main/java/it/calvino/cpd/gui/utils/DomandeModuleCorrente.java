/*
 * Gives counts and id lookups over the question array of the exam's current runtime module, and
 * hands the counting to ScoreCalculator. Every call fetches the array again from the runtime exam,
 * so the results follow a change of module without any caching here.
 */
package it.calvino.cpd.gui.utils;

import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.runtime.IRuntimeModule;

import org.springframework.beans.factory.annotation.Autowired;

public class DomandeModuleCorrente {

    @Autowired
    private IRuntimeExam runtimeExam;

    public DomandaGui[] getArrayDomandeGUI() {
        return getCurrentRuntimeModule().getDomandaGuis();
    }

    public int getNumeroDomande() {
        return getArrayDomandeGUI().length - 1; //perchè il primo al posto 0 non è una domanda va eliminato
    }

    public int getRisposteNonDate() {
        return ScoreCalculator.getRisposteNonDateStatic(getArrayDomandeGUI());
    }

    public int getRisposteDate() {
        return ScoreCalculator.getRisposteDateStatic(getArrayDomandeGUI());
    }

    public int getRisposteEsatte() {
        return ScoreCalculator.getRisposteEsatteStatic(getArrayDomandeGUI());
    }

    private IRuntimeModule getCurrentRuntimeModule() {
        return runtimeExam.getCurrentRuntimeModule();
    }

    /**
     * The pointer indexes the raw array, so pointer 0 is the non-question slot and the first real
     * question is 1; a pointer out of range throws ArrayIndexOutOfBoundsException.
     */
    public String pointerToQuestionId(int pointer) {
        return getArrayDomandeGUI()[pointer].getQuestion().getId();
    }

}
