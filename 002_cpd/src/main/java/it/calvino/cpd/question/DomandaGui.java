package it.calvino.cpd.question;

import it.calvino.cpd.repository.domain.Question;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.text.Document;

/** Classe base per la gestione delle domande in GUI
 *  base class for managing graphical user interface questions
 *
 * */
public abstract class DomandaGui {

  /**
   * This is the original question without user data
   */
  private final Question question;

  /**
   * The position of the question within its question set
   */
  private int questionPositionInQuestionSet;

  private Timestamp timeStampRisposta;


  /**
   * The position of the question set it belongs to within its subject.
   */
  private int questionSetPositionInSubject;

  /**
   * Base constructor
   *
   * @param question                      The question
   * @param questionPositionInQuestionSet The position of the question within its question set
   * @param questionSetPositionInSubject  The position of the question set within its subject
   */
  public DomandaGui(Question question, int questionPositionInQuestionSet, int questionSetPositionInSubject) {
    this.questionPositionInQuestionSet = questionPositionInQuestionSet;
    this.questionSetPositionInSubject = questionSetPositionInSubject;
    this.question = question;
  }

  public Timestamp getTimeStampRisposta() {
    return timeStampRisposta;
  }

  public void setTimeStampRisposta(Timestamp timeStampRisposta) {
    this.timeStampRisposta = timeStampRisposta;
  }

  /**
   * Annulla la risposta data alla domanda
   */
  public abstract void annullaRisposta();

  /**
   * Setta una risposta selezionata ma non confermata
   * @param idSelezionato
   */
  public abstract void setIdSelezionato(int idSelezionato);

  /**
   * Retrieves the worktext of the relative answers, a worktext is a swing's Document
   * containing the layout used for rendering the answers on the screen
   *
   * @return the corresponding worktext (Document) layout for rendering the answers on screen
   */
  public abstract Document getWorkText();

  public abstract int[] getOrdine();

  /**
   * Conferma una risposta data (dalla pagina DomandeGui), selezionata
   */
  public abstract void confermaRisposta();

  public abstract boolean isRispostaSelected();

  public abstract boolean isAnswerChanged();

  public abstract boolean isAnswered();

  public abstract boolean isCorrectAnswer();

  public abstract String getNotSavedAnswer();

  public abstract List<String> printToFile();

  public abstract int getIdRisposta();

  /**
   *
   * @return the points for this question
   */
  public abstract BigDecimal getPunteggio();

  /**
   * Build a worktext, the layout for containing the answers
   *
   * @return the result of the generated worktext
   */
  public abstract Document initWorkText();

  /**
   * @return the representation of the confirmed answer
   */
  public abstract String printRispostaConfermata();


  public abstract void cleanDirtyness();

  /**
   *
   * @return the current question
   */
  public Question getQuestion() {
    return question;
  }


  // Getters and setters

  /**
   * Sets the current question index
   *
   * @param questionPositionInQuestionSet
   */
  public void setQuestionPositionInQuestionSet(int questionPositionInQuestionSet) {
    this.questionPositionInQuestionSet = questionPositionInQuestionSet;
  }

  /**
   *
   * @return the current question index
   */
  public int getQuestionPositionInQuestionSet() {
    return questionPositionInQuestionSet;
  }

  /**
   * Sets the position in the subject only question list
   *
   * @param questionSetPositionInSubject the position in the subject only
   *        question list
   */
  public void setQuestionSetPositionInSubject(int questionSetPositionInSubject) {
    this.questionSetPositionInSubject = questionSetPositionInSubject;
  }

  /**
   * Returns the position in the subject only question list
   *
   * @return the position in the subject only question list
   */
  public int getQuestionSetPositionInSubject() {
    return questionSetPositionInSubject;
  }
}
