/*
 * Builds one exam on first request and keeps it: the parser loads it, the generator processes it,
 * then every question id across modules, subjects and question sets is checked for repeats. The
 * restore path instead loads a fresh exam, processes it against saved restore data without the
 * duplicate check, and replaces the cached exam. setExam overwrites the cache directly.
 */
package it.calvino.cpd.repository.impl;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.IExamParser;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.repository.ExamGenerator;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.repository.domain.QuestionSet;
import it.calvino.cpd.repository.domain.Subject;
import it.calvino.cpd.store.TestRestoreData;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class QuestionRepositoryImpl implements IQuestionsRepository {
  private static final Logger log = LoggerFactory.getLogger(QuestionRepositoryImpl.class);

  @Autowired
  private IExamParser examParser;

  @Autowired
  private ExamGenerator examGenerator;

  private Exam exam;

  @Override
  public Exam getExamInstance() {

    // Built only on the first call, or again after setExam(null); later calls return the same
    // cached instance.
    if (exam == null) {
      initExam();
    }
    return exam;
  }

  private void initExam() {
    log.info("Inizializzazione dell'esame..");
    exam = examParser.loadExam();
    examGenerator.process(exam);
    // Runs after process so the check sees the exam as the generator left it; a failure throws
    // after exam is already assigned.
    this.verifyCodMiurNotDuplicated();
    log.info("Esame preparato, domande: {}, lingua selezionabile: {}", exam.getQuestionsCount(),
      exam.isChoosableLanguage());
  }

  @Override
  public Exam restoreExamInstance(TestRestoreData restoreData) {
    log.info("Genero esame di ripristino..");
    // Replaces the cached exam, so later getExamInstance calls return this restored one instead of
    // building a new one.
    exam = examParser.loadExam();
    examGenerator.processRestoreExam(exam, restoreData);
    log.info("Caricato esame di ripristino preparato, domande: {}, lingua selezionabile: {}",
      exam.getQuestionsCount(), exam.isChoosableLanguage());
    return exam;
  }

  private void verifyCodMiurNotDuplicated() {

    Set<String> codMiurSet = new HashSet<>();
    exam.getModules().forEach((Module m) -> {
      m.getSubjects().forEach((Subject sub) -> {
        sub.getQuestionSets().forEach((QuestionSet qs) -> {
          qs.getQuestions().forEach((Question q) -> {
            // HashSet.add returns false for an id already present, e.g. two questions both with id
            // "A1" in different modules; the first repeat aborts with CalvinoException.
            if (!codMiurSet.add(q.getId())) {
              throw new CalvinoException("Prova NON valida! Rilevate domande col medesimo codMiur.");
            }
          });
        });
      });
    });

  }

  @Override
  public void setExam(Exam exam) {
    this.exam = exam;
  }

}
