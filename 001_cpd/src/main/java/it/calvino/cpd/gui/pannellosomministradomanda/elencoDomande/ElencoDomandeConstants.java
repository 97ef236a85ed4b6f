/*
 * Holds the shared values used by the question list: an action-command prefix, a separator colour
 * and a width estimate.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande;

import java.awt.Color;

public class ElencoDomandeConstants {
	public static final String GO_DOMANDA = "goDomanda_";

	public static final Color COLOR_LIGHT_GRAY = new Color(225, 225, 225);

	public static final int QUESTION_OTHER_CELLS_ESTIMATATED_WIDTH = 300;


}
