/*
 * Routes action events from the question navigation controls. actionPerformed does nothing unless
 * the exam allows question navigation, while doInternalNavigation skips that check. A command
 * starting with the GO_DOMANDA prefix jumps to a question. Every other command goes to the button
 * press handler.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomanda;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomandaNavigation;
import it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.ElencoDomandeConstants;
import it.calvino.cpd.interfaces.IRuntimeExam;

import java.awt.event.ActionEvent;

import org.springframework.beans.factory.annotation.Autowired;

public class PannelloSomministraDomandaActionListener implements
		IPannelloSomministraDomandaActionListener, IPannelloSomministraDomandaNavigation {

	@Autowired
	private IRuntimeExam runtimeExam;

	@Autowired
	IPannelloSomministraDomandaButtonPressHandler pannelloSomministraDomandaButtonPressHandler;

	@Autowired
	private IAccessoPannelloSomministraDomanda accessoPannelloSomministraDomanda;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (runtimeExam.isQuestionNavigationEnabled()) {
			doInternalNavigation(e);
		}
	}

	@Override
	public void doInternalNavigation(ActionEvent e) {
		final IPannelloSomministraDomanda pannelloSomministraDomanda =
				accessoPannelloSomministraDomanda.getPannelloSomministraDomanda();
		if(e.getActionCommand().startsWith(ElencoDomandeConstants.GO_DOMANDA)){
			pannelloSomministraDomanda
					.goDomanda(e.getActionCommand().substring(ElencoDomandeConstants.GO_DOMANDA.length()));
		} else {
			pannelloSomministraDomandaButtonPressHandler.pressionePulsantiNavigazione(e);
		}
	}

}
