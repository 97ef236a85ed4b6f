/*
 * Rebuilds an interrupted exam from its saved data plus an optional temporary file that holds
 * either the last edited answer or a bare timestamp. proceduraEstrazioneRipristino reads that
 * file, checks it against the saved test by UUID and language, and merges in its answer if it is
 * newer. It then rebuilds the exam and the user's choices and starts questionnaire generation on a
 * worker. The QuestionnaireGeneratedEvent listener writes the saved answers into the runtime
 * modules and leaves any failure in erroreRipristino, which is checked right after generaCompito
 * returns. The used time in minutes is then stored, and RestoredTestDataApplier pushes everything
 * into the runtime. isRecoverable runs only the check-and-merge and time steps and turns a
 * CalvinoRestoreException into false.
 */
package it.calvino.cpd.restore;

import it.calvino.cpd.Constants;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.events.QuestionnaireGeneratedEvent;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.interfaces.IExamState;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.ITmpFileDAO;
import it.calvino.cpd.questionario.IGeneratoreQuestionario;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Language;
import it.calvino.cpd.store.AnswerRestoreData;
import it.calvino.cpd.store.TestRestoreData;
import it.calvino.cpd.store.TmpRestoreData;
import it.calvino.cpd.usermanagement.User;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;

public class EstrazioneRipristinoBean implements IEstrazioneRipristino {

  private static final Logger log = LoggerFactory.getLogger(EstrazioneRipristinoBean.class);

  @Autowired
  private ITmpFileDAO tmpFileDAO;

  @Autowired
  private TestPanelManager testPanelManager;

  @Autowired
  private RuntimeParameters runtimeParameters;

  /**
   * Injected through the setter below; it supplies both the restored exam instance and the current
   * one read by scegliLingua.
   */
  private IQuestionsRepository questionsRepository;

  TestHandler testHandler;

  /**
   * The test being restored, kept here because the event listener has no other way to reach it
   * when it applies the answers.
   */
  private TestRestoreData testRestoreData;

  @Autowired
  private IRuntimeExam runtimeExam;

  @Autowired
  private IGeneratoreQuestionario generatoreQuestionario;

  /**
   * Armed just before generation starts and cleared by the first event handled, so any
   * questionnaire event outside a restore is ignored.
   */
  private boolean shouldListenToGeneraQuestionarioEvent;

  // errore del ripristino delle risposte, avvenuto durante la generazione del questionario
  private CalvinoRestoreException erroreRipristino;

  @Autowired
  public void setQuestionsRepository(IQuestionsRepository questionsRepository) {
    this.questionsRepository = questionsRepository;
  }

  @Autowired
  public void setTestHandler(TestHandler testHandler) {
    this.testHandler = testHandler;
  }

  @Override
  public void proceduraEstrazioneRipristino(TestRestoreData testRestoreData) {

    TmpRestoreData tmpRestoreData = null;
    try {
      // An unreadable temporary file is not fatal. tmpRestoreData stays null, and the merge step
      // then skips the consistency checks.
      try {
        tmpRestoreData = tmpFileDAO.readTmpFile();
      } catch (CalvinoRestoreException e) {
        log.info("File temporaneo non recuperabile " + e.getMessage());
      }

      // The returned object is the same instance as testRestoreData, with the temporary-file data
      // merged into it.
      TestRestoreData mergedData = controlloConsistenzaEMerge(testRestoreData, tmpRestoreData);

      generaCompito(mergedData);
      // Failures from answer application happen inside the event listener, so they are raised here
      // to reach the same catch as the other restore errors.
      if (erroreRipristino != null)
        throw erroreRipristino;

      // The used time must be stored before the applier runs, since the applier receives the
      // merged data that carries it.
      mergedData.setUsedTime(calcolaTempoUtilizzato(mergedData));

      new RestoredTestDataApplier().applyTestData(mergedData, runtimeExam, runtimeParameters, testHandler);

    } catch (CalvinoRestoreException e) {
      log.info("Estrazione dati non riuscita " + e.getMessage());
      // Every restore failure lands on the restore intro with the exception message. Only success
      // reaches the plain intro below.
      testPanelManager.showIntroRestore(e.getMessage(), true);
      return;
    }
    testPanelManager.showIntroRestore();

  }

