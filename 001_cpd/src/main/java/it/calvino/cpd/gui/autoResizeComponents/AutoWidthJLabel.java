/*
 * A label whose preferred width follows the enclosing scroll pane's viewport rather than its text.
 * The width grows only when the longest word would not fit. The height comes from the normal
 * JLabel calculation.
 */
package it.calvino.cpd.gui.autoResizeComponents;

import it.calvino.cpd.utils.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoWidthJLabel extends JLabel {
	private static final Logger log = LoggerFactory.getLogger(AutoWidthJLabel.class);

	private static final long serialVersionUID = 886098779401279268L;

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		JScrollPane jScrollPane = findScrollPane(this);
		// This starts at the viewport width minus a 50-pixel margin. It expects an enclosing
		// JScrollPane.
		int width = jScrollPane.getViewport().getWidth() - 50;
		
		String maxLengthWord = Utils.maxLengthWord(getText());
		if (maxLengthWord != null) {
			log.trace("Longest word inside content is: '{}'", maxLengthWord);
			Font myFont = getFont();
			int stringWidth = getFontMetrics(myFont).stringWidth(maxLengthWord);
			// Example: a viewport of 400 gives 350; a longest word 380 pixels wide exceeds that,
			// so the width becomes 390.
			if (stringWidth > width) {
				log.debug("A word of {} width found. Adjustring text component width in order to fit.", stringWidth);
				width = stringWidth + 10;
			}
		}
		return new Dimension(width, preferredSize.height);
	}

	/**
	 * Walks up the parent chain recursively and returns the first JScrollPane found, or null at
	 * the top of the hierarchy.
	 */
	private JScrollPane findScrollPane(Component component) {
		if (component == null) {
			return null;
		}
		return (component instanceof JScrollPane) 
			? (JScrollPane) component  
			: findScrollPane(component.getParent());
	}
}
