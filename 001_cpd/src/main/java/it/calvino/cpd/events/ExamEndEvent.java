/*
 * Marker event carrying only its source; listeners tell it apart by class alone.
 */
package it.calvino.cpd.events;

public class ExamEndEvent extends AbstractExamEvent {

	private static final long serialVersionUID = -8179497681437808903L;

	public ExamEndEvent(Object source) {
		super(source);
	}

}