  /**
   * Simile al metodo precedente ma esegue solo le operazioni che consentono di capire se il test sia recuperabile senza
   * preoccuparsi di eventualmente modificare lo stato dell'applicazione
   */
  @Override
  public boolean isRecoverable(TestRestoreData testRestoreData) {
    boolean recoverable = false;

    TmpRestoreData tmpRestoreData = null;
    try {
      try {
        tmpRestoreData = tmpFileDAO.readTmpFile();
      } catch (CalvinoRestoreException e) {
        log.info("Recoverable exam start-up check - temporary file not recoverable: " + e.getMessage());
      }

      // The merge may change the passed testRestoreData, because a newer temporary answer
      // overwrites the stored one.
      controlloConsistenzaEMerge(testRestoreData, tmpRestoreData);

      // Used time is computed here only to see whether it throws (unknown module number, negative
      // span); the value itself is discarded.
      if (testRestoreData.getRestoredExamState().getExamState()
          .compareTo(IExamState.PossibleExamStates.TERMINATO_ESAME) < 0) {
        calcolaTempoUtilizzato(testRestoreData);
      }
      recoverable = true;
    } catch (CalvinoRestoreException e) {
      log.info("Recoverable exam start-up check - data extraction did not succeeded: " + e.getMessage());
    }

    return recoverable;

  }

  private TestRestoreData controlloConsistenzaEMerge(TestRestoreData testRestoreData, TmpRestoreData tmpRestoreData)
      throws CalvinoRestoreException {
    if (tmpRestoreData != null) {
      controlliConsistenza(testRestoreData, tmpRestoreData);
      applicaFileTemporaneo(testRestoreData, tmpRestoreData);
    }

    return testRestoreData;

  }

  /**
   * The steps run in order: restore the exam instance, copy the module choices and time settings
   * onto the user and handler, initialise the runtime exam, pick the language, store the data for
   * the listener, then start generation.
   */
  private void generaCompito(TestRestoreData testRestoreData) {
    log.info("Inizializzazione ambiente d'esame");
    Exam exam = questionsRepository.restoreExamInstance(testRestoreData);

    User user = testHandler.getUser();
    // Il modulo 1 o 2 può essere vuoto (se è stato scelto un solo modulo)
    if (!testRestoreData.getModule1Id().equals("")) {
      user.setFirstChoiceModuleId(testRestoreData.getModule1Id());
    }
    if (!testRestoreData.getModule2Id().equals("")) {
      user.setSecondChoiceModuleId(testRestoreData.getModule2Id());
    }

    impostaDsaExtraTime(testRestoreData, testHandler);
    settaFlagEsameAnnullato(testRestoreData);
    runtimeExam.initializeRuntimeExam(exam);
    scegliLingua(testRestoreData); // Quando eseguo ripristino l'esame è stato già generato!

    // Must be set before generation starts, because the listener reads this field once the
    // questionnaire event fires.
    this.testRestoreData = testRestoreData;

    avviaGenerazioneQuestionario();

  }

  private void avviaGenerazioneQuestionario() {

    // The flag is armed and the previous error cleared before the worker is launched, so the event
    // from this run is handled and the check in proceduraEstrazioneRipristino sees only this run's
    // error.
    shouldListenToGeneraQuestionarioEvent = true;
    erroreRipristino = null;

    generatoreQuestionario.generaQuestionarioViaWorker();

  }

  private void settaFlagEsameAnnullato(TestRestoreData testRestoreData) {

    testHandler.setEsameAnnullato("ESAME_ANNULLATO".equals(testRestoreData.getIsEsameAnnullato()));
  }

  private void impostaDsaExtraTime(TestRestoreData testRestoreData, TestHandler testHandler) {

    // In EXTRA_TIME mode the saved value is parsed as an integer, and a non-numeric value throws
    // NumberFormatException. In any other mode, only the string 1 marks the candidate as DSA.
    if (runtimeParameters.getSpecialTimeMode().equals(Constants.SpecialTimeMode.EXTRA_TIME)) {
      testHandler.setExtraTime(Integer.parseInt(testRestoreData.getExtraTimeDsa()));
    } else {
      testHandler.setDsa("1".equals(testRestoreData.getExtraTimeDsa()));
    }

  }

