/*
 * Shows an error held in a JOptionPane in one of two ways. createInnerErrorDialog puts the pane in
 * an internal frame over the main window's content pane and installs a fresh DisabledGlassPane. It
 * then replaces any WindowClosingListener on the window with an ExitOnlyWindowListener.
 * createStandardErrorDialog instead puts the pane in a modal, unowned JDialog, whose close button
 * calls CommonExitClass.standarDialog.
 */
package it.calvino.cpd.gui.dialog;

import it.calvino.cpd.CommonExitClass;
import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.ExitOnlyWindowListener;
import it.calvino.cpd.gui.WindowClosingListener;
import it.calvino.cpd.gui.factory.DisabledGlassPane;
import it.calvino.cpd.gui.global.RootPaneReference;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class ErrorDialogCreator {
	
	public void createInnerErrorDialog(JOptionPane pane) {
		
		Container parentComponent = RootPaneReference.getInstance().getRootPaneContainer().getContentPane();
		JInternalFrame dialog = pane
				.createInternalFrame(parentComponent, Messages.getString("GlobalErrorDialog.title"));
		
		// The root pane container is cast to JFrame, so this path needs the main window to be a
		// JFrame; any other container type throws ClassCastException here.
		JFrame testStarter = (JFrame) RootPaneReference.getInstance().getRootPaneContainer();
		DisabledGlassPane glassPane = new DisabledGlassPane();
		testStarter.setGlassPane(glassPane);
		// The listeners are copied into an array first, so removing them inside the loop does not
		// disturb the iteration.
		WindowListener [] windowListeners = testStarter.getWindowListeners();
		for (WindowListener windowListener : windowListeners) {
			if (windowListener instanceof WindowClosingListener) {
				testStarter.removeWindowListener(windowListener);
			}
		}
		
		testStarter.addWindowListener(new ExitOnlyWindowListener());
		// The frame is made visible first and the glass pane is activated after it.
		dialog.setVisible(true);
		glassPane.activate();
	}
	

	public void createStandardErrorDialog(JOptionPane pane) {
		JDialog dialog = new JDialog((Dialog) null,
				Messages.getString("GlobalErrorDialog.title"), true);
		dialog.setContentPane(pane);
		dialog.setResizable(false);
		// The window button does nothing by itself; the listener below sends the close to
		// CommonExitClass instead.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				CommonExitClass.standarDialog();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until the dialog is hidden or disposed.
		dialog.setVisible(true);
	}

}
