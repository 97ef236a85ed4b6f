package it.calvino.cpd.gui.factory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * Pannello trasparente posto sopra la finestra principale mentre e' aperto un pannello modale:
 * oscura la finestra e ne blocca mouse e tastiera.
 */
public class DisabledGlassPane extends JPanel {

	private static final long serialVersionUID = -3216374286451917186L;

	private static final Color COLORE_OSCURAMENTO = new Color(128, 128, 128, 128);

	public DisabledGlassPane() {
		super(null);
		setOpaque(false);
		MouseAdapter bloccaMouse = new MouseAdapter() {
		};
		addMouseListener(bloccaMouse);
		addMouseMotionListener(bloccaMouse);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(COLORE_OSCURAMENTO);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}

	public void activate() {
		setVisible(true);
		requestFocusInWindow();
	}
}