  // Se c'è un problema sollevo un'eccezione: o i file tmp e di salvataggio
  // corrispondono a prove differenti o non coincidono.
  private void controlliConsistenza(TestRestoreData testRestoreData, TmpRestoreData tmpRestoreData)
      throws CalvinoRestoreException {

    // A different UUID means the two files belong to different tests. A different language with
    // the same UUID means the files disagree.
    if (!testRestoreData.getUuid().equals(tmpRestoreData.getUuid())) {

      throw new CalvinoRestoreException("I file di salvataggio corrispondono a due prove differenti");
    }

    if (!testRestoreData.getLingua().equals(tmpRestoreData.getLingua())) {
      throw new CalvinoRestoreException("I file di salvataggio non coincidono");
    }

  }

  private void applicaFileTemporaneo(TestRestoreData testRestoreData, TmpRestoreData tmpRestoreData)
      throws CalvinoRestoreException {

    // An empty question ID marks a time-only temporary file. Otherwise the first saved answer with
    // the same ID is looked up.
    if (!"".equals(tmpRestoreData.getIdDomanda())) {
      AnswerRestoreData answer = testRestoreData.getAnswers().stream()
        .filter(x -> x.getIdDomanda().equals(tmpRestoreData.getIdDomanda())).findFirst().orElse(null);

      if (answer != null) {
        try {
          Date tmpDate = Constants.M_FORM_SOLO_ORA.parse(tmpRestoreData.getTimeStamp());
          // The temporary answer wins when the saved answer has no timestamp or an older one. For
          // example, saved 10:15:00 and temporary 10:17:30 means the temporary text and time
          // replace the saved ones. Equal times keep the saved answer, because before is strict.
          if (answer.getTimeStamp().equals("")
              || Constants.M_FORM_SOLO_ORA.parse(answer.getTimeStamp()).before(tmpDate)) {
            answer.setTestoRisposta(tmpRestoreData.getTestoRisposta());
            answer.setTimeStamp(tmpRestoreData.getTimeStamp());
          }
        } catch (ParseException e) {
          throw new CalvinoRestoreException("Date non confrontabili", e);
        }
      } else {
        // A temporary file naming a question absent from the test aborts the restore.
        throw new CalvinoRestoreException("File temporaneo con ID domanda non trovato nel compito");
      }
    } else {
      log.info("File Tmp di solo timestamp");
      // Il file tmp è di solo timeStamp
      testRestoreData.setTimeOnlyTmpFileTimeStamp(tmpRestoreData.getTimeStamp());

    }

  }

  private Integer calcolaTempoUtilizzato(TestRestoreData testRestoreData) throws CalvinoRestoreException {
    IExamState restoredExamState = testRestoreData.getRestoredExamState();

    // Any state after TERMINATO_MODULO in enum order, and TERMINATO_MODULO itself, yields zero
    // used time.
    if (restoredExamState.getExamState().compareTo(IExamState.PossibleExamStates.TERMINATO_MODULO) > 0) {
      return 0; // Se ha finito l'esame, che tempo ha usato, non ha più senso il conteggio
    }

    if (restoredExamState.getExamState().equals(IExamState.PossibleExamStates.TERMINATO_MODULO)) {
      return 0; // stesso discorso
    }

    LocalTime inizioModulo;
    int moduleNumber = restoredExamState.getModuleNumber();
    // Module 0 is timed from the exam start, and modules 1 and 2 from their own start times. Any
    // other number aborts the restore.
    switch (moduleNumber) {
      case 0:
        inizioModulo = formattaDataCompleta(testRestoreData.getInizioEsame());
        break;
      case 1:
        inizioModulo = formattaDataCompleta(testRestoreData.getModule1Start());
        break;
      case 2:
        inizioModulo = formattaDataCompleta(testRestoreData.getModule2Start());
        break;
      default:
        throw new CalvinoRestoreException("An unknown module was running: " + moduleNumber);
    }

    LocalTime latestAnswer = estraiUltimoTimestampModifica(testRestoreData);

    // Whole minutes, truncated, between two times of day. For example, a module started at
    // 09:00:00 with latest activity at 09:47:50 gives 47.
    Long usedTime = ChronoUnit.MINUTES.between(inizioModulo, latestAnswer);
    log.info("Tempo inizio modulo: " + inizioModulo + " Tempo ultima domanda:" + latestAnswer + " Tempo usato: "
        + usedTime);

    // A latest activity earlier than the module start is rejected rather than stored as negative
    // time.
    if (usedTime < 0) { // Non dovrebbe capitare
      throw new CalvinoRestoreException("Non capisco perchè dovrei avere un tempo negativo qui " + usedTime);
    }

    return usedTime.intValue();

  }

