/*
 * Shows a header strip above a question. The left label shows the current question's module
 * description, tagged with an extra-time or DSA marker. The right label holds a warning that is
 * hidden by drawing it in its own background colour until a caller sets a visible colour.
 * updateModuleLabel reads the shared question array at the shared pointer, so it must run only
 * after both are set.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.gui.DomandaPointer;
import it.calvino.cpd.gui.utils.DomandeModuleCorrente;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class CustomHeaderPanel extends JPanel {

	private static final long serialVersionUID = -563010639973371072L;

	@Autowired
	private DomandeModuleCorrente domandeModuleCorrente;

	@Autowired
	private DomandaPointer domandaPointer; // get pointer

	@Autowired
	private TestHandler testHandler;

	private JLabel moduleLabel;

	private JLabel scrollWarningLabel;

	public CustomHeaderPanel() {
		super();

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		moduleLabel = new JLabel();
		moduleLabel.setFont(ArchivioFont.ARIAL_BOLD_16);

		scrollWarningLabel = new JLabel(Messages.getString("PannelloSomministraDomanda.scrollbarAvviso"));
		scrollWarningLabel.setFont(ArchivioFont.ARIAL_BOLD_ITALIC_16);

		// Drawing the text in the background colour keeps the label in the layout with its width
		// reserved, but leaves it unreadable until setScrollWarningCustomColor is called.
		scrollWarningLabel.setForeground(scrollWarningLabel.getBackground());
		
		add(moduleLabel, BorderLayout.WEST);
		add(scrollWarningLabel, BorderLayout.EAST);

	}

	// refreshes the module label from the current question
	public void updateModuleLabel() {
		String text = domandeModuleCorrente.getArrayDomandeGUI()[domandaPointer.getPointer()].getQuestion()
				.getAncestorModule().getDescription();

		// Extra time takes precedence, so a candidate with both extra time and DSA gets only the
		// EXTRA TIME suffix.
		if (testHandler.getExtraTime().intValue() > 0) {
			text = text.concat(" EXTRA TIME");
		} else if (testHandler.isDsa()) {
			text = text.concat(" DSA");
		}

		moduleLabel.setText(text);
	}

	public void setScrollWarningCustomColor(Color color) {
		scrollWarningLabel.setForeground(color);
	}

	public void setScrollWarningDefaultColor() {
		scrollWarningLabel.setForeground(scrollWarningLabel.getBackground());
	}
}
