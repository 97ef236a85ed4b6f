/*
 * Starts questionnaire generation, which the implementation runs on a background worker.
 */
package it.calvino.cpd.questionario;

public interface IGeneratoreQuestionario {

	void generaQuestionarioViaWorker();
	
}
