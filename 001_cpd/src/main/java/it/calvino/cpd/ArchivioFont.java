/*
 * Keeps the application's shared Arial fonts as ready-made constants, one per style and size, and
 * loads extra TrueType fonts from the classpath. A missing resource, an unreadable stream or a
 * malformed font each ends in a CalvinoException.
 */
package it.calvino.cpd;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import it.calvino.cpd.exceptions.CalvinoException;

/**
 * Archivio dei font usati dall'applicazione
 */
public class ArchivioFont {

	private static final String ARIAL = "Arial";

	/**
	 * Font is built from a family name only, so where Arial is not installed AWT falls back to a
	 * default logical font and these constants still work.
	 */
	public static final Font ARIAL_12 = new Font(ARIAL, Font.PLAIN, 12);
	public static final Font ARIAL_14 = new Font(ARIAL, Font.PLAIN, 14);
	public static final Font ARIAL_16 = new Font(ARIAL, Font.PLAIN, 16);
	public static final Font ARIAL_26 = new Font(ARIAL, Font.PLAIN, 26);
	public static final Font ARIAL_26_BOLD = new Font(ARIAL, Font.BOLD, 26);
	public static final Font ARIAL_BOLD_12 = new Font(ARIAL, Font.BOLD, 12);
	public static final Font ARIAL_BOLD_13 = new Font(ARIAL, Font.BOLD, 13);
	public static final Font ARIAL_BOLD_14 = new Font(ARIAL, Font.BOLD, 14);
	public static final Font ARIAL_BOLD_15 = new Font(ARIAL, Font.BOLD, 15);
	public static final Font ARIAL_BOLD_16 = new Font(ARIAL, Font.BOLD, 16);
	public static final Font ARIAL_BOLD_18 = new Font(ARIAL, Font.BOLD, 18);
	public static final Font ARIAL_BOLD_22 = new Font(ARIAL, Font.BOLD, 22);
	public static final Font ARIAL_BOLD_28 = new Font(ARIAL, Font.BOLD, 28);
	public static final Font ARIAL_BOLD_32 = new Font(ARIAL, Font.BOLD, 32);
	public static final Font ARIAL_BOLD_36 = new Font(ARIAL, Font.BOLD, 36);
	public static final Font ARIAL_BOLD_48 = new Font(ARIAL, Font.BOLD, 48);
	public static final Font ARIAL_BOLD_ITALIC_15 = new Font(ARIAL, Font.BOLD | Font.ITALIC, 15);
	public static final Font ARIAL_BOLD_ITALIC_16 = new Font(ARIAL, Font.BOLD | Font.ITALIC, 16);

	/**
	 * The private constructor blocks instantiation, since everything here is static.
	 */
	private ArchivioFont() {
	}

	/**
	 * Carica un font TrueType presente nel classpath
	 */
	public static Font loadBundledFont(String classpathResource) {
		// The classloader lookup returns null rather than throwing when the path is absent, hence
		// the explicit null check; try-with-resources closes the stream once createFont has read
		// it.
		try (InputStream is = ArchivioFont.class.getClassLoader().getResourceAsStream(classpathResource)) {
			if (is == null)
				throw new CalvinoException("Font non trovato: " + classpathResource);
			// createFont returns a font of 1 point, so callers must derive a size before drawing
			// with it.
			return Font.createFont(Font.TRUETYPE_FONT, is);
		} catch (IOException | FontFormatException e) {
			throw new CalvinoException(e);
		}
	}
}
