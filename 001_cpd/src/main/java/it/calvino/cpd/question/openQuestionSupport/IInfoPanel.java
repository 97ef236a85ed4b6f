/*
 * Contract for placing an info panel and a title panel into containers the caller supplies: each
 * target is set first, then its panel is created and later removed.
 */
package it.calvino.cpd.question.openQuestionSupport;

import it.calvino.cpd.repository.domain.Language;

import java.awt.Container;

import javax.swing.text.Document;

public interface IInfoPanel {

	public void setPannelloInfoTarget(Container pannelloInfoTarget);
	public void createPannelloInfo(Integer docLength, Integer maxChars, Document document);
	public void removePannelloInfo();

	public void setPannelloTitleInfoTarget(Container container);
	public void createPannelloTitleInfo(String title, Language language, boolean  isMultiLang);
	public void removePannelloTitleInfo();

}
