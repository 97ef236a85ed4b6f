/*
 * Anything that can report its question count and whether every question is open.
 */
package it.calvino.cpd.repository.domain;

public interface IQuestionsContainer {
  public int getQuestionsCount();

  public Boolean hasOnlyOpenQuestions();
}
