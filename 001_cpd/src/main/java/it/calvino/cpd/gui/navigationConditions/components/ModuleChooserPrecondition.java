/*
 * Acts as a lazily created Spring navigation check on the current exam's module count from the
 * injected questions repository. Exactly one module gives false, and the log states that the
 * School Chooser page is skipped. Any other count, zero included, gives true.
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
public class ModuleChooserPrecondition implements IChecker {

	private static final Logger log = LoggerFactory.getLogger(ModuleChooserPrecondition.class);
	
	@Autowired
	private IQuestionsRepository questionsRepository;
	

	
	@Override
	public boolean checkCondition() {
		
		Exam exam = questionsRepository.getExamInstance();
		
		// Only a size of exactly 1 skips the page. For example, 0 modules gives true and 3 modules
		// gives true.
		if(exam.getModules().size() == 1) {
			
			log.info("The exam has only one module, no modules of type school are available. The School Chooser page is skipped.");
			return false;
			
		}
		
		return true;
	}

}
