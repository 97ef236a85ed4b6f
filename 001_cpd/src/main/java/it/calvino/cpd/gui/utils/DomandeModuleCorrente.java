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
        DomandaGui[] arrayDomandeGUI = getArrayDomandeGUI();
        int counter = ScoreCalculator.getRisposteNonDateStatic(arrayDomandeGUI);
        return counter;
    }

    public int getRisposteDate() {
        DomandaGui[] arrayDomandeGUI = getArrayDomandeGUI();
        int counter = ScoreCalculator.getRisposteDateStatic(arrayDomandeGUI);
        return counter;
    }

    public int getRisposteEsatte() {
        DomandaGui[] arrayDomandeGUI = getArrayDomandeGUI();
        int counter = ScoreCalculator.getRisposteEsatteStatic(arrayDomandeGUI);
        return counter;
    }

    private IRuntimeModule getCurrentRuntimeModule() {
        return runtimeExam.getCurrentRuntimeModule();
    }

    public String pointerToQuestionId(int pointer) {
        return getArrayDomandeGUI()[pointer].getQuestion().getId();
    }

}
