/*
 * Builds the Swing cells that show question text in a GridBagLayout list. createTextCell measures
 * the text in the label's bold font and caps that width at the screen width minus the width of the
 * other cells. It then wraps the text in HTML so the label breaks lines at that width.
 * createDomandaText assembles the HTML text that such a cell shows.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.gui.utils.ScreenSizeReader;
import it.calvino.cpd.repository.domain.Piece;
import it.calvino.cpd.repository.domain.Question;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class TextCellCreator {


	private static final Logger log = LoggerFactory.getLogger(TextCellCreator.class);

	@Autowired
	ScreenSizeReader screenSizeReader;

	public JPanel createTextCell(GridBagLayout layout, int y, String text, Color backGroundColor, int otherCellsWidth) {
		JLabel testoDomanda = new JLabel();
		testoDomanda.setHorizontalAlignment(SwingConstants.LEFT);	
		testoDomanda.setFont(ArchivioFont.ARIAL_BOLD_13);
		
		int availableWidth = screenSizeReader.getWidth();
		int maxWidth = availableWidth - otherCellsWidth;
	    int textWidth = testoDomanda.getFontMetrics(testoDomanda.getFont()).stringWidth(text);

	    // Example: a screen width of 1366 and otherCellsWidth of 400 give maxWidth 966. A text
	    // 1200 px wide gets htmlWidth 966 and wraps, while a text 300 px wide keeps 300.
	    int htmlWidth;
	    if (maxWidth>textWidth)
	    	htmlWidth = textWidth;
	    else
	    	htmlWidth = maxWidth;
	    
	    log.trace("ScreenWitdh: {} MaxWidth: {} TextWidth: {} HtmlWidth: {}", availableWidth, maxWidth, textWidth, htmlWidth);
		// The width on the paragraph is what makes the JLabel wrap. The text goes in without
		// escaping, so HTML inside it, such as the <br/> from createDomandaText, is rendered.
		testoDomanda.setText("<html><body style='text-align: left;'><p width='" + htmlWidth + "'>" + text + "</p></body></html>");
		
		GridBagConstraints lim = new GridBagConstraints();
		lim.gridy = y;
		lim.weightx=1.0;
		lim.fill=GridBagConstraints.BOTH;
		
		JPanel testoDomandaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		testoDomandaPanel.setBackground(backGroundColor);
		testoDomandaPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0)); //top, left, bottom, right 
		
		testoDomandaPanel.add(testoDomanda);
		// The constraints are only registered on the layout, so the caller must still add the
		// returned panel to the container that uses this layout.
		layout.setConstraints(testoDomandaPanel, lim);
		return testoDomandaPanel;
	}

	/**
	 * A non-null title replaces everything else. Otherwise the piece text and piece ending text
	 * each come first with a trailing <br/>, then the question text, with a <br/> before the
	 * ending text only when question text precedes it. Example: piece text A, no piece ending,
	 * question Q and ending E give A<br/>Q<br/>E; with only ending E the result is E.
	 */
	public String createDomandaText(int index, Question question) {
		String title = question.getTitle();
		if (title!=null)
			return title;
		StringBuilder sb = new StringBuilder();
		Piece piece = question.getParentQuestionSet().getPiece();
		if (piece!=null) {
			appendText(sb, piece.getText());
			appendText(sb, piece.getEndingText());
		}

		String questionText = question.getText();
		String endingText = question.getEndingText();
		if (questionText!=null)
			sb.append(questionText);

		if (endingText!=null) {
			// If question text is null so we don't need to put a <br/>
			if (questionText!=null)
				sb.append("<br/>");
			
			sb.append(endingText);
		}
		return sb.toString();
	}

	/**
	 * Null parts are skipped entirely, so no empty line is added for them.
	 */
	private void appendText(StringBuilder sb, String text) {
		if (text!=null) {
			sb.append(text);
			sb.append("<br/>");
		}
	}

}
