package it.calvino.cpd.utils;

import it.calvino.cpd.Messages;

import java.util.Hashtable;

/**
 *
 * CodFisChecker è una classe specializzata nella verifica della validità di un codice fiscale
 * Contiene metodi per rimuovere le omocodie nei codici fiscali e per verificare se il codice fiscale è valido in termini di carattere di controllo
 * utilizza matrici e tabelle per eseguire queste operazioni,
 * offrendo un meccanismo specializzato
 *
 */
public class CodFisChecker {

	/** valori accentati corrispondenti a quelli nella stringa NOACCENTO */
	private static final String ACCENTATE = " àèéìòùÀÈÉÌÒÙ";

	/** valori non accentati corrispondenti a quelli nella stringa ACCENTATE */
	private static final String NOACCENTO = " AEEIOUAEEIOU";

	/** i dodici codici lettera per indicare i mesi */
	private static final String MESI = " ABCDEHLMPRST";

	/** vocali */
	private static final String VOCALI = " AEIOU";

	/** consonanti */
	private static final String CONSONANTI = " BCDFGHJKLMNPQRSTVWXYZ";

	/** array delle posizioni occupate dai 7 numeri nel codice fiscale */
	private static final int[] pos_numeri = { 14, 13, 12, 10, 9, 7, 6 };

	/** tabella di corrispondenza lettere-numeri per omocodia tributaria */
	private static final Hashtable<String, String> lettera = new Hashtable<String, String>();

	/** matrice valori per verifica carattere di controllo */
	private static final int[][] MATRICECOD = new int[127][127];

	static {
		// lettere sostitutive delle cifre in caso di omocodia:
		// L -> 0
		// M -> 1
		// N -> 2
		// P -> 3
		// Q -> 4
		// R -> 5
		// S -> 6
		// T -> 7
		// U -> 8
		// V -> 9
		lettera.put("L", "0");
		lettera.put("M", "1");
		lettera.put("N", "2");
		lettera.put("P", "3");
		lettera.put("Q", "4");
		lettera.put("R", "5");
		lettera.put("S", "6");
		lettera.put("T", "7");
		lettera.put("U", "8");
		lettera.put("V", "9");

		// le cifre restano invariate
		lettera.put("0", "0");
		lettera.put("1", "1");
		lettera.put("2", "2");
		lettera.put("3", "3");
		lettera.put("4", "4");
		lettera.put("5", "5");
		lettera.put("6", "6");
		lettera.put("7", "7");
		lettera.put("8", "8");
		lettera.put("9", "9");

		// matrice valori per verifica carattere di controllo carattere
		// carattere controllo = 'A' ( lettera 0 (dispari), lettera 1
		// (pari) )
		// lettere dispari
		MATRICECOD[65][0] = 1;
		// lettere pari
		MATRICECOD[65][1] = 0;
		// A -> (1 , 0)

		// B
		MATRICECOD[66][0] = 0;
		MATRICECOD[66][1] = 1;

		// C
		MATRICECOD[67][0] = 5;
		MATRICECOD[67][1] = 2;

		// D
		MATRICECOD[68][0] = 7;
		MATRICECOD[68][1] = 3;

		// E
		MATRICECOD[69][0] = 9;
		MATRICECOD[69][1] = 4;

		// F
		MATRICECOD[70][0] = 13;
		MATRICECOD[70][1] = 5;

		// G
		MATRICECOD[71][0] = 15;
		MATRICECOD[71][1] = 6;

		// H
		MATRICECOD[72][0] = 17;
		MATRICECOD[72][1] = 7;

		// I
		MATRICECOD[73][0] = 19;
		MATRICECOD[73][1] = 8;

		// J
		MATRICECOD[74][0] = 21;
		MATRICECOD[74][1] = 9;

		// K
		MATRICECOD[75][0] = 2;
		MATRICECOD[75][1] = 10;

		// L
		MATRICECOD[76][0] = 4;
		MATRICECOD[76][1] = 11;

		// M
		MATRICECOD[77][0] = 18;
		MATRICECOD[77][1] = 12;

		// N
		MATRICECOD[78][0] = 20;
		MATRICECOD[78][1] = 13;

		// O
		MATRICECOD[79][0] = 11;
		MATRICECOD[79][1] = 14;

		// P
		MATRICECOD[80][0] = 3;
		MATRICECOD[80][1] = 15;

		// Q
		MATRICECOD[81][0] = 6;
		MATRICECOD[81][1] = 16;

		// R
		MATRICECOD[82][0] = 8;
		MATRICECOD[82][1] = 17;

		// S
		MATRICECOD[83][0] = 12;
		MATRICECOD[83][1] = 18;

		// T
		MATRICECOD[84][0] = 14;
		MATRICECOD[84][1] = 19;

		// U
		MATRICECOD[85][0] = 16;
		MATRICECOD[85][1] = 20;

		// V
		MATRICECOD[86][0] = 10;
		MATRICECOD[86][1] = 21;

		// W
		MATRICECOD[87][0] = 22;
		MATRICECOD[87][1] = 22;

		// X
		MATRICECOD[88][0] = 25;
		MATRICECOD[88][1] = 23;

		// Y
		MATRICECOD[89][0] = 24;
		MATRICECOD[89][1] = 24;

		// Z
		MATRICECOD[90][0] = 23;
		MATRICECOD[90][1] = 25;

		// cifre
		MATRICECOD[48][0] = 1; // 0
		MATRICECOD[48][1] = 0;
		MATRICECOD[49][0] = 0; // 1
		MATRICECOD[49][1] = 1;
		MATRICECOD[50][0] = 5; // 2
		MATRICECOD[50][1] = 2;
		MATRICECOD[51][0] = 7; // 3
		MATRICECOD[51][1] = 3;
		MATRICECOD[52][0] = 9; // 4
		MATRICECOD[52][1] = 4;
		MATRICECOD[53][0] = 13; // 5
		MATRICECOD[53][1] = 5;
		MATRICECOD[54][0] = 15; // 6
		MATRICECOD[54][1] = 6;
		MATRICECOD[55][0] = 17; // 7
		MATRICECOD[55][1] = 7;
		MATRICECOD[56][0] = 19; // 8
		MATRICECOD[56][1] = 8;
		MATRICECOD[57][0] = 21; // 9
		MATRICECOD[57][1] = 9;
	}

