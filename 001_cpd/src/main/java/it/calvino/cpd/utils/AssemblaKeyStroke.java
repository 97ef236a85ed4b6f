package it.calvino.cpd.utils;

import it.calvino.cpd.exceptions.CalvinoException;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 *
 * AssemblaKeyStroke è una classe che aiuta ad assemblare le combinazioni di tasti utilizzate nell'applicazione.
 * A partire dal nome di un tasto crea una KeyStroke, che rappresenta la combinazione di tasti.
 *
 */
public class AssemblaKeyStroke {

	/**
	 * @param configurationKeyStroke  questo è il carattere del tasto (es: 'A', 'B', 'C')
	 *
	 * Crea una KeyStroke, combinazione di tasti
	 * Una KeyStroke può quindi essere associata a un'azione ed essere attivata quando l'utente interagisce con l'interfaccia
	 * Il numero 192 indica che devono essere premuti i tasti "Control" e "Shift".
	 * Il valore false alla fine indica che la combinazione si attiva alla pressione del tasto e non al rilascio.
	 * Le eccezioni IllegalArgumentException, IllegalAccessException, NoSuchFieldException e SecurityException
	 * vengono rilanciate come CalvinoException.
	 *
	 * @return quindi l'oggetto KeyStroke specifico
	 */
	public KeyStroke assemblaKeyStroke(char configurationKeyStroke) {
		try {
			// The key code is read by reflection from the KeyEvent constant named VK_ plus the
			// character, so 'A' gives VK_A. A character with no such constant, such as lower-case
			// 'a', raises NoSuchFieldException, which is wrapped in CalvinoException.
			int keyEvent = (Integer) KeyEvent.class.getDeclaredField("VK_" + configurationKeyStroke).get(null);
			return KeyStroke.getKeyStroke(keyEvent, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false);
		} catch (IllegalArgumentException|IllegalAccessException|NoSuchFieldException|SecurityException e) {
			throw new CalvinoException(e);
		}

	}
}
