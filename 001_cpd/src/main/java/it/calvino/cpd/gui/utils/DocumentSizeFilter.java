/*
 * Document filter that applies an insertion or replacement only if the resulting text stays within
 * a maximum length; otherwise it beeps and leaves the text unchanged.
 */
package it.calvino.cpd.gui.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Filtro che rifiuta il testo oltre il numero massimo di caratteri
 */
public class DocumentSizeFilter extends DocumentFilter {

	private final int maxCharacters;

	public DocumentSizeFilter(int maxChars) {
		maxCharacters = maxChars;
	}

	@Override
	public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
		// An insertion is a replacement of zero characters, so both paths go through the single
		// length check in replace.
		replace(fb, offs, 0, str, a);
	}

	@Override
	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
		int inserted = str == null ? 0 : str.length();
		// The resulting length is current length minus removed plus inserted. With 10 characters,
		// a limit of 12, and 3 characters replaced by 4: 10-3+4=11, so the change is accepted.
		if (fb.getDocument().getLength() - length + inserted <= maxCharacters)
			super.replace(fb, offs, length, str, a);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
