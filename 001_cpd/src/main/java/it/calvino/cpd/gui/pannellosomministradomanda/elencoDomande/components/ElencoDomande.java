/*
 * Serves as the entry point for the question list. Each call reads the current module's question
 * array and passes it to the panel builder, so each call yields a newly built component.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.gui.utils.DomandeModuleCorrente;
import it.calvino.cpd.question.DomandaGui;

import javax.swing.JComponent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class ElencoDomande {

	@Autowired
	private CreatorePannelloSomministraDomanda creatorePannelloSomministraDomanda;

	@Autowired
	private DomandeModuleCorrente domandeModuleCorrente;


	public JComponent showAllQuestions() {
		DomandaGui[] arrayDomandeGUI = domandeModuleCorrente.getArrayDomandeGUI();
		return creatorePannelloSomministraDomanda.showAllQuestions( arrayDomandeGUI );
	}
}
