/*
 * Builds two Swing panels for a question and places them. The first is a character-count info
 * panel tied to a text document, put at the north of one target container. The second is a title
 * bar with an optional language label, put at the south of another. Each target must be set before
 * its create or remove call, and both targets need a BorderLayout.
 */
package it.calvino.cpd.question.openQuestionSupport.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.question.openQuestionSupport.IInfoPanel;
import it.calvino.cpd.question.openQuestionSupport.PannelloInfoDomandaAperta;
import it.calvino.cpd.repository.domain.Language;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class SupportsInfoPanelController implements IInfoPanel {					
    /////////////////////// Questa gestisce sia il titolo che le info! //////////////
	
	private Container pannelloInfoTarget;
	/**
	 * Both targets start null, and the create and remove calls dereference them, so the setters
	 * must run first.
	 */
	private Container pannelloTitleInfoTarget;
	
	/**
	 * Injected by Spring when the lazy bean is first created; it supplies the skin colour for the
	 * title bar.
	 */
	@Autowired
	private RuntimeParameters runtimeParameters;
	
	// PANNELLO INFO
	
	@Override
	public void createPannelloInfo(Integer docLength, Integer maxChars,Document document) {
		PannelloInfoDomandaAperta pannelloInfoDomandaAperta = new PannelloInfoDomandaAperta(docLength, maxChars);
		// As a document listener, the panel receives insert and remove events for later edits.
		document.addDocumentListener( pannelloInfoDomandaAperta );
		pannelloInfoTarget.add(pannelloInfoDomandaAperta, BorderLayout.NORTH);
		// Repainting and revalidating make the container lay out and show the new child.
		pannelloInfoTarget.repaint();
		pannelloInfoTarget.revalidate();
	}
	
	@Override
	public void createPannelloTitleInfo(String title, Language language, boolean isMultiLang) {
		JPanel infoTitlePanel = new JPanel(new BorderLayout());
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel langPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(ArchivioFont.ARIAL_BOLD_12);
		titlePanel.add(titleLabel);
		infoTitlePanel.add(titlePanel, BorderLayout.WEST);

		// The language label and its panel are added only for multi-language questions; otherwise
		// the title stands alone in the bar.
		if (isMultiLang) {
			JLabel languageLabel = new JLabel(Messages.getStringParams("PannelloDomanda.domandaLanguage", new Object[]{language}));
			languageLabel.setFont(ArchivioFont.ARIAL_BOLD_12);
			langPanel.add(languageLabel);
			infoTitlePanel.add(langPanel, BorderLayout.EAST);
		}

		// Draws a one-pixel grey line on the top, left and right, with none at the bottom.
		Border b = BorderFactory.createMatteBorder(1, 1, 0, 1, new Color(0xAAAAAA));
		infoTitlePanel.setBorder(b);		
		Color backgroundColor =  runtimeParameters.getSkin().getQuestionTitleBackgroundColor();				
		infoTitlePanel.setBackground(backgroundColor);
		titlePanel.setBackground(backgroundColor);
		langPanel.setBackground(backgroundColor);
		pannelloTitleInfoTarget.add(infoTitlePanel, BorderLayout.SOUTH);
		pannelloTitleInfoTarget.repaint();
		pannelloTitleInfoTarget.revalidate();
	}

	@Override
	public void removePannelloInfo() {
		// Finds the panel by its BorderLayout slot rather than a stored reference. The cast fails
		// if the target uses another layout, and an empty slot gives null, so the call does
		// nothing.
		PannelloInfoDomandaAperta pannelloInfo = (PannelloInfoDomandaAperta) ((BorderLayout) pannelloInfoTarget.getLayout()).getLayoutComponent(BorderLayout.NORTH);
		if (pannelloInfo != null)
			pannelloInfoTarget.remove(pannelloInfo);
	}

	@Override
	public void removePannelloTitleInfo() {
		JPanel infoTitlePanel = (JPanel) ((BorderLayout) pannelloTitleInfoTarget.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		if (infoTitlePanel != null)
			pannelloTitleInfoTarget.remove(infoTitlePanel);
	}

	@Override
	public void setPannelloInfoTarget(Container pannelloInfoTarget) {
		this.pannelloInfoTarget = pannelloInfoTarget;
	}
	@Override
	public void setPannelloTitleInfoTarget(Container pannelloTitleInfoTarget) {
		this.pannelloTitleInfoTarget = pannelloTitleInfoTarget;
	}
	
	
}
