/*
 * Global handler for errors thrown on the AWT event thread: register pushes an EventQueueProxy,
 * which sends each dispatch failure to notifyException. That method logs the error, classifies it,
 * and for fatal errors shows an error dialog through the injected dialog factory.
 */
package it.calvino.cpd.exceptionManager;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.utils.Utils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ExceptionManager {
	
	private static final Logger log = LoggerFactory.getLogger(ExceptionManager.class);
	
	/**
	 * Injected by Spring; it must be set before a fatal error arrives, because the error dialog is
	 * shown only through it.
	 */
	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	/**
	 * Replaces the system queue's dispatcher for all later events; calling it again pushes another
	 * proxy on top.
	 */
	public void register() {
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		queue.push(new EventQueueProxy(this));
	}
	
	/**
	 * Gestisce l'eccezione (un error in realtà, ma che poco importa)
	 * @param t
	 * @return true se l'eccezione deve forzare la chiusura dell'applicazione, false altrimenti
	 */
	public boolean notifyException(Throwable t) {
		log.error("Exception logged by global Exception Manager", t);
		
		boolean fatalException = isFatalException(t);
		if (fatalException) {
			log.warn("Stopping Application...");
			displayExitOnlyErrorDialog(t.getLocalizedMessage());
		}
		
		return fatalException;
	}

	/**
	 * Gestisce eventuali problemi di tipo non fatale che possono verificarsi con l'oggetto Exception
	 * 
	 * @param t
	 * @return true se l'eccezione deve forzare la chiusura dell'applicazione, false altrimenti
	 */
	private boolean isFatalException(Throwable t) {
		// Everything is fatal except one case: an IndexOutOfBoundsException with message "Invalid
		// index" whose stack holds both DefaultRowSorter.convertRowIndexToModel and
		// AWTEventMulticaster.mouseReleased; e.g. the same exception raised outside a mouse
		// release stays fatal.
		boolean fatal = true;
		if (t instanceof IndexOutOfBoundsException && "Invalid index".equals(t.getMessage())) {
			StackTraceElement[] stackTrace = t.getStackTrace();
			boolean isAWTEventMulticaster = false;
			boolean isDefaultRowSorter = false;
			for (StackTraceElement stackTraceElement : stackTrace) {
				String className = stackTraceElement.getClassName();
				String methodName = stackTraceElement.getMethodName();
				if ("java.awt.AWTEventMulticaster".equals(className) && "mouseReleased".equals(methodName)) {
					isAWTEventMulticaster = true;
				}
				if ("javax.swing.DefaultRowSorter".equals(className) && "convertRowIndexToModel".equals(methodName)) {
					isDefaultRowSorter = true;
				}
			}
			if (isDefaultRowSorter && isAWTEventMulticaster) {
				fatal = false;
			}
		}
		if (!fatal) {
			log.warn("Exception {} is not fatal. Application can continue to run.", t);
		}
		return fatal;
	}

	private int displayExitOnlyErrorDialog(String message) {
		byte[] imgData = Utils.loadResource("images/error.png");
		Icon icon = new ImageIcon(imgData);
		// A null localized message is appended as the text "null".
		JOptionPane optionPane = new JOptionPane(Messages.getString("GlobalErrorDialog.message")+"\n"+message, JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION, icon, new String[0]);
		optionPane.setPreferredSize(new Dimension(600, 180));
		passwordProtectedDialogFactory.showErrorDialog(optionPane, "Errore");
		// Always returns 0, whatever happened in the dialog.
		return 0;
	}
	
}
