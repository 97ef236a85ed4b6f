/*
 * Builds one row of the question list by appending cells to a panel laid out with GridBagLayout: a
 * padding cell, an optional question-number cell, the question text, a button and a closing
 * padding cell. Text and button images come from the injected creators, and every cell shares the
 * row index and the panel background colour.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.ElencoDomandeConstants;
import it.calvino.cpd.question.DomandaGui;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class DisegnaDomandaItem {

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private TextCellCreator textCellCreator;

	@Autowired
	private ListComponentsCreator listComponentsCreator;

	public void showDomandaItem(int questionNumber, int tableRowIndex, DomandaGui domandaGui, JPanel parentPanel) {
		// The cast requires the caller's panel to use a GridBagLayout, otherwise it throws
		// ClassCastException.
		GridBagLayout layout = (GridBagLayout)parentPanel.getLayout();
		Color backGroundColor = (Color)UIManager.get("Panel.background");

		// text esteso della domanda
		String text = textCellCreator.createDomandaText(questionNumber, domandaGui.getQuestion());

		//		display button icons in domande list
		String[] buttonImages = listComponentsCreator.determineImages(domandaGui);		// buttonImages[0] normale, [1] rollover, [2] premuto

		parentPanel.add(listComponentsCreator.createPaddingCell(layout, tableRowIndex, backGroundColor));
		// The number cell is added only when this runtime flag is on, so a row has four or five
		// cells.
		if (runtimeParameters.isShowQuestionIndex()) {
			parentPanel.add(listComponentsCreator.createQuestionNumberCell(layout, questionNumber, tableRowIndex, domandaGui, backGroundColor));
		}

		parentPanel.add(textCellCreator.createTextCell(layout, tableRowIndex, text, backGroundColor, ElencoDomandeConstants.QUESTION_OTHER_CELLS_ESTIMATATED_WIDTH));
		// The button key joins GO_DOMANDA with the question number, giving each row's button its
		// own key.
		parentPanel.add(listComponentsCreator.createButtonCell(layout, tableRowIndex, ElencoDomandeConstants.GO_DOMANDA + questionNumber, backGroundColor, buttonImages));
		parentPanel.add(listComponentsCreator.createPaddingCell(layout, tableRowIndex, backGroundColor));
	}

}
