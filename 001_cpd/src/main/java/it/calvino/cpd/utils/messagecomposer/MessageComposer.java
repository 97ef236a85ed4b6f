package it.calvino.cpd.utils.messagecomposer;

public interface MessageComposer {

	/**
	 * Each implementation decides how codAccesso becomes the returned message and handles null.
	 */
	public String composeMessage(String codAccesso);

}
