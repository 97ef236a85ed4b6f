/*
 * Asks the status controller to write the current question's info; TemporaryFileWriterTask posts a
 * fresh instance to the Swing event thread on each of its runs.
 */
package it.calvino.cpd.concurrent.components;

import it.calvino.cpd.gui.pannellosomministradomanda.PannelloSomministraDomandaStatusController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SwingEventDispatchThreadRunnable implements Runnable {

	private final PannelloSomministraDomandaStatusController pannelloSomministraDomandaStatusController;

	/**
	 * The controller is injected through the constructor and cannot be reassigned.
	 */
	@Autowired
	public SwingEventDispatchThreadRunnable(
			PannelloSomministraDomandaStatusController pannelloSomministraDomandaStatusController) {
		this.pannelloSomministraDomandaStatusController = pannelloSomministraDomandaStatusController;
	}

	@Override
	public void run() {
		// This runs on the thread the runnable was posted to, the Swing event thread when queued
		// by invokeLater.
		pannelloSomministraDomandaStatusController.writeCurrentQuestionInfos();

	}

}
