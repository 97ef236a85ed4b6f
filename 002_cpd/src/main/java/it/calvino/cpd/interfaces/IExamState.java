/*
 * Declares an exam's lifecycle: the enum lists its possible states, and the methods begin the
 * exam, start and end modules, end or cancel it, and rebuild state from a string.
 */
package it.calvino.cpd.interfaces;

public interface IExamState {

  enum PossibleExamStates {
    NON_INIZIATO_ESAME,
    SVOLGIMENTO_MODULO,
    TERMINATO_MODULO,
    TERMINATO_ESAME,
    ANNULLATO_ESAME,
    INSERITO_CODICE_CANDIDATO
  }

  void endModule();

  void endTest();

  PossibleExamStates getExamState();

  int getModuleNumber();

  void startModule(int moduleNumber);

  void beginExam();

  void setRecoveryMode(boolean recoveryMode);

  boolean isRecoveryMode();

  void setInseritoCodiceCandidato();

  IExamState loadState(String state);

  void setCancelled();
}
