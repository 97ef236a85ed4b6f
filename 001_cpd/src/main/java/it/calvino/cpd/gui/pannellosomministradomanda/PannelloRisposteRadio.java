/*
 * Builds two stacked lists of answer rows once, sized by the configured answer count: one of radio
 * buttons for answering and one of labels for read-only viewing. questionSetup empties the panel
 * and adds only the list that matches the exam's read-only mode, after filling it with the current
 * question's answers. Row i always shows answer getOrdine()[i], so the display order comes from
 * the question and not from the answer list. A row is selected or given the selected icon when its
 * answer index equals getIdRisposta().
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Constants;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.JButtonGroupNullable;
import it.calvino.cpd.gui.autoResizeComponents.AutoWidthJLabel;
import it.calvino.cpd.gui.autoResizeComponents.AutoWidthJRadioButton;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.DomandaGui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class PannelloRisposteRadio extends JPanel {

	private static final long serialVersionUID = 3486693609942240768L;
	/**
	 * Indexed by display row, not by answer index; both arrays have exactly answersNumber slots.
	 */
	private final AutoWidthJRadioButton[] ckbRisposta;
	private final AutoWidthJLabel[] lblRisposta;
	private final JPanel radioPanel;
	private final JPanel labelPanel;
	private final IRuntimeExam runtimeExam;
	private final JButtonGroupNullable cbgRisposte;
	private final int answersNumber;

	public PannelloRisposteRadio(IRuntimeExam runtimeExam, ActionListener actionListener,
			RuntimeParameters runtimeParameters) {
		super();

		this.runtimeExam = runtimeExam;
		answersNumber = runtimeParameters.getAnswersNumber();
		ckbRisposta = new AutoWidthJRadioButton[answersNumber];
		lblRisposta = new AutoWidthJLabel[answersNumber];

		cbgRisposte = new JButtonGroupNullable();

		radioPanel = new JPanel();

		// Interazione con runtime dell'applicazione

		for (int i = 0; i < answersNumber; i++) {

			JPanel radioBorderPanel = new JPanel(new BorderLayout());

			ckbRisposta[i] = new AutoWidthJRadioButton();
			ckbRisposta[i].setFont(ArchivioFont.ARIAL_BOLD_13);
			ckbRisposta[i].setForeground(Color.BLACK);
			ckbRisposta[i].addActionListener(actionListener);

			// Even rows (0, 2, 4…) get light gray and odd rows keep the default, giving
			// alternating stripes.
			if ((i % 2) == 0) {
				ckbRisposta[i].setBackground(Constants.LIGHT_GRAY_COLOR);
				radioBorderPanel.setBackground(Constants.LIGHT_GRAY_COLOR);

			}

			// Only the last row gets a 1-pixel bottom border, which closes the list.
			if (i == (answersNumber - 1)) {
				radioBorderPanel.setBorder(
						BorderFactory.createMatteBorder(0, 0, 1, 0, Constants.LIGHT_GRAY_COLOR));
			}

			cbgRisposte.add(ckbRisposta[i]);
			radioBorderPanel.add(ckbRisposta[i], BorderLayout.CENTER);
			radioPanel.add(radioBorderPanel);
			// The background is read after the stripe color is set, so even rows pass light gray
			// and odd rows their default color; moving this line above the coloring would change
			// that.
			ckbRisposta[i].addChangeListener(new ChangeListenerImpl(ckbRisposta[i].getBackground()));
		}

		// Y_AXIS stacks the rows vertically in the order they were added.
		radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));

		labelPanel = new JPanel();

		// Interazione in sola lettura (readonly)
		for (int i = 0; i < answersNumber; i++) {

			JPanel labelBorderPanel = new JPanel(new BorderLayout());

			lblRisposta[i] = new AutoWidthJLabel();
			lblRisposta[i].setFont(ArchivioFont.ARIAL_BOLD_13);
			lblRisposta[i].setForeground(Color.BLACK);

			if ((i % 2) == 0) {
				lblRisposta[i].setBackground(Constants.LIGHT_GRAY_COLOR);
				labelBorderPanel.setBackground(Constants.LIGHT_GRAY_COLOR);
			}

			if (i == (answersNumber - 1)) {
				labelBorderPanel.setBorder(
						BorderFactory.createMatteBorder(0, 0, 1, 0, Constants.LIGHT_GRAY_COLOR));
			}

			labelBorderPanel.add(lblRisposta[i], BorderLayout.CENTER);
			labelPanel.add(labelBorderPanel);
		}

		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));

		// Content is added later at CENTER by questionSetup.
		setLayout(new BorderLayout());
	}

	public void questionSetup(DomandaGui currentDomanda) {
		// Clearing first leaves exactly one of the two lists shown.
		removeAll();

		if (runtimeExam.isReadOnlyMode()) {
			add(updateAndReturnLabelPanel(currentDomanda), BorderLayout.CENTER);
		} else {
			add(updateAndReturnRadioPanel(currentDomanda), BorderLayout.CENTER);
		}
	}

	private JPanel updateAndReturnRadioPanel(DomandaGui currentDomanda) {
		try {
			for (int i = 0; i < answersNumber; i++) {
				// With getOrdine() = {2, 0, 1}, row 0 shows answer 2, row 1 answer 0 and row 2
				// answer 1.
				final String answerText = currentDomanda.getQuestion().getAnswers()
						.get(currentDomanda.getOrdine()[i]).getText();
				ckbRisposta[i]
						.setText("<html><body style=\"padding-top: 5px; padding-bottom:5px; \">"
										+ answerText + "</body></html>");
				// True only for the row whose answer index equals the given answer id; if the id
				// matches no index, no row is selected here.
				ckbRisposta[i].setSelected(
						currentDomanda.getOrdine()[i] == currentDomanda.getIdRisposta());
				// The command carries the answer index, not the row, so row 0 with order {2, 0, 1}
				// sends "select_2".
				ckbRisposta[i].setActionCommand("select_" + currentDomanda.getOrdine()[i]);
			}
		} catch (final IndexOutOfBoundsException e) {
			throw new CalvinoException(
					Messages.getString("PannelloRisposteRadio.indexOutOfBoundsExc.msg"));
		}
		return radioPanel;
	}

	private JPanel updateAndReturnLabelPanel(DomandaGui currentDomanda) {
		for (int i = 0; i < answersNumber; i++) {
			final String answerText = currentDomanda.getQuestion().getAnswers()
					.get(currentDomanda.getOrdine()[i]).getText();
			lblRisposta[i]
					.setText("<html><body style=\"padding-top: 5px; padding-bottom:5px; \">" + answerText
							+ "</body></html>");
			// Read-only mode shows a selected or unselected radio image instead of a clickable
			// control.
			if (currentDomanda.getOrdine()[i] == currentDomanda.getIdRisposta()) {
				lblRisposta[i]
						.setIcon(TestHandler.loadImage("images/selected_radio.png"));
			} else {
				lblRisposta[i].setIcon(
						TestHandler.loadImage("images/not_selected_radio.png"));
			}

		}
		return labelPanel;
	}

	public JButtonGroupNullable getCbgRisposte() {
		return cbgRisposte;
	}

}
