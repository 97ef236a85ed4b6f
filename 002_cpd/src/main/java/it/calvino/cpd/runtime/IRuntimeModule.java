package it.calvino.cpd.runtime;

import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.repository.domain.Module;

import java.math.BigDecimal;

/**
 * Memorizza il riferimento univoco su un module serializzato in sequenza
 *
 *
 */
public interface IRuntimeModule {

    Module getModule();

    BigDecimal getPunteggio() ;

    DomandaGui[] getDomandaGuis();

    void setDomandaGuis(DomandaGui[] domandaGuis) ;

    int getDurationTime();

    void start();

    boolean isRunning();

    void end();

    BigDecimal calcolaPunteggio();

    /**
     * Deve tornare il tempo misurato per i moduli runtime
     * neutralizzato dal tempo di recovery , e quindi dovuto all'intervento diretto
     * del candidato
     * @return
     */
    int getDurationReadOnly();

    void setDurationTime(int durationTime);

    void setPunteggio(BigDecimal punteggio);

    boolean isCompleted();
}
