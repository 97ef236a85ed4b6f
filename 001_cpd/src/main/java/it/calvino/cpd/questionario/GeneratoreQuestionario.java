/*
 * Builds the question widgets for every runtime module of the exam. It walks each module's
 * subjects and question sets, keeps only the allowed-language questions when the exam lets the
 * user pick a language, and wraps each question as a closed or open DomandaGui. Each module gets
 * them in a 1-based array, and the DAO's inserisciDomande is called after all modules are filled.
 * The public entry point runs this in a SwingWorker under a WaitDialog, waits on its get, and
 * publishes QuestionnaireGeneratedEvent only after that succeeds.
 */
package it.calvino.cpd.questionario;

import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.events.QuestionnaireGeneratedEvent;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.WaitDialog;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.ClosedDomandaGui;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.repository.domain.Language;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.repository.domain.QuestionSet;
import it.calvino.cpd.repository.domain.Subject;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.springconfig.BeanFactory;
import it.calvino.cpd.usermanagement.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;

public class GeneratoreQuestionario implements IGeneratoreQuestionario {
	
	final private static Logger log = LoggerFactory.getLogger(GeneratoreQuestionario.class);
	
	@Autowired
	private TestHandler testHandler;
	@Autowired
	private RuntimeParameters runtimeParameters;
	@Autowired
	private BeanFactory cpdFactory;
	@Autowired
	private IProvaEsameDAO provaEsameDAO;
	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;
	@Autowired
	private IRuntimeExam runtimeExam;
	@Autowired
	private IQuestionsRepository questionsRepository;
	
	public void generaQuestionarioInner() {

		List<IRuntimeModule> runtimeModules = runtimeExam.getRuntimeModules();

		for (IRuntimeModule runtimeModule : runtimeModules) {

			Module module = runtimeModule.getModule();
			
			List<Subject> subjects = module.getSubjects();

			List<DomandaGui> tmpQuestionList = new ArrayList<DomandaGui>();
			// Counts question sets across all subjects of one module and restarts for each module.
			// Its value reaches createQuestion as the subjectIndex argument.
			int totalQuestionSetIndex = 0;
			for (Subject subject : subjects) {

				List<QuestionSet> questionnaireQuestionSet = subject.getQuestionSets();

				for (QuestionSet questionSet : questionnaireQuestionSet) {

					User user = testHandler.getUser();
					List<Question> questionnaireQuestions = filterQuestionByUserLangChoice(user.getExamLanguage(), questionSet.getQuestions());

					// This is the position within the current set. Two sets of 3 and 2 questions
					// give the pairs (0,0),(0,1),(0,2),(1,0),(1,1).
					int questionSetIndex = 0;                        

					for (Question question : questionnaireQuestions) {

						tmpQuestionList.add( createQuestion(totalQuestionSetIndex, 
								questionSetIndex, question) );				 

						questionSetIndex++;
					}

					totalQuestionSetIndex++;

				}
			}

			// Iniziamo a 1, la posizione 0 non e' utilizzata- 
			DomandaGui[] arrayDomandeGUI = new DomandaGui[ tmpQuestionList.size() + 1];				
			// Shifts by one so that 4 questions fill slots 1 to 4 of a 5-slot array, with slot 0
			// left null.
			for (int i = 1; i < arrayDomandeGUI.length; i++) {			
				arrayDomandeGUI[i] = tmpQuestionList.get(i - 1);
			}

			runtimeModule.setDomandaGuis(arrayDomandeGUI);

		}
		
		// Runs once, after every module has its array.
		provaEsameDAO.inserisciDomande();
			
	}
	
	private List<Question> filterQuestionByUserLangChoice(Language examLanguage, List<Question> questions)
	{
		// Filtering happens only when the exam instance allows a language choice. Otherwise the
		// list is returned unchanged.
		if (questionsRepository.getExamInstance().isChoosableLanguage()) {
	        // Se l'esame prevede la possibilita' di scegliere la lingua, in ogni sessione si deve fare in modo
	        // che l'utente riceva domande nella lingua italiana e in quella scelta nella scheda inziale, ma solo in
	        // queste due lingue, e non per es. anche in inglese se e' stato selezionato l'italiano
	        
	        
	        List<Question> daInserireNelCompito = new ArrayList<Question>();
	        List<Question> daRimuovere = new ArrayList<Question>();
	        for (Question question : questions) {
	            if (question.getLanguage().equals(Language.ITALIANO) || question.getLanguage().equals(examLanguage)) {
	                daInserireNelCompito.add(question);
	            } else {
	                daRimuovere.add(question);
	            }
	        }
	        if (daRimuovere.size() > 0) {
	            // The other-language questions are also removed from the parent set's own list, so
	            // the domain object changes too. The get(0) call cannot fail here, because a
	            // non-empty daRimuovere means the input was non-empty.
	            questions.get(0).getParentQuestionSet().getQuestions().removeAll(daRimuovere);
	        }
	        return daInserireNelCompito;
	    } else {
	        return questions;
	    }
	}
	
	 private DomandaGui createQuestion( int subjectIndex, int setIndex, Question question) {

		// Any type other than CLOSED_ENDED, including null, goes to the factory's open-question
		// path.
		if (Question.Type.CLOSED_ENDED.equals( question.getType() )) {

			return new ClosedDomandaGui(question, setIndex, subjectIndex, runtimeParameters.getAnswersNumber(), runtimeParameters.isRandomShuffleAnswers() ); 
		} else {

			return cpdFactory.createOpenDomandaGui(question, setIndex, subjectIndex);
		}
	}

	@Override
	public void generaQuestionarioViaWorker()
	{
		log.info("Genero nuovo questionario");

		class DomandeModuleCorrenteWorker extends SwingWorker<Void, Void>
		{
			@Override
			protected Void doInBackground() throws Exception {

				generaQuestionarioInner();

				return null;
			}
		}
		
		WaitDialog<Void, Void> wd = new WaitDialog<Void, Void>(new DomandeModuleCorrenteWorker(), null);

		try {
			// Both failure kinds are rethrown as CalvinoException, so the event below is skipped
			// when generation fails.
			wd.get();
		} catch (InterruptedException e) {
			throw new CalvinoException("Errore nella generazione compito " + e.getCause(),e );
		} catch (ExecutionException e) {
			throw new CalvinoException("Errore nella generazione compito " + e.getCause(),e );
		}
		
		applicationEventPublisher.publishEvent( new QuestionnaireGeneratedEvent( this ) );
		
	}

	
}
