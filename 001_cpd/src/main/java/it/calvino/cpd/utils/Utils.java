package it.calvino.cpd.utils;

import it.calvino.cpd.exceptions.CalvinoException;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * metodi di utilità come il caricamento di risorse dal classpath, la conversione di dati in formati diversi (come stringhe UTF-8),
 *  la gestione di documenti, la ricerca di parole di lunghezza massima in una stringa, e la formattazione di intervalli di tempo.
 *
 * Include anche funzionalità per recuperare il nome dell'host della macchina e gestire il contenuto degli appunti.
 *
 * loadResource per caricare una risorsa del classpath da un percorso specificato, come immagini o file di configurazione
 * toUTF8String per convertire un array di byte in una stringa UTF-8.
 * documentToString per convertire un oggetto Document in una stringa
 * hostName per ottenere il nome dell'host locale. Utile per identificare la macchina su cui è in esecuzione l'applicazione.
 *
 * maxLengthWord  per trovare la parola più lunga in una stringa.
 * fromSecondsToMinutesAndSeconds per convertire un intervallo di tempo in secondi in una stringa che rappresenta l'intervallo in minuti e secondi.
 *
 * formattaSingolareOPlurale per determinare se utilizzare il singolare o il plurale in base alla quantità di una determinata unità di tempo
 *
 * resetClipboard per ripristinare il contenuto degli appunti (clipboard)
 *
 * getClipboardValue per ottenere il contenuto attualmente presente negli appunti.
 *
 */
public class Utils {

	private static final Logger log = LoggerFactory.getLogger(Utils.class);

	/**
	 * Carica una risorsa dal classpath e ne restituisce il contenuto
	 *
	 * @param path - percorso della risorsa da caricare
	 */
	public static byte[] loadResource(String path) {
		try {
			// This is null when no resource exists at path, which is why close is guarded below.
			InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
			try {
				return IOUtils.toByteArray(inputStream);
			} finally {
				if(inputStream != null) {
					inputStream.close();
				}
			}
		}
		catch(IOException e){
			// I/O failures surface as the unchecked CalvinoException.
			throw new CalvinoException(e);
		}
	}

	/**
	 * Converte un array di byte in una stringa Java usando la codifica UTF-8.
	 *
	 * @param data array di byte da convertire in stringa UTF-8
	 */
	public static String toUTF8String(byte[] data) {
		return IOUtils.toString(data, "UTF-8");
	}

	/**
	 * Converte il contenuto di un oggetto Document in una stringa Java.
	 *
	 *  @param doc - oggetto Document da convertire in stringa
	 *
	 */
	public static String documentToString(Document doc) {
		String result = "";
		try {
			// This reads the whole text, from offset 0 for the full length.
			result = doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			throw new CalvinoException(e);
		}
		return result;
	}

	/**
	 * Ottiene il nome dell'host locale
	 */
	public static String hostName() {

		// This value is returned when the local host cannot be resolved; only a warning is logged.
		String hostName = "UNKNOWN";
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			log.warn("Unresolvable host name.", e);
		}

		return hostName;
	}


	/** Cerca la parola di lunghezza più grande all'interno di una stringa.
	 *
	 * @param text - testo da analizzare
	 *
	 * 	@return String - parola più lunga trovata
	 */
	public static String maxLengthWord(String text){

		// Only single spaces separate words, so tabs and newlines stay inside words, and repeated
		// spaces produce empty strings. A non-null text always yields at least one element, so the
		// result is never null.
		String[] split = text.split(" ");

		List<String> list = Arrays.asList(split);

		// The sort is by descending length and is stable, so on a tie the first word wins: "ab cde
		// fgh" gives "cde".
		Optional<String> optional = list.stream().sorted((s1, s2) -> {
			if (s1.length() > s2.length())
				return -1;
			else if (s1.length() < s2.length())
				return 1;
			return 0;
		}).findFirst();

		String ret=null;

		 if (optional.isPresent()){
			 ret=optional.get();  //recupera la parola
		 }

		 return ret;

	}


	/**
	 * Formatta un intervallo di tempo in secondi in una stringa minuti e secondi
	 * @param secondi - intervallo di tempo da convertire
	 *
	 * @return String - intervallo formattato in una stringa minuti e secondi
	 */
	public static String fromSecondsToMinutesAndSeconds(Integer secondi) {
		// For example, 125 gives "2 minuti e 5 secondi", 60 gives "1 minuto" and 0 gives "0
		// minuti". A null argument fails on unboxing.
		String timePeriod= formattaSingolareOPlurale(secondi!=0 ? secondi / 60: 0, "minuti");
		secondi  = secondi % 60;
		// Seconds are appended only when the remainder is positive, so a negative input drops its
		// remainder.
		if (secondi > 0) {
			timePeriod = timePeriod + " e " + formattaSingolareOPlurale(secondi, "secondi");
		}

		return timePeriod;
	}

	/**
	 * Formatta una quantità di tempo come una stringa singolare o plurale (es: 1 minuto, 2 minuti)
	 *
	 * @param timeQuantity - quantità di tempo
	 * @param unit - unità di tempo al plurale (es: minuti, secondi)
	 *
	 *@return String - stringa formattata con quantità e unità di tempo singolare o plurale
	 */
	public static String formattaSingolareOPlurale(int timeQuantity, String unit) {
		// The last letter of unit is replaced by "o" only for exactly 1 and by "i" otherwise,
		// including 0: (1, "minuti") gives "1 minuto". An empty unit makes substring throw.
		return timeQuantity+ " " + unit.substring(0,unit.length()-1) + (timeQuantity != 1 ? "i" : "o");
	}

	/**
	 * Reimposta il contenuto della clipboard ad una stringa vuota
	 */
	public static  void resetClipboard(){

		StringSelection selection = new StringSelection("");
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			 // The selection is both the contents and the owner. If the clipboard is unavailable
			 // the error is only logged.
			 clipboard.setContents(selection,selection);
				 }
		catch(Exception e){
			log.error("Errore in resetClipboard ",e);
		}
	}


	/**
	 * Ottiene il valore del contenuto della clipboard
	 * @return valore della clipboard come stringa
	 */
	public static String getClipboardValue() {
		String clipboardValues = null;
		try {
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			// Content that is missing or is not text leaves the result null.
			if (null != t && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				clipboardValues = (String) t.getTransferData(DataFlavor.stringFlavor);
			}
		} catch (IllegalStateException ex) {
			log.error("Errore durante il PASTE ", ex);
		} catch (UnsupportedFlavorException | IOException ex) {
			log.error("Content della Clipboard non disponibile oppure non valido");
		}

		return clipboardValues;
	}

}
