package it.calvino.cpd.interfaces;

import it.calvino.cpd.usermanagement.User;

/**
 * Interface intermediate between the IRuntimeExam and the runtime Test data
 */
public interface ITestHandler {

  /**
   * @return {@link User}
   */
  User getUser();

  /**
   * true if DSA is active
   */
  boolean isDsa();

  /**
   * the extra time for current Module
   */
  Integer getExtraTime();

  void restartTest();

  void setEsameAnnullato(boolean esameAnnullato);

  boolean isEsameAnnullato();
}
