/*
 * Runs a SwingWorker while an undecorated application-modal dialog showing a spinner blocks the
 * rest of the UI, and hides the dialog when the worker reports it is done. The constructor does
 * all the work: it builds the dialog, adds the state listener, starts the worker and shows the
 * dialog, so it returns only once the dialog is hidden. get then hands back the worker's result.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.TestHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

public class WaitDialog<T, V> {
	private SwingWorker<T, V> worker;
	private JDialog modalDialog;

	public WaitDialog(SwingWorker<T, V> worker, Window owner) {
		this.worker = worker;
		showJDialog(worker, owner);
	}

	private void showJDialog(SwingWorker<T, V> worker, Window owner) {
		modalDialog = new JDialog(owner, "Busy", Dialog.ModalityType.APPLICATION_MODAL);
		// The user cannot close the dialog, so only the worker finishing hides it.
		modalDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		modalDialog.setPreferredSize(new Dimension(60, 60));
		modalDialog.setUndecorated(true);
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		jp.setBackground(Color.LIGHT_GRAY);
		modalDialog.setContentPane(jp);
		ImageIcon ii = TestHandler.loadImage("images/weather_spinner.gif");
		JLabel jl = new JLabel(ii, SwingConstants.CENTER);
		jp.add(jl, BorderLayout.CENTER);
		modalDialog.pack();
		modalDialog.setLocationRelativeTo(null);

		// Add a listener to know when the SwingWorker finishes
		worker.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("state")) {
					if (evt.getNewValue() == SwingWorker.StateValue.DONE) {
						modalDialog.setVisible(false);
					}
				}
			}
		});

		// The worker is started before the dialog is shown because the setVisible(true) call below
		// blocks the caller until the dialog is hidden.
		worker.execute();

		modalDialog.setVisible(true);
	}

	/**
	 * Blocks only while the worker is unfinished, and rethrows a failure inside the worker as
	 * ExecutionException.
	 */
	public T get() throws InterruptedException, ExecutionException {
		return worker.get();
	}
}
