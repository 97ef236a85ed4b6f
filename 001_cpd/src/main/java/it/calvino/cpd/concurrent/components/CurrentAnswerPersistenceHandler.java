/*
 * Holds the question id, answer text and display mode for a single answer, and writeToTempFile
 * passes the id and text to the temporary-file DAO. As a prototype bean, each lookup returns a new
 * instance, so a caller fills its own copy through the setters and then asks it to write.
 */
package it.calvino.cpd.concurrent.components;

import it.calvino.cpd.gui.pannellosomministradomanda.PannelloSomministraDomanda;
import it.calvino.cpd.interfaces.ITmpFileDAO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Persists the current answer to the temporary file.
 *
 */
@Component
@Scope("prototype")
public class CurrentAnswerPersistenceHandler {

	private static final Logger log = LoggerFactory.getLogger(CurrentAnswerPersistenceHandler.class);

	@Autowired
	private ITmpFileDAO fileDao;

	private PannelloSomministraDomanda.Mode visualizationMode;

	private String questionId;

	private String answerText;

	/**
	 * The setters for questionId and answerText must be called first; the fields are passed to the
	 * DAO as they stand, including null if they were never set.
	 */
	public void writeToTempFile() {
		log.info("Writing to temporary file question '{}'", questionId);
		fileDao.writeTmpFile(questionId, answerText);
	}

	public PannelloSomministraDomanda.Mode getVisualizationMode() {
		return visualizationMode;
	}

	public void setVisualizationMode(PannelloSomministraDomanda.Mode visualizationMode) {
		this.visualizationMode = visualizationMode;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerText() {
		return answerText;
	}

	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}

}
