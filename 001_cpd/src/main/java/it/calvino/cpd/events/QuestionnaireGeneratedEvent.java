/*
 * Holds nothing but the source passed up; its identity is its class.
 */
package it.calvino.cpd.events;

public class QuestionnaireGeneratedEvent extends AbstractExamEvent {

	private static final long serialVersionUID = 8437225725695079135L;

	public QuestionnaireGeneratedEvent(Object source) {
		super(source);
	}

}
