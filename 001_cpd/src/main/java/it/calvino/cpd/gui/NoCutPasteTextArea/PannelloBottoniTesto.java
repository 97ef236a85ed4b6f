/*
 * A row of three buttons that report presses to listeners as property-change events, not as direct
 * calls. Each press fires an event whose property name and new value are the same constant.
 * Listeners then tell the actions apart by property name.
 */
package it.calvino.cpd.gui.NoCutPasteTextArea;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PannelloBottoniTesto extends JPanel {
	private JButton btnCopy;
	private JButton btnPaste;
	private JButton btnCut;
	
	public static final String PRESSED_COPY = "copy";
	public static final String PRESSED_CUT = "cut";
	public static final String PRESSED_PASTE = "paste";
	
	public PannelloBottoniTesto() {
		this.setLayout(new FlowLayout());
		btnCopy = new JButton("COPIA");
		btnCut = new JButton("TAGLIA");
		btnPaste = new JButton("INCOLLA");
		// The explicit indexes place Paste between Copy and Cut, unlike the creation order above.
		this.add(btnCopy,0);
		this.add(btnPaste,1);
		this.add(btnCut,2);
		actionCopy();
		actionCut();
		actionPaste();
	}

	private void actionCopy(){
		btnCopy.addActionListener((e) -> {
			// The old value is null, so Swing fires the event on every press, even for repeated
			// presses of the same button.
			firePropertyChange(PRESSED_COPY, null, PRESSED_COPY);
			// After any press, all three buttons stop taking keyboard focus, so later key input
			// stays on whatever component holds focus.
			btnCopy.setFocusable(false);
			btnCut.setFocusable(false);
			btnPaste.setFocusable(false);
		});
	}
	
	private void actionCut(){
		btnCut.addActionListener((e) -> {
			firePropertyChange(PRESSED_CUT, null, PRESSED_CUT);
			btnCut.setFocusable(false);
			btnCopy.setFocusable(false);
			btnPaste.setFocusable(false);
		});
	}
	
	private void actionPaste(){
		btnPaste.addActionListener((e) -> {
			firePropertyChange(PRESSED_PASTE, null, PRESSED_PASTE);
			btnPaste.setFocusable(false);
			btnCut.setFocusable(false);
			btnCopy.setFocusable(false);
		});
	}
}