  private LocalTime formattaDataCompleta(String dateTime) {
    // Parses the full dd/MM/yyyy HH:mm:ss form and keeps only the time of day; the date is
    // dropped.
    return LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")).toLocalTime();

  }

  /**
   * Returns the latest of: the newest answer timestamp, the time-only temporary timestamp, the
   * exam start, and the module 1 and 2 starts. Counting the starts means the result is never
   * earlier than them. For example, with no answers and module 1 started at 09:00:00, it returns
   * 09:00:00, and the used time is 0.
   */
  private LocalTime estraiUltimoTimestampModifica(TestRestoreData testRestoreData) {

    LocalTime latestAnswer = null;

    // Answers without a timestamp are skipped. A reverse sort followed by findFirst yields the
    // maximum time.
    Optional<LocalTime> latest = testRestoreData.getAnswers().stream().filter(a -> !a.getTimeStamp().equals(""))
      .map(a -> formattaTimestamp(a.getTimeStamp())).sorted(Comparator.reverseOrder()).findFirst();
    if (latest.isPresent()) {
      latestAnswer = latest.get();
    }

    if (!testRestoreData.getTimeOnlyTmpFileTimeStamp().equals("")) {
      LocalTime tmpFileTime = formattaTimestamp(testRestoreData.getTimeOnlyTmpFileTimeStamp());
      if (latestAnswer == null || latestAnswer.isBefore(tmpFileTime)) {
        latestAnswer = tmpFileTime;
      }
    }

    if (!testRestoreData.getInizioEsame().equals("")) {
      LocalTime tmp = formattaDataCompleta(testRestoreData.getInizioEsame());
      if (latestAnswer == null || latestAnswer.isBefore(tmp)) {
        latestAnswer = tmp;
      }
    }

    if (!testRestoreData.getModule1Start().equals("")) {
      LocalTime tmp = formattaDataCompleta(testRestoreData.getModule1Start());
      if (latestAnswer == null || latestAnswer.isBefore(tmp)) {
        latestAnswer = tmp;
      }
    }

    if (!testRestoreData.getModule2Start().equals("")) {
      LocalTime tmp = formattaDataCompleta(testRestoreData.getModule2Start());
      if (latestAnswer == null || latestAnswer.isBefore(tmp)) {
        latestAnswer = tmp;
      }
    }

    return latestAnswer;
  }

  private LocalTime formattaTimestamp(String timeStamp) {

    try {
      // Timestamps are times of day in ISO form such as 10:17:30. A parse failure becomes an
      // unchecked CalvinoException rather than a restore exception.
      return LocalTime.parse(timeStamp, DateTimeFormatter.ISO_LOCAL_TIME);
    } catch (DateTimeParseException e) {

      throw new CalvinoException("Formato date non valido, probabilmente è stata modificata la configurazione");
    }

  }

  private void scegliLingua(TestRestoreData testRestoreData) {

    Exam exam = questionsRepository.getExamInstance();
    // Only exams with a choosable language restore it. The saved code is matched against each
    // Language code in declaration order.
    if (exam.isChoosableLanguage()) {
      User user = testHandler.getUser();
      Language language = null;

      for (Language l : Language.values()) {
        if (l.getCode().equals(testRestoreData.getLingua())) {
          language = l;
          break;
        }
      }
      log.info("lingua scelta " + language.getCode());
      user.setExamLanguage(language);

    }

  }

  private void postCaricamentoXML() throws CalvinoRestoreException {
    // Writes the saved answers into the runtime modules built by the questionnaire generation,
    // using the test stored by generaCompito.
    new RestoreQuestions().applicaRisposteAlleDomande(testRestoreData, runtimeExam.getRuntimeModules());

  }

  @EventListener
  public void onApplicationEvent(QuestionnaireGeneratedEvent event) {

    // Handles only the first event after arming. A failure is stored instead of thrown, so
    // proceduraEstrazioneRipristino can raise it in its own flow.
    if (shouldListenToGeneraQuestionarioEvent) {
      shouldListenToGeneraQuestionarioEvent = false;
      try {
        postCaricamentoXML();

      } catch (CalvinoRestoreException e) {

        erroreRipristino = e;
      }
    }

  }
}
