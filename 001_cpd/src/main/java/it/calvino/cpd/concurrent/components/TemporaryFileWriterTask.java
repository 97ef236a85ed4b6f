/*
 * Runs on the scheduler's thread at each tick, and moves the actual writing onto the Swing event
 * dispatch thread rather than doing it here.
 */
package it.calvino.cpd.concurrent.components;

import it.calvino.cpd.springconfig.LookupFactory;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * A task that handles the "temporary file writing" process.
 *
 */
@Component
@Scope("prototype")
public class TemporaryFileWriterTask implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(TemporaryFileWriterTask.class);

	private final LookupFactory lookupFactory;

	public TemporaryFileWriterTask(LookupFactory lookupFactory) {
		super();
		this.lookupFactory = lookupFactory;
	}

	@Override
	public void run() {
		log.debug("File Writer Task runs.");

		// The factory returns a new prototype runnable on every run, so no instance is shared
		// between ticks.
		SwingEventDispatchThreadRunnable runnable = lookupFactory.createSwingEventDispatchThreadRunnable();
		// invokeLater returns at once, so the scheduler thread is not blocked, and the fixed delay
		// counts from this hand-off rather than from when the Swing work ends.
		SwingUtilities.invokeLater(runnable);

	}

}
