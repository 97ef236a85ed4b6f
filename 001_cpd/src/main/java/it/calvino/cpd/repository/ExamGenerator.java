/*
 * Prepares an exam's modules before it is shown. For a new exam, each subject's question sets are
 * trimmed and optionally shuffled according to flags read from the injected RuntimeParameters. For
 * a resumed test, the modules named in the restore data are instead cut down to the questions that
 * already have saved answers. process handles a new exam, while processRestoreExam decides module
 * by module between restoring and the new-exam path.
 */
package it.calvino.cpd.repository;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.repository.domain.QuestionSet;
import it.calvino.cpd.repository.domain.Subject;
import it.calvino.cpd.store.AnswerRestoreData;
import it.calvino.cpd.store.TestRestoreData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;

@Data
@Slf4j
public class ExamGenerator {
	/**
	 * Every flag getter below reads this on each call, so the generator only works as a Spring
	 * bean with this injected before processing starts.
	 */
	@Autowired
	private RuntimeParameters runtimeParameters;

	private boolean getMischiaScenari() {
		return runtimeParameters.isRandomShuffleQuestionsets();
	}

	private boolean getMischiaDomande() {
		return runtimeParameters.isRandomShuffleQuestions();
	}

	private boolean isGlobalQuestionsShuffleRequired() {
		return runtimeParameters.isRandomGlobalShuffleQuestions();
	}

	private boolean isMappingCategorie() {
		return runtimeParameters.isCategorieMappateALivelloDidomanda();
	}

	private long getNumeroDiCategorie() {
		return runtimeParameters.getRandomGlobalShuffleCategories();
	}

	@PostConstruct
	public void postConstruct() {
		log.info("Inizializzato ExamGenerator: mescolamento domande {}, mescolamento scenari {}", getMischiaDomande(),
				getMischiaScenari());
	}

	public void process(Exam exam) {
		exam.getModules().forEach(module -> processModule(module));
	}

	public void processRestoreExam(Exam exam, TestRestoreData restoreData) {
		exam.getModules().forEach(module -> {
			// A module is restored if its id equals any of the three module ids kept in the
			// restore data; every other module is generated fresh, so one exam can mix restored
			// and new modules.
			if (needsToBeRestored(module.getId(), restoreData)) {
				restoreModule(module, restoreData.getAnswers());
			} else {
				processModule(module);
			}
		});
	}

	private void restoreModule(Module module, List<AnswerRestoreData> answers) {
		module.getSubjects().forEach(subject -> subject.getQuestionSets().forEach(questionSet -> {
			// Removals are collected first and applied after the loop, because removing from the
			// list while forEach walks it would throw a ConcurrentModificationException.
			List<Question> nonTrovati = new ArrayList<>();
			questionSet.getQuestions().forEach(question -> {
				// Keeps a question only if some saved answer carries its id; saved answers for A
				// and C turn questions A, B, C into A, C, in their existing order.
				if (!contiene(answers, question.getId())) {
					nonTrovati.add(question);
				}
			});
			questionSet.getQuestions().removeAll(nonTrovati);
		}));
	}

	private boolean contiene(List<AnswerRestoreData> answers, String id) {
		return answers.stream().filter(answer -> answer.getIdDomanda().equals(id)).findFirst().isPresent();
	}

	private boolean needsToBeRestored(String id, TestRestoreData restoreData) {
		return id.equals(restoreData.getMandatoryModuleId()) || id.equals(restoreData.getModule1Id())
				|| id.equals(restoreData.getModule2Id());
	}

	/**
	 * Tutta questa logica è legata al fatto che esiste un solo {@link QuestionSet}
	 * per {@link Subject}
	 */
	public void processModule(Module module) {
		// On this path only the first question set of each subject is limited, and the global
		// shuffle flag is read only here.
		if (isMappingCategorie()) {
			module.getSubjects().forEach(subject -> {
				subject.getQuestionSets().get(0).limitaDomandeSecondoUnMappaggio(getNumeroDiCategorie());
				if (isGlobalQuestionsShuffleRequired()) {
					subject.getQuestionSets().get(0).mescolaLaCollezioneDiDomande();
				}
			});
		} else {
			processModuleWithoutGlobalShuffle(module);
		}
	}

	public void processModuleWithoutGlobalShuffle(Module module) {
		module.getSubjects().forEach(subject -> {
			// A positive count means the subject draws a subset from its single question set; zero
			// or less keeps every set and question and only reorders them.
			if (subject.getNumeroDomande() > 0) {
				// Throws before any limiting if the subject has no question set or more than one.
				controlloConsistenzaStrutturaEsame(subject.getQuestionSets());
				if (getMischiaDomande()) {
					subject.getQuestionSets().get(0).limitAndShuffleTo(subject.getNumeroDomande());
				} else {
					subject.limitQuestion();
				}
			} else {
				// Sets are reordered before the questions inside each set, and the two flags act
				// independently.
				if (getMischiaScenari()) {
					subject.shuffleQuestionSets();
				}
				if (getMischiaDomande()) {
					subject.getQuestionSets().forEach(questionSet -> {
						questionSet.shuffleQuestion();
					});
				}
			}
		});
	}

	private void controlloConsistenzaStrutturaEsame(List<QuestionSet> questionSets) {
		// FIXME Da adattare ad una situazione in cui esiste più di un QuestionSet per esame
		if (questionSets.size() != 1) {
			// Unchecked; it escapes process or processRestoreExam and leaves the modules handled
			// earlier already changed.
			throw new CalvinoException(Messages.getString("ExamGenerator.contenuto.esame"));
		}
	}

}
