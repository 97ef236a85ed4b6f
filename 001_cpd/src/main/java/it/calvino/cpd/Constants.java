/*
 * Holds shared constants: interface greys, the score given for each answer outcome, date and time
 * formats, and small enums naming configuration choices.
 */
package it.calvino.cpd;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Costanti dell'applicazione
 */
public class Constants {

	public static final Color BACK_COLOR = new Color(238, 238, 238);
	public static final Color LIGHT_GRAY_COLOR = new Color(225, 225, 225);

	// punteggio di una risposta esatta, errata, non data
	public static final BigDecimal M_DOMANDA_OK = BigDecimal.ONE;
	/**
	 * A wrong answer and an unanswered one both score zero, so wrong answers carry no penalty
	 * beyond losing the point.
	 */
	public static final BigDecimal M_DOMANDA_KO = BigDecimal.ZERO;
	public static final BigDecimal M_DOMANDA_NUL = BigDecimal.ZERO;

	public static final DateFormat M_FORM_DATA_ORA = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final DateFormat M_FORM_SOLO_ORA = new SimpleDateFormat("HH:mm:ss");

	public enum ExportFilenamePattern {
		COD_FIS, ID_CODE
	}

	public enum RecoveryMode {
		SHOW_ALL_EXAM, SHOW_ONLY_MODULE
	}

	public enum SpecialTimeMode {
		DSA, EXTRA_TIME
	}

	public enum LIST_NUMBERING_MODE {
		TOTAL, MODULE
	}

	public enum Orientation {
		LEFT, CENTER, RIGHT
	}

	private Constants() {
	}
}
