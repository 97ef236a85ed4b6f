/*
 * Reacts to a window close request only by calling CommonExitClass.internalDialog; every other
 * window event keeps WindowAdapter's empty handlers.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.CommonExitClass;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitOnlyWindowListener extends WindowAdapter {

	@Override
	public void windowClosing(WindowEvent e) {
		CommonExitClass.internalDialog();
	}

}
