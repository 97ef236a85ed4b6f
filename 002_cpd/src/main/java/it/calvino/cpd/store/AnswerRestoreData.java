package it.calvino.cpd.store;

import java.util.List;

public class AnswerRestoreData {

    String idDomanda;
    String selectedAnswer;
    String testoRisposta;
    String timeStamp;
    List<String> ordineRisposte;

    public String getIdDomanda() {
        return idDomanda;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public String getTestoRisposta() {
        return testoRisposta;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<String> getOrdineRisposte() {
        return ordineRisposte;
    }

    public void setIdDomanda(String idDomanda) {
        this.idDomanda = idDomanda;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public void setTestoRisposta(String testoRisposta) {
        this.testoRisposta = testoRisposta;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setOrdineRisposte(List<String> ordineRisposte) {
        this.ordineRisposte = ordineRisposte;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnswerRestoreData)) return false;
        AnswerRestoreData other = (AnswerRestoreData) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$idDomanda = this.getIdDomanda();
        Object other$idDomanda = other.getIdDomanda();
        if (this$idDomanda == null ? other$idDomanda != null : !this$idDomanda.equals(other$idDomanda)) return false;
        Object this$selectedAnswer = this.getSelectedAnswer();
        Object other$selectedAnswer = other.getSelectedAnswer();
        if (this$selectedAnswer == null ? other$selectedAnswer != null : !this$selectedAnswer.equals(other$selectedAnswer))
            return false;
        Object this$testoRisposta = this.getTestoRisposta();
        Object other$testoRisposta = other.getTestoRisposta();
        if (this$testoRisposta == null ? other$testoRisposta != null : !this$testoRisposta.equals(other$testoRisposta))
            return false;
        Object this$timeStamp = this.getTimeStamp();
        Object other$timeStamp = other.getTimeStamp();
        if (this$timeStamp == null ? other$timeStamp != null : !this$timeStamp.equals(other$timeStamp)) return false;
        Object this$ordineRisposte = this.getOrdineRisposte();
        Object other$ordineRisposte = other.getOrdineRisposte();
        if (this$ordineRisposte == null ? other$ordineRisposte != null : !this$ordineRisposte.equals(other$ordineRisposte))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AnswerRestoreData;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $idDomanda = this.getIdDomanda();
        result = result * PRIME + ($idDomanda == null ? 43 : $idDomanda.hashCode());
        Object $selectedAnswer = this.getSelectedAnswer();
        result = result * PRIME + ($selectedAnswer == null ? 43 : $selectedAnswer.hashCode());
        Object $testoRisposta = this.getTestoRisposta();
        result = result * PRIME + ($testoRisposta == null ? 43 : $testoRisposta.hashCode());
        Object $timeStamp = this.getTimeStamp();
        result = result * PRIME + ($timeStamp == null ? 43 : $timeStamp.hashCode());
        Object $ordineRisposte = this.getOrdineRisposte();
        result = result * PRIME + ($ordineRisposte == null ? 43 : $ordineRisposte.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AnswerRestoreData(idDomanda=" + this.getIdDomanda() + ", selectedAnswer=" + this.getSelectedAnswer() + ", testoRisposta=" + this.getTestoRisposta() + ", timeStamp=" + this.getTimeStamp() + ", ordineRisposte=" + this.getOrdineRisposte() + ")";
    }
}
