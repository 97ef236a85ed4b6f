/*
 * Loads a whole Exam, or a single Question looked up by its string id.
 */
package it.calvino.cpd.interfaces;

import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Question;

public interface IExamParser {
	Question loadQuestion(String id);

	Exam loadExam();
}
