/*
 * Unchecked exception, so callers need no throws clause; it can be built from a message, a cause,
 * or both.
 */
package it.calvino.cpd.exceptions;

public class CalvinoException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public CalvinoException(String msg) {
    super(msg);
  }

  public CalvinoException(Throwable t) {
    super(t);
  }

  public CalvinoException(String msg, Throwable t) {
    super(msg, t);
  }

}
