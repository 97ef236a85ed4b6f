/*
 * Paints a progress bar by hand. It fills the background, then fills a bar in the chosen colour
 * whose width is the completed fraction of the range, which runs from 0 to the duration given at
 * construction. It then draws an optional centred label.
 */
package it.calvino.cpd.gui.progressBar;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JProgressBar;

/**
 * Barra del tempo mancante, disegnata nel colore impostato
 */
public class HumanProgressBar extends JProgressBar {

	private static final long serialVersionUID = -2406372396291356380L;

	private Color progressColor = new Color(0, 150, 0);

	/**
	 * @param duration durata della prova, come nel righello sottostante
	 */
	public HumanProgressBar(int duration) {
		super(0, duration);
	}

	public void setPercentStringVisible(boolean visible) {
		setStringPainted(visible);
	}

	public void setProgressColor(Color progressColor) {
		this.progressColor = progressColor;
		// Repaints at once so that a colour change shows even when the value has not changed.
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(progressColor);
		// Halfway through the duration, on a 200-pixel-wide bar, the coloured part is 100 pixels
		// wide.
		g.fillRect(0, 0, (int) (getWidth() * getPercentComplete()), getHeight());
		if (isStringPainted()) {
			FontMetrics metrics = g.getFontMetrics();
			g.setColor(getForeground());
			// Centres the text horizontally, and centres it vertically by using ascent minus
			// descent.
			g.drawString(getString(), (getWidth() - metrics.stringWidth(getString())) / 2,
					(getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
		}
	}
}
