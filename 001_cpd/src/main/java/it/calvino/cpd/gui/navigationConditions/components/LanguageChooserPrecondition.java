/*
 * Acts as a lazily created Spring navigation check. It reports whether the current exam from the
 * injected questions repository lets the user choose a language. When it does not, it logs that
 * and returns false.
 */
package it.calvino.cpd.gui.navigationConditions.components;

import it.calvino.cpd.interfaces.IChecker;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.repository.domain.Exam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class LanguageChooserPrecondition implements IChecker {
	  private static final Logger log = LoggerFactory.getLogger(LanguageChooserPrecondition.class);
	@Autowired
	private IQuestionsRepository questionsRepository;
	
	/**
	 * Reads the exam from the repository each time it is called, so the result follows whichever
	 * exam the repository holds at that moment.
	 */
	@Override
	public boolean checkCondition() {
		
		Exam exam = questionsRepository.getExamInstance();
		
		// Returns false only when isChoosableLanguage is false, and true in every other case.
		if(!exam.isChoosableLanguage()) {
			
			log.info("The exam has not language questions.");
			
			return false;
		}
		
		return true;
	}

}
