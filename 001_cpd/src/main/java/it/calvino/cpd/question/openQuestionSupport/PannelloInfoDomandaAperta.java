/*
 * Shows a bordered strip with the characters still available and the maximum length of an open
 * answer. When attached as a DocumentListener, it counts the whole document text again on every
 * insert or removal and shows the new remaining count.
 */
package it.calvino.cpd.question.openQuestionSupport;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PannelloInfoDomandaAperta extends JPanel implements DocumentListener {

	private static final long serialVersionUID = -3621628788917607376L;

	private JLabel maxCharsLabel;
	private JLabel remainingCharsLabel;
	private Integer maxChars;

	public PannelloInfoDomandaAperta(Integer docLength, Integer maxChars) {

		setLayout(new BorderLayout());
		// SIDE AND BOTTOM BORDER
		Border b = BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0xAAAAAA));
		setBorder(b);

		// LABELS PANEL
		JPanel charsPanel = new JPanel();
		charsPanel.setLayout(new FlowLayout(FlowLayout.LEADING));

		this.maxChars = maxChars;
		remainingCharsLabel = new JLabel();
		remainingCharsLabel.setFont(ArchivioFont.ARIAL_BOLD_12);
		// This call must come after maxChars and the label are set, or it fails with a null value.
		// For example, with maxChars 500 and docLength 120 it shows 380 in black.
		updateRemainingCharsLabel(docLength);
		charsPanel.add(remainingCharsLabel);
		// This empty label only adds a gap between the two counters.
		charsPanel.add(new JLabel());

		maxCharsLabel = new JLabel();
		maxCharsLabel.setFont(ArchivioFont.ARIAL_BOLD_12);
		maxCharsLabel.setText(Messages.getStringParams("PannelloDomanda.domandaApertaLength", new Object[] { maxChars }));
		maxCharsLabel.setForeground(Color.BLACK);
		charsPanel.add(maxCharsLabel);

		add(charsPanel, BorderLayout.WEST);

	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// The length comes from the full document text, not from the event's change length, so the
		// count stays exact after a paste or a multi-character edit.
		updateRemainingCharsLabel(Utils.documentToString(e.getDocument()).length());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// Removals need the same recount, so this call reuses the insert path.
		insertUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Plain text components don't fire these events
	}

	private void updateRemainingCharsLabel(Integer docLength) {
		// The result can go below zero. With a maximum of 200 and 210 typed characters it gives
		// -10, and any value of zero or less turns red.
		Integer remainingChars = maxChars - docLength;
		remainingCharsLabel.setText(Messages.getStringParams("PannelloDomanda.domandaApertaRemaining", new Object[] { remainingChars }));
		if (remainingChars <= 0) {
			remainingCharsLabel.setForeground(Color.red);
		} else {
			remainingCharsLabel.setForeground(Color.black);
		}
	}
}
