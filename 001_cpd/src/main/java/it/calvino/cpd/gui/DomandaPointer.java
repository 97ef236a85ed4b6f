/*
 * Holds the current question index, starting at 0; callers set it directly or step it by one, and
 * the step methods return the updated value.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.gui.interfaces.IDomandaPointer;

/**
 * La classe che controlla l'indice della domanda corrente
 *
 */
public class DomandaPointer implements IDomandaPointer {
	private int pointer = 0;
	@Override
	public int getPointer() {
		return pointer;
	}
	@Override
	public void setPointer(int newValue) {
		this.pointer = newValue;
	}
	@Override
	public int incrementOne() {
		return ++pointer;
	}
	@Override
	public int decrementOne() {
		return --pointer;
	}
}
