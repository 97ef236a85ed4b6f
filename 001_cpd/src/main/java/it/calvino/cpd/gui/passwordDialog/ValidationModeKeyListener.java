package it.calvino.cpd.gui.passwordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the release of every plain letter key A–Z to a single action name mapped to this instance,
 * so each letter release reaches actionPerformed. That method tracks progress through a fixed
 * six-letter sequence in index. When the last letter arrives, it calls the listener once with a
 * null event and sets index to -1.
 */
public class ValidationModeKeyListener extends AbstractAction{
	private static final Logger log = LoggerFactory.getLogger(ValidationModeKeyListener.class);
	private final static String PRESSED = "pressed";
	private static final long serialVersionUID = -2357540067027388981L;
	/**
	 * The expected letters, in order, compared against each event's action command.
	 */
	private final String[] combinazione = new String[]{"c", "i", "n", "e", "c", "a"};
	/**
	 * Count of letters matched so far, or -1 right after the sequence completes.
	 */
	private int index = 0;
	private ActionListener listener;
	
	public ValidationModeKeyListener(InputMap inputMap, ActionMap actionMap, ActionListener listener) {
		this.listener=listener;
		// The true argument fires on key release; modifiers 0 means the binding only matches
		// letters pressed without Shift, Ctrl or other modifier keys.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_J, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_W, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0, true),PRESSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0, true),PRESSED);
		// All 26 bindings share one action name, so this one instance handles every letter.
		actionMap.put(PRESSED,this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The index >= 0 guard keeps combinazione[-1] from being read after activation.
		if(index>=0 && e.getActionCommand().equals(combinazione[index])) {
			index++;
			if(index==combinazione.length) {
				index=-1;
				// The listener receives a null event, so it must not read from it.
				listener.actionPerformed(null);
				log.debug("ValidationMode activated");
			}
		}
		else 
			index = e.getActionCommand().equals(combinazione[0]) ? 1 : 0;
	}
}
