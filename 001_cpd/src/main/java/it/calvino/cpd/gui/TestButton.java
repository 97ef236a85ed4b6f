/*
 * An image-only Swing button whose normal, rollover and pressed icons come from
 * TestHandler.loadImage, drawn with no fill, border or focus ring and with a hand cursor. Every
 * listener added also re-registers a shared listener that clears the rollover state after each
 * click. Two static helpers read an image from a URL and make a translucent copy of it.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.TestHandler;

import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;

public class TestButton extends JButton {

	public enum ButtonActions {
		TORNA_INDIETRO,
		ANNULLA,
		VAI_LISTA,
		VAI_AVANTI,
		CONSEGNA,
		EXIT_RESULT_PAGE,
		TERMINA_READONLY
	}

	// Spegne il rollover dopo ogni click sul bottone
	private static final ActionListener RollOverFixListener = e -> 	((AbstractButton)e.getSource()).getModel().setRollover(false);
			
			
	@Override
	public void addActionListener(ActionListener l) {
		super.addActionListener(l);
		// Removing first keeps the shared rollover listener registered exactly once, as the most
		// recently added one.
		removeActionListener(RollOverFixListener);
		super.addActionListener(RollOverFixListener);
	}

	private static final long serialVersionUID = 6551859980513378350L;

	public TestButton(String image, String imageRollover, String imagePressed, String name) {
		super();
		setIcon(TestHandler.loadImage(image));
		setRolloverIcon(TestHandler.loadImage(imageRollover));
		setContentAreaFilled(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
		// Negative top and bottom insets shrink the vertical margin by 3 pixels on each side.
		setMargin(new java.awt.Insets(-3, 0, -3, 0));
		setFocusPainted(false);
		setPressedIcon(TestHandler.loadImage(imagePressed));
		setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		setName(name);
	}

	public void setIcons(String image, String imageRollover) {
		// Passing null leaves the current pressed icon unchanged.
		setIcons(image, imageRollover, null);
	}

	public void setIcons(String image, String imageRollover, String imagePressed) {
		setIcon(TestHandler.loadImage(image));
		setRolloverIcon(TestHandler.loadImage(imageRollover));
		if (imagePressed != null)
			setPressedIcon(TestHandler.loadImage(imagePressed));
	}
	
	public static BufferedImage loadTranslucentImage(URL url, float transparency) {
		BufferedImage loaded = TestButton.loadImage(url);
	    BufferedImage aimg = new BufferedImage(loaded.getWidth(), loaded.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
	    Graphics2D g = aimg.createGraphics();
	    // SRC_OVER with the given alpha scales opacity; for example, 0.5f draws the image at half
	    // opacity onto the transparent ARGB canvas.
	    g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, transparency));
	    g.drawImage(loaded, null, 0, 0);
	    g.dispose();
	    return aimg;	
	}

	public static BufferedImage loadImage(URL ref) {
		// Returns null when reading throws, after printing the stack trace.
		BufferedImage bimg = null;
		try {
			bimg = ImageIO.read(ref);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bimg;
	}

}
