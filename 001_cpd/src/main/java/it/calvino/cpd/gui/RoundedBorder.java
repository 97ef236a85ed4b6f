/*
 * Draws a one-pixel rounded outline around a component, with insets taken from the corner radius
 * so that content stays clear of the curved corners.
 */
package it.calvino.cpd.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Bordo con gli angoli arrotondati
 */
public class RoundedBorder implements Border {

	private final int radius;

	public RoundedBorder(int radius) {
		this.radius = radius;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// With radius 5 the insets are top 6, left 6, bottom 7 and right 5.
		return new Insets(radius + 1, radius + 1, radius + 2, radius);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Width and height are reduced by one so that the right and bottom edges fall inside the
		// component.
		g.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
	}
}
