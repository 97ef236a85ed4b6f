package it.calvino.cpd;

/**
 * Parametri della configurazione a runtime usati dalla persistenza
 */
public interface IReducedRuntimeParameters {

	String getCodiceEtichetta();

	Constants.SpecialTimeMode getSpecialTimeMode();

	int getAnswersNumber();
}
