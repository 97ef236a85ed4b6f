/*
 * Scroll pane that never shows a horizontal bar and shows the vertical bar only when content
 * overflows; both constructors finish in init, which sets faster wheel scrolling.
 */
package it.calvino.cpd.gui;

import java.awt.Component;

import javax.swing.JScrollPane;

public class MyJScrollPane extends JScrollPane {

	private static final long serialVersionUID = -2124743844155826395L;

	public MyJScrollPane(Component view) {
		super(view, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		init();
	}

	public MyJScrollPane() {
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		init();
	}
	
	private void init(){
		setWheelScrollingEnabled(true);
		// Each unit step of the vertical bar, from arrows or the wheel, moves 20 pixels.
		getVerticalScrollBar().setUnitIncrement(20);
	}


}
