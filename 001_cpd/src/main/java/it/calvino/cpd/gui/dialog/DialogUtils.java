/*
 * Finds and closes the internal frames used as in-window dialogs, looking in two places: the
 * layered pane of the shared root pane container and, when one is installed, the DisabledGlassPane
 * that covers it. areThereOpenDialogs returns true on the first visible JInternalFrame it finds in
 * either place. closeAllOpenDialogs passes every JInternalFrame from both places to closeJDialog,
 * which leaves hidden ones alone.
 */
package it.calvino.cpd.gui.dialog;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.factory.DisabledGlassPane;
import it.calvino.cpd.gui.global.RootPaneReference;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogUtils {

	private static final Logger log = LoggerFactory.getLogger(DialogUtils.class);

	public static boolean areThereOpenDialogs() {
		for (Component c : RootPaneReference.getInstance().getRootPaneContainer().getLayeredPane().getComponents()) {
			if (c instanceof JInternalFrame) {
				if (c.isVisible())
					return true;
			}
		}

		// The glass pane is scanned as well because a DisabledGlassPane can hold frames of its
		// own; a glass pane of any other type is not searched.
		Component glassPanel = RootPaneReference.getInstance().getRootPaneContainer().getGlassPane();
		if (glassPanel instanceof DisabledGlassPane) {
			DisabledGlassPane disabledGlassPane = (DisabledGlassPane) glassPanel;
			for (Component c : disabledGlassPane.getComponents()) {
				if (c instanceof JInternalFrame) {
					if (c.isVisible())
						return true;
				}
			}
		}

		return false;
	}

	public static void closeAllOpenDialogs() {

		for (Component c : RootPaneReference.getInstance().getRootPaneContainer().getLayeredPane().getComponents()) {
			if (c instanceof JInternalFrame)
				closeJDialog((JInternalFrame) c);
		}

		Component glassPanel = RootPaneReference.getInstance().getRootPaneContainer().getGlassPane();
		if (glassPanel instanceof DisabledGlassPane) {
			DisabledGlassPane disabledGlassPane = (DisabledGlassPane) glassPanel;
			for (Component c : disabledGlassPane.getComponents()) {
				if (c instanceof JInternalFrame)
					closeJDialog((JInternalFrame) c);
			}
		}
	}

	/**
	 * Hidden frames are skipped. A veto of setClosed(true) is rethrown as a CalvinoException, so
	 * closeAllOpenDialogs stops at the first vetoed frame and leaves later ones open.
	 */
	public static void closeJDialog(JInternalFrame c) {
		if (c.isVisible()) {
			log.debug("Closing JDialog " + c.toString());
			try {
				c.setClosed(true);
			} catch (PropertyVetoException e) {
				throw new CalvinoException(e);
			}

		}

	}
}
