/*
 * Keeps at most one periodic temporary-file writer task scheduled, starting and stopping it in
 * response to application events about questionnaire generation and module start and end. Each
 * start cancels the previous schedule, builds a new task through the lookup factory and schedules
 * it on a two-thread pool. A TaskMonitor is given the new future and is run on the same pool. The
 * taskScheduler field is the state shared by start, stop and the event handlers.
 */
package it.calvino.cpd.concurrent;

import it.calvino.cpd.concurrent.components.TemporaryFileWriterTask;
import it.calvino.cpd.events.ModuleEndEvent;
import it.calvino.cpd.events.ModuleStartEvent;
import it.calvino.cpd.events.QuestionnaireGeneratedEvent;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.springconfig.LookupFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;

/**
 * A type that is responsible for starting and stopping timers associated with a
 * {@link TemporaryFileWriterTask}.
 *
 */
public class TemporaryFileWriterTimerManagerImpl implements ITemporaryFileWriterTimerManager {

	private static final Logger log = LoggerFactory.getLogger(TemporaryFileWriterTimerManagerImpl.class);

	/**
	 * Measured in seconds, this is both the wait before the first run and the gap between the end
	 * of one run and the start of the next.
	 */
	private static final int FIXED_DELAY = 60;

	/**
	 * a thread pool to run scheduled tasks
	 */
	private final ScheduledThreadPoolExecutor executor;

	/**
	 * The periodically scheduled writer task; cancelled on stop or before a
	 * restart.
	 */
	private ScheduledFuture<?> taskScheduler;

	@Autowired
	private IRuntimeExam runtimeExam;

	@Autowired
	private LookupFactory lookupFactory;

	public TemporaryFileWriterTimerManagerImpl() {
		super();
		// The cast holds because Executors.newScheduledThreadPool returns a
		// ScheduledThreadPoolExecutor; the pool keeps two core threads named by the factory below.
		this.executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(2, new CalvinoThreadFactory());
	}

	@Override
	public void start() {
		// Cancelling first means a repeated start replaces the schedule instead of running two
		// writer tasks side by side.
		cancelTaskScheduler();
		try {
			startTaskScheduler();
		} catch (InvocationTargetException | InterruptedException e) {
			// Checked exceptions from task creation are wrapped in the unchecked CalvinoException,
			// so callers such as event handlers need not declare them.
			throw new CalvinoException(e);
		}
	}

	@Override
	public void stop() {
		cancelTaskScheduler();
	}

	private void cancelTaskScheduler() {
		if (taskScheduler != null && !taskScheduler.isCancelled()) {
			// Passing false lets a run that is in progress finish without interruption; no further
			// runs are scheduled after it.
			taskScheduler.cancel(false);
		}
	}

	private void startTaskScheduler() throws InvocationTargetException, InterruptedException {
		TemporaryFileWriterTask task = lookupFactory.createTemporaryFileWriterTask();
		// With scheduleWithFixedDelay, an exception thrown by one run stops all later runs of that
		// future.
		taskScheduler = executor.scheduleWithFixedDelay(task, FIXED_DELAY, FIXED_DELAY, TimeUnit.SECONDS);
		TaskMonitor taskMonitor = new TaskMonitor(taskScheduler);
		executor.execute(taskMonitor);
	}

	private class CalvinoThreadFactory implements ThreadFactory {

		private final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			// Threads are named calvino-1, calvino-2 and so on, counting from this factory's own
			// counter.
			String name = "calvino-" + threadNumber.getAndIncrement();
			log.info("Creating thread '{}'", name);
			return new Thread(r, name);
		}

	}

	/**
	 * Handles Application Events
	 * 
	 * @param event The current questionnaire generation Event
	 */
	@EventListener
	public void onApplicationEvent(QuestionnaireGeneratedEvent event) {
		// The timers start on questionnaire generation only if the exam is already running.
		if (runtimeExam.isRunning()) {
			log.info("Received question generation event. Starting timers.");
			start();
		} else {
			log.info("Exam is not running. Timers are NOT started.");
		}
	}

	/**
	 * Handles Application Events
	 * 
	 * @param event The module start Event
	 */
	@EventListener
	public void onApplicationEvent(ModuleStartEvent event) {
		int currentModuleNumber = runtimeExam.getCurrentModuleNumber();
		// Module number 0 with no restored state does not start the timers; any higher module
		// number, or any module of a resumed exam, does.
		if (currentModuleNumber > 0 || runtimeExam.getRestoredExamState() != null) {
			log.info("Received module {} generation event. Starting timers.", currentModuleNumber);
			start();
		} else {
			log.info("Received module {} generation event. Timers are NOT started. ", currentModuleNumber);
		}
	}

	/**
	 * Handles Application Events
	 * 
	 * @param event The module end Event
	 */
	@EventListener
	public void onApplicationEvent(ModuleEndEvent event) {
		log.info("Received Module end event. Stopping timers.");
		// Module end always stops the writer; the next module start event schedules it again.
		stop();
	}

}
