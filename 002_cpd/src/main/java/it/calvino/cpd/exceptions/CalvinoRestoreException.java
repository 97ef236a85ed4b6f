/*
 * Checked exception, because it extends Exception. Methods that throw it must declare it, and
 * callers must catch it or pass it on. It can be built from a message, a cause, or both.
 */
package it.calvino.cpd.exceptions;

/** Eccezione sollevata dal sistema di ripristino */
public class CalvinoRestoreException extends Exception {

  private static final long serialVersionUID = 7772858715828142611L;

  public CalvinoRestoreException(String msg) {
    super(msg);
  }

  public CalvinoRestoreException(Throwable t) {
    super(t);
  }

  public CalvinoRestoreException(String msg, Throwable t) {
    super(msg, t);
  }

}
