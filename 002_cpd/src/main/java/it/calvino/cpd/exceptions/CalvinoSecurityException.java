/*
 * Unchecked security failure built on CalvinoException; it can only be created with a message.
 */
package it.calvino.cpd.exceptions;

public class CalvinoSecurityException extends CalvinoException {

	private static final long serialVersionUID = 1687620175971041505L;

	public CalvinoSecurityException(String msg) {
	    super(msg);
	  }
	
}
