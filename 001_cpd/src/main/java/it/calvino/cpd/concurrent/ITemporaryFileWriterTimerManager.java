package it.calvino.cpd.concurrent;

public interface ITemporaryFileWriterTimerManager {
	/**
	 * Starts the timers of a monitored task.
	 */
	void start();

	/**
	 * Stops the timer of a monitored task.
	 */
	void stop();
}
