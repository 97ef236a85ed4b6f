/*
 * Exposes the current question state by delegating to two injected collaborators. Navigation and
 * the pointer value go to IDomandaPointer, and the counts go to DomandeModuleCorrente.
 * getCurrentDomanda combines the two by indexing the GUI question array with the pointer.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.gui.interfaces.IDomandaPointer;
import it.calvino.cpd.gui.utils.DomandeModuleCorrente;
import it.calvino.cpd.interfaces.IStatoDomande;
import it.calvino.cpd.question.DomandaGui;

import org.springframework.beans.factory.annotation.Autowired;

public class StatoDomande implements IStatoDomande {

	@Autowired
	private DomandeModuleCorrente domandeModuleCorrente;

	@Autowired
	private IDomandaPointer domandaPointer;

	@Override
	public void setPointer(int i) {
		domandaPointer.setPointer(i);
	}

	@Override
	public DomandaGui getCurrentDomanda() {
		// Throws if the pointer has been moved outside the array bounds.
		return domandeModuleCorrente.getArrayDomandeGUI()[domandaPointer.getPointer()];
	}

	@Override
	public int getPointer() {
		return domandaPointer.getPointer();
	}

	@Override
	public int getRisposteDate() {
		return domandeModuleCorrente.getRisposteDate();
	}

	@Override
	public int getNumeroDomande() {
		return domandeModuleCorrente.getNumeroDomande();
	}

	@Override
	public void incrementOne() {
		domandaPointer.incrementOne();
	}

	@Override
	public void decrementOne() {
		domandaPointer.decrementOne();
	}

}
