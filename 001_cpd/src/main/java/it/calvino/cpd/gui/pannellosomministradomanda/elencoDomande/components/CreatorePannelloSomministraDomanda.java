/*
 * Builds the full question-list view: a scrollable grid with one row per question, plus heading
 * rows inserted when the question set or scenario position changes. A header message sits at the
 * top. Depending on runtime parameters and read-only mode, a submit button or an end-read-only
 * button sits at the bottom. Row drawing goes to the heading and item helpers, which receive the
 * running grid row index and return the next free one.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.MyJScrollPane;
import it.calvino.cpd.gui.factory.ButtonFactory;
import it.calvino.cpd.gui.pannellosomministradomanda.IPannelloSomministraDomandaActionListener;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.DomandaGui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class CreatorePannelloSomministraDomanda {

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private IPannelloSomministraDomandaActionListener pannelloSomministraDomandaActionListener;

	@Autowired
	private DisegnaIntestazioniPerElencoDomnade disegnaScenario;

	@Autowired
	private DisegnaDomandaItem disegnaDomandaItem;

	@Autowired
	private IRuntimeExam runtimeExam;
	
	public JComponent showAllQuestions(DomandaGui[] arrayDomandeGUI) {
		boolean isReadOnly = runtimeExam.isReadOnlyMode();
		
		// contenitore
		JPanel contenitoreScroll;
		JPanel lista_panel;
		GridBagLayout gridBagLayout;

		// create containers
		contenitoreScroll = new JPanel(new BorderLayout(0,10));
		contenitoreScroll.setName("contenitoreScroll");
		// lista domande
		lista_panel = new JPanel();
		gridBagLayout = new GridBagLayout();
		lista_panel.setLayout(gridBagLayout);

		// tableRowIndex is the next free grid row. It advances once per question and again for
		// each heading row a helper adds, so it can exceed the question number.
		int tableRowIndex = 0;
		// Both previous values start as null, and equals(null) is false, so the first question
		// always triggers both heading checks.
		Integer previousSubjectIndex = null;
		String previousQuestionSetId = null;

		// Starting at 1 leaves element 0 unread, and i doubles as the number shown to the user.
		// With an array of length 11, questions 1 to 10 are listed.
		for (int i = 1; i < arrayDomandeGUI.length; i++) {
			DomandaGui domandaGui = arrayDomandeGUI[i];

			String currentQuestionSetId = domandaGui.getQuestion().getParentQuestionSet().getId();
			// Example: for questions in sets A, A, B, the category check runs before the first and
			// third only.
			if (!currentQuestionSetId.equals(previousQuestionSetId)) {
				tableRowIndex = disegnaScenario.checkDrawCategoriaRow(lista_panel, gridBagLayout, tableRowIndex, domandaGui);
			}
			previousQuestionSetId = currentQuestionSetId;

			Integer currentSubjectIndex = domandaGui.getQuestionSetPositionInSubject();
			// Compared with equals because the positions are Integer objects; == would compare
			// references outside the small cached range.
			if (!currentSubjectIndex.equals(previousSubjectIndex)) {
				tableRowIndex = disegnaScenario.checkDrawScenarioRow(lista_panel, gridBagLayout, tableRowIndex, domandaGui);
			}
			previousSubjectIndex = currentSubjectIndex;

			// The post-increment gives the current row to the item and reserves the next one.
			disegnaDomandaItem.showDomandaItem(i, tableRowIndex++, domandaGui, lista_panel);
		}

		MyJScrollPane scrollPane = new MyJScrollPane(lista_panel);

		contenitoreScroll.add(scrollPane, BorderLayout.CENTER);

		// pulsante Consegna oppure pulsante per terminare la modalita' readOnly
		if(runtimeParameters.isConsignationButtonVisible() && !isReadOnly)
			contenitoreScroll.add(ButtonFactory.consignationButtonFactory(this.pannelloSomministraDomandaActionListener), BorderLayout.SOUTH);
		else if(runtimeParameters.isSkippableReadOnlyMode() && isReadOnly)
			contenitoreScroll.add(ButtonFactory.skipReadOnlyButtonFactory(this.pannelloSomministraDomandaActionListener), BorderLayout.SOUTH);

		
		// The header text also changes with read-only mode.
		String msg = isReadOnly ? 
				  Messages.getString("ElencoDomande.listHeader.readOnlyMode.html")  : 
				  Messages.getString("ElencoDomande.listHeader.html");
		JLabel headerText = new JLabel(msg);
		contenitoreScroll.add(headerText,BorderLayout.NORTH);
		
		return contenitoreScroll;
	}

}
