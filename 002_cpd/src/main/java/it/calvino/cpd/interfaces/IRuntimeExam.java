/*
 * Contract for an exam while it is being taken. It holds runtime modules with one current module,
 * and it tracks start and end times for the whole exam and for the first two modules. It steps
 * through starting, module changes, a read-only phase and the end. It can also be resumed from a
 * saved exam state, cancelled and scored.
 */
package it.calvino.cpd.interfaces;

import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.runtime.Status;

import java.util.List;

public interface IRuntimeExam extends Status {
  IRuntimeModule getCurrentRuntimeModule();

  List<IRuntimeModule> getRuntimeModules();

  int getCurrentModuleDurationTime();

  void setStartTime(long startTime);

  void setEndTime(long endTime);

  void start();

  void endExam();

  void endCurrentModule();

  void startNextModule();

  long getStartTime();

  long getEndTime();

  void calcolaPunteggio();

  boolean isReadOnlyMode();

  void endReadOnlyMode();

  boolean isQuestionNavigationEnabled();

  long getStartModule1Time();

  long getStartModule2Time();

  void setStartModule1Time(long startTime);

  void setStartModule2Time(long startTime);

  void startReadOnlyMode();

  void setCurrentRuntimeModuleNumber(int moduleNumber);

  void startResumed();

  String getCurrentState();

  int getCurrentModuleNumber();

  void setInseritoCodiceCandidato();

  void setCancelled();

  IExamState getRestoredExamState();

  void setRestoredExamState(IExamState state);

  void initializeRuntimeExam(Exam exam);

  void initializeExam();

  boolean isCurrentRuntimeModuleRunning();
}
