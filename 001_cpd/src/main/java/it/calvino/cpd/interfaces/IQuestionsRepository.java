package it.calvino.cpd.interfaces;

import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.store.TestRestoreData;

/**
 * Fornisce l'istanza della prova con il fetch delle domande e relative opzioni
 */
public interface IQuestionsRepository {
	Exam getExamInstance();

	/***
	 * Implementation must restore answers and IDs of displayed (and shuffled) options also
	 */
	Exam restoreExamInstance(TestRestoreData restoreData);

	void setExam(Exam exam);

}
