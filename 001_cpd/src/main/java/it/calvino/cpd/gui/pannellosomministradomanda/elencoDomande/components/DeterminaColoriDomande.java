package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.Constants;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.ElencoDomandeConstants;
import it.calvino.cpd.question.DomandaGui;

import java.awt.Color;

import javax.swing.UIManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class DeterminaColoriDomande {

	@Autowired
	private RuntimeParameters runtimeParameters;

	/**
	 * Read once when the bean is created, so a later look-and-feel change does not alter the
	 * odd-row color.
	 */
	private final Color backGroundColor = (Color)UIManager.get("Panel.background");

	public Color determineColor(DomandaGui domandaGui, int totalListIndex) {
		// colore dello sfondo alternato in base all'indice totale nella lista
		// oppure alla posizione della domanda nel suo question set
		if (runtimeParameters.getListNumberingMode().equals(Constants.LIST_NUMBERING_MODE.TOTAL))
			return evenOrOddColor(totalListIndex);
		else
			return evenOrOddColor(domandaGui.getQuestionPositionInQuestionSet());
	}

	// indici pari sfondo grigio chiaro, dispari sfondo del pannello
	public Color evenOrOddColor(int totalListIndex) {
		// Index 0 is gray, 1 gets the panel color, 2 is gray again. A negative odd index gives -1
		// here, so it still gets the panel color.
		if (totalListIndex % 2 == 0)
			return ElencoDomandeConstants.COLOR_LIGHT_GRAY;
		else
			return backGroundColor;
	}

}
