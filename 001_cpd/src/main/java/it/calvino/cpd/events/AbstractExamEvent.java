/*
 * Base type for exam lifecycle events sent through Spring's application event mechanism, carrying
 * the publishing object as source.
 */
package it.calvino.cpd.events;

import org.springframework.context.ApplicationEvent;

/**
 * Evento del ciclo di vita dell'esame
 */
public abstract class AbstractExamEvent extends ApplicationEvent {

	private static final long serialVersionUID = 4630165389447402519L;

	public AbstractExamEvent(Object source) {
		super(source);
	}

}
