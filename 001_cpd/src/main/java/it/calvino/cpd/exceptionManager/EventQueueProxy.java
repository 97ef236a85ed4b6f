/*
 * Event queue that reports every failure during dispatch to an ExceptionManager before deciding
 * whether to rethrow it.
 */
package it.calvino.cpd.exceptionManager;

import java.awt.AWTEvent;
import java.awt.EventQueue;

public class EventQueueProxy extends EventQueue {
	
	private final ExceptionManager exceptionManager;

	public EventQueueProxy(ExceptionManager exceptionManager) {
		this.exceptionManager = exceptionManager;
	}

	@Override
	protected void dispatchEvent(AWTEvent newEvent) {
		try {
			super.dispatchEvent(newEvent);
		} catch(Throwable t) {
			boolean isFatal = exceptionManager.notifyException(t);
			// Non-fatal errors are rethrown; fatal ones are swallowed after the manager's dialog.
			if (!isFatal) {
				throw t;
			}
		}
	}

	
}
