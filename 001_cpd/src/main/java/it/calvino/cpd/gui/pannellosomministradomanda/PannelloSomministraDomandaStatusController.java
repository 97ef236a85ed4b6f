/*
 * Tracks whether the administration panel is showing a single question or the summary list, and on
 * request writes a snapshot of that state to a temporary file through a persistence handler
 * obtained from LookupFactory. writeCurrentQuestionInfos asks RuntimeExam for the current module
 * and stops if it is no longer running. Otherwise it passes along the mode and, for an open-ended
 * question under the shared pointer, the question id and the full text of its work document. Until
 * setRiepilogoMode or setDomandaMode runs, the mode is null and the write takes the summary-list
 * branch.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.concurrent.components.CurrentAnswerPersistenceHandler;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.interfaces.IDomandaPointer;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomandaStatusController;
import it.calvino.cpd.gui.utils.DomandeModuleCorrente;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.runtime.RuntimeExam;
import it.calvino.cpd.springconfig.LookupFactory;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PannelloSomministraDomandaStatusController implements IPannelloSomministraDomandaStatusController {

	private static final Logger log = LoggerFactory.getLogger(PannelloSomministraDomandaStatusController.class);
	/**
	 * Written by the two setters and read by writeCurrentQuestionInfos, which only adds question
	 * data when this is DOMANDA.
	 */
	private PannelloSomministraDomanda.Mode mode;
	private final DomandeModuleCorrente domandeModuleCorrente;
	private final IDomandaPointer domandaPointer;
	@Autowired
	private RuntimeExam runtimeExam;

	@Autowired
	private LookupFactory lookupFactory;

	@Autowired
	public PannelloSomministraDomandaStatusController(DomandeModuleCorrente domandeModuleCorrente, IDomandaPointer domandaPointer) {
		this.domandeModuleCorrente = domandeModuleCorrente;
		this.domandaPointer = domandaPointer;
	}

	@Override
	public void setRiepilogoMode() {
		this.mode = PannelloSomministraDomanda.Mode.RIEPILOGO;
	}

	@Override
	public void setDomandaMode() {
		this.mode = PannelloSomministraDomanda.Mode.DOMANDA;
	}

	// side-effect: writes the current state to the temporary file
	@Override
	public void writeCurrentQuestionInfos() {
		IRuntimeModule runtimeModule = runtimeExam.getCurrentRuntimeModule();
		if (!runtimeModule.isRunning()) {
			log.info("Module is not running anymore. The timer was scheduled before the end of the "
					+ "current module and must not be executed.");
			return;
		}

		CurrentAnswerPersistenceHandler currentAnswerPersistenceHandler = lookupFactory
				.createCurrentAnswerPersistenceHandler();
		currentAnswerPersistenceHandler.setVisualizationMode(this.mode);
		if (this.mode == PannelloSomministraDomanda.Mode.DOMANDA) {
			// The pointer indexes the current module's question array, so it must lie within that
			// array's bounds or the lookup throws.
			DomandaGui domandaGui = domandeModuleCorrente.getArrayDomandeGUI()[domandaPointer.getPointer()];
			if (domandaGui.getQuestion().getType() == Question.Type.OPEN_ENDED) {
				currentAnswerPersistenceHandler.setQuestionId(domandaGui.getQuestion().getId());
				Document document = domandaGui.getWorkText();
				// Reading from offset 0 to getLength covers the whole document, e.g. length 12
				// returns all 12 characters.
				int length = document.getLength();
				try {
					currentAnswerPersistenceHandler.setAnswerText(document.getText(0, length));
				} catch (BadLocationException e) {
					log.error(e.getMessage(), e);
					// The checked BadLocationException is logged and rethrown unchecked as
					// CalvinoException, so nothing is written to the file.
					throw new CalvinoException(e);
				}
				log.debug("Open ended question: timestamp and question data wrote to temporay file.");
			} else {
				log.debug("Closed ended question: only timestap wrote to temporary file.");
			}
		} else {
			log.debug("Question summaries list: only timestap wrote to temporary file.");
		}

		// Runs in every branch that got past the running check, so closed questions and the
		// summary list still produce a write carrying only the mode and whatever the handler
		// itself adds.
		currentAnswerPersistenceHandler.writeToTempFile();
	}

	@Override
	public PannelloSomministraDomanda.Mode getMode() {
		return mode;
	}

}
