package it.calvino.cpd.concurrent;

import it.calvino.cpd.exceptions.CalvinoException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskMonitor implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(TaskMonitor.class);

	private final ScheduledFuture<?> taskScheduler;

	TaskMonitor(ScheduledFuture<?> taskScheduler) {
		this.taskScheduler = taskScheduler;
	}

	@Override
	public void run() {
		try {
			taskScheduler.get();
		} catch (InterruptedException e) {
			log.error("Scheduled execution was interrupted", e);
		} catch (CancellationException e) {
			log.debug("Watcher thread has been cancelled");
		} catch (ExecutionException e) {
			// An exception thrown by the task has broken the future.
			Throwable cause = e.getCause();
			log.error("Uncaught exception in scheduled execution", cause);

			// cause will be rethrown on EDT. This way it could be caught and handled using a Thread.UncaughtExceptionHandler
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					throw new CalvinoException(cause);
				}
			});

		}
	}

}
