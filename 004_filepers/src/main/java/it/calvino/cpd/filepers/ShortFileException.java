package it.calvino.cpd.filepers;

/**
 * Thrown when an exception occurs during short file creation.
 */
class ShortFileException extends Exception {

  private static final long serialVersionUID = 1113943119170223000L;

  /**
   * Wraps the IOException or IllegalArgumentException raised while building the min file.
   */
  public ShortFileException(Exception e) {
    super(e);
  }

}
