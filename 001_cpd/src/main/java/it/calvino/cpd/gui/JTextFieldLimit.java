/*
 * Swing document that refuses any insertion that would make the text longer than a fixed character
 * limit.
 */
package it.calvino.cpd.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento che accetta al massimo il numero di caratteri indicato
 */
public class JTextFieldLimit extends PlainDocument {

	private static final long serialVersionUID = 2236543829342315245L;

	private final int limit;

	public JTextFieldLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// The whole insertion is rejected, not truncated. For example, with limit 5 and 3
		// characters present, pasting "abc" gives 6 > 5 and nothing is inserted. Null input is
		// ignored.
		if (str != null && getLength() + str.length() <= limit)
			super.insertString(offset, str, attr);
	}
}