	/**
	 * Converte una stringa con lettere accentate nella corrispondente stringa non
	 * accentata.
	 *
	 * @param s La stringa da convertire
	 *
	 * @return La stringa equivalente senza lettere accentate
	 */
	private static String clear_accent(String s) {

		for (int i = 0; i < s.length(); i++) {
			int p = ACCENTATE.indexOf(s.substring(i, i + 1));
			if (p >= 0) {
				s = s.substring(0, i) + NOACCENTO.substring(p, p + 1) + s.substring(i + 1);
			}
		}

		return s;
	}

	/**
	 * Elimina omocodie da un codice fiscale. Ritorna una stringa che rappresenta un
	 * codice fiscale.
	 *
	 * @param cod_fiscale Codice fiscale con eventuali omocodie (null non consentito)
	 *
	 * @return nuovo codfiscale senza omocodie
	 */
	public static String rimuovi_omocodia(String cod_fiscale) {

		String cod_fiscale_base = cod_fiscale; // fiscale (codice originale, eventualmente
		// con omocodie)
		String charApp;

		// ogni cifra può essere sostituita con
		// una lettera precisa
		// in particolare:
		// L -> 0
		// M -> 1
		// N -> 2
		// P -> 3
		// Q -> 4
		// R -> 5
		// S -> 6
		// T -> 7
		// U -> 8
		// V -> 9
		//
		// le cifre restano invariate. Quindi, a questo punto ho nelle
		// posizioni numeriche solo cifre

		for (int i=0; i <= 6 ; i++) {
			charApp = cod_fiscale_base.substring(pos_numeri[i], pos_numeri[i]+1);
			charApp = lettera.get(charApp);

			cod_fiscale_base = cod_fiscale_base.substring(0, pos_numeri[i]) +
			charApp + cod_fiscale_base.substring((pos_numeri[i]) + 1);

		}

		return cod_fiscale_base;
	}

	/**
	 * Verifica che il carattere di controllo sia valido
	 *
	 *
	 * @param codicefiscale La stringa che contiene il codice fiscale
	 *
	 * @return un oggetto di tipo <code>String</code> contenente l'errore eventuale
	 *         (errore nel CEC, se esiste).
	 */
	public static String validateOnlyCarControllo(String codicefiscale) {

		String err_msg = null;
		String codice_fiscale_ori = null;
		String codice_fiscale = null;
		int codcontrollo = 0;
		char codcontrolloToCheck = 0;
		int codcontrolloToCheckVal = 0;
		int charVal = 0;
		int codcontrolloInt = 0;

		if (codicefiscale.length() != 16) {
	    	err_msg = Messages.getString("CodiceFiscaleForm.lunghezzaErrata");
	        return err_msg;
          }

	    if (!codicefiscale.matches("^[-a-zA-Z0-9]+")) {
	    	err_msg = Messages.getString("CodiceFiscaleForm.caratteriSpecialiNonAmmessi");
	        return err_msg;
	    }

        codice_fiscale_ori = codicefiscale.toUpperCase();

		// toglie eventuali omocodie
		codice_fiscale = rimuovi_omocodia(codice_fiscale_ori);

        // somma dei valori dei primi 15 caratteri presi dalla
		// matrice, alternando la colonna dei caratteri dispari
		// e quella dei caratteri pari
		codcontrollo = 0;
		for (int i = 0; i <= 14; i++) {
			char aChar = codice_fiscale_ori.charAt(i);
			charVal = aChar;
            codcontrollo += MATRICECOD[charVal][i % 2];
		}
		codcontrolloInt = codcontrollo % 26;
		codcontrollo = (char) ((int) 'A' + codcontrolloInt);
		codcontrolloToCheck = codice_fiscale.charAt(15);
		codcontrolloToCheckVal = codcontrolloToCheck;
		if (codcontrollo != codcontrolloToCheckVal) {
			err_msg = Messages.getString("CodiceFiscaleForm.carattereDiControlloErrato");
		}

		return err_msg;
	}
}
