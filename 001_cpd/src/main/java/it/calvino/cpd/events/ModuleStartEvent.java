/*
 * Payload-free event: everything beyond the source is conveyed by the class.
 */
package it.calvino.cpd.events;

public class ModuleStartEvent extends AbstractExamEvent {

	private static final long serialVersionUID = -4877560984440589158L;

	public ModuleStartEvent(Object source) {
		super(source);
	}

}
