/*
 * Turns presses on the question-screen buttons into navigation or exam actions. The event's action
 * command is parsed as a ButtonActions constant. For back, forward and list, the navigation call
 * depends on read-only mode and on the current question's answer state. The other constants go
 * straight to the exam handler, the question panel or the administration panel. No state is kept
 * between calls.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.components;

import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomanda;
import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.pannellosomministradomanda.IAccessoPannelloSomministraDomanda;
import it.calvino.cpd.gui.pannellosomministradomanda.IPannelloSomministraDomandaButtonPressHandler;
import it.calvino.cpd.gui.usernavigation.IUserNavigation;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.IStatoDomande;
import it.calvino.cpd.question.DomandaGui;

import java.awt.event.ActionEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class PannelloSomministraDomandaButtonPressHandler implements IPannelloSomministraDomandaButtonPressHandler {

	@Autowired
	IStatoDomande domandeEIndice;

	@Autowired
	IRuntimeExam runtimeExam;

	@Autowired
	IUserNavigation userNavigation;

	@Autowired
	ITestActionsHandler testActionsHandler;

	@Autowired
	PannelloDomanda pannelloDomanda;

	@Autowired
	IAccessoPannelloSomministraDomanda accessoPannelloSomministraDomanda;	
		
	@Override
	public void pressionePulsantiNavigazione(ActionEvent e) {
		// l'action command corrisponde al nome di una TestButton.ButtonActions
		IPannelloSomministraDomanda pannelloSomministraDomanda = accessoPannelloSomministraDomanda.getPannelloSomministraDomanda();
		// Read once per event, so every branch below sees the same mode.
		boolean readOnly = runtimeExam.isReadOnlyMode();
		// valueOf throws IllegalArgumentException for any command that is not exactly a constant
		// name, so only buttons built with a ButtonActions name may reach this method.
		switch (TestButton.ButtonActions.valueOf(e.getActionCommand())) { 
			case TORNA_INDIETRO:

				/*Il caso di navigazione readOnly*/
				DomandaGui domandaCorrente = domandeEIndice.getCurrentDomanda();
				if (readOnly)
					userNavigation.goBack();
				else
				if (domandaCorrente.isAnswerChanged())		/* Si e' inserita una NUOVA risposta */
					userNavigation.backAnswerChanged();
				else if (!domandaCorrente.isAnswered())		/* Non ha risposto alla domanda e ha premuto Indietro */
					userNavigation.navigazioneNonRisposto();
				else userNavigation.goBack();
				break;

			case VAI_AVANTI:

				domandaCorrente = domandeEIndice.getCurrentDomanda();
				// Uses the same order as the back case, but each of the four outcomes has its own
				// forward method.
				if (readOnly)
					userNavigation.forwardReadOnly();
				else
				if (domandaCorrente.isAnswerChanged())		/* Si e' inserita una NUOVA risposta */
					userNavigation.forwardAnswered();
				else if (!domandaCorrente.isAnswered())		/* Non ha risposto alla domanda e ha premuto Avanti */
					userNavigation.forwardNoAnswer();
				else userNavigation.forwardAlreadyAnswered();	
				break;

			case VAI_LISTA:

				domandaCorrente = domandeEIndice.getCurrentDomanda();
				// Read-only mode and an unchanged, already answered question both lead to the
				// plain goToLista.
				if (readOnly)
					userNavigation.goToLista();
				else
				if (domandaCorrente.isAnswerChanged())		/* Si e' inserita una NUOVA risposta */
					userNavigation.goToListaAnswerChanged();
				else if (!domandaCorrente.isAnswered())		/* Non ha risposto alla domanda e ha premuto Lista */
					userNavigation.goToListaNoRispostaSelected();
				else userNavigation.goToLista();
				break;

			case CONSEGNA:
				testActionsHandler.consegnaModulo();
				break;

			case ANNULLA:
				pannelloDomanda.annullaRisposta();
				break;						

			case EXIT_RESULT_PAGE:
				testActionsHandler.startPostExamPhase();
				break;
			case TERMINA_READONLY :   
				// The administration panel is fetched at the top for every event but used only
				// here.
				pannelloSomministraDomanda.terminaReadOnly();
				break;
				
			// Any other constant is ignored.
			default:
				break;
	}
	}

}
