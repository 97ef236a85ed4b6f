/*
 * Chooses a view for each text element by element name, mapping paragraphs, sections, components
 * and icons to the standard views. Everything else becomes a label view whose text can be broken
 * anywhere.
 */
package it.calvino.cpd.gui.utils;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Fabbrica di viste che manda a capo anche le parole piu' lunghe della riga
 */
public class WrapColumnFactory implements ViewFactory {

	@Override
	public View create(Element elem) {
		String kind = elem.getName();
		if (AbstractDocument.ParagraphElementName.equals(kind))
			return new ParagraphView(elem);
		if (AbstractDocument.SectionElementName.equals(kind))
			return new BoxView(elem, View.Y_AXIS);
		if (StyleConstants.ComponentElementName.equals(kind))
			return new ComponentView(elem);
		if (StyleConstants.IconElementName.equals(kind))
			return new IconView(elem);
		// Reporting a horizontal minimum span of 0 lets a paragraph be laid out narrower than its
		// longest word, so that word is split across lines instead of widening the view.
		return new LabelView(elem) {
			@Override
			public float getMinimumSpan(int axis) {
				return axis == View.X_AXIS ? 0 : super.getMinimumSpan(axis);
			}
		};
	}
}
