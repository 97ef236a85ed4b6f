/*
 * Carries only its source object; the subclass type itself is the signal.
 */
package it.calvino.cpd.events;

public class ModuleEndEvent extends AbstractExamEvent {

	private static final long serialVersionUID = -7085752012972451879L;

	public ModuleEndEvent(Object source) {
		super(source);
	}

}
