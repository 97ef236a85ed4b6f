/*
 * Builds the end-of-exam results screen: a score heading over a table with one row per exam
 * module, and a continue button. The constructor walks the exam's modules, counts answers with
 * ScoreCalculator and sums each module's score, then hands the rows to TabellaRisultati. Clicks on
 * the button are passed unchanged to the injected navigation object.
 */
package it.calvino.cpd.gui.resultsPage.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.gui.MyJScrollPane;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomandaNavigation;
import it.calvino.cpd.gui.resultsPage.TabellaRisultati;
import it.calvino.cpd.gui.utils.ScoreCalculator;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.runtime.IRuntimeModule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class ResultsPage extends JPanel implements ActionListener
{

    private static final long serialVersionUID = -7295422577248799402L;

    private IPannelloSomministraDomandaNavigation pannelloSomministraDomandaNavigation;

    public ResultsPage(IRuntimeExam runtimeExam, IPannelloSomministraDomandaNavigation pannelloSomministraDomandaNavigation)
    {
        this.pannelloSomministraDomandaNavigation = pannelloSomministraDomandaNavigation;

        List<IRuntimeModule> runtimeModules = runtimeExam.getRuntimeModules();
        // Each slot is replaced below by a four-entry row, so the table sees four columns,
        // matching its four header titles. With no modules there is no first row for the table
        // model to read its column count from.
        Object[][] rowData = new Object[runtimeExam.getRuntimeModules().size()][6];
        BigDecimal punteggio = new BigDecimal(0);
        for (int i = 0; i < runtimeModules.size(); i++)
        {
            IRuntimeModule runtimeModule = runtimeModules.get(i);
            DomandaGui[] listaDomande = runtimeModule.getDomandaGuis();
            int risposteEsatte = ScoreCalculator.getRisposteEsatteStatic(listaDomande);
            int risposteDate = ScoreCalculator.getRisposteDateStatic(listaDomande);
            int risposteNonDate = ScoreCalculator.getRisposteNonDateStatic(listaDomande);
            // BigDecimal is immutable, so add returns a new value that must be reassigned to keep
            // the running total.
            punteggio = punteggio.add(runtimeModule.getPunteggio());

            Module module = runtimeModule.getModule();

            // Entry order must match the column titles in TabellaRisultati: total questions,
            // answered, unanswered, correct. The ScoreCalculator counts autobox to Integer, so
            // those columns render centred through the Number renderer.
            rowData[i] = new Object[] { module.getQuestionsCount(), risposteDate, risposteNonDate, risposteEsatte };
        }

        this.setLayout(new BorderLayout(0, 10));
        TabellaRisultati tab = new TabellaRisultati(rowData);
        tab.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        MyJScrollPane scrollPane = new MyJScrollPane(tab);

        // The 100-pixel top and 150-pixel side insets push the table inward within the scroll
        // pane's titled border.
        scrollPane.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(""), new EmptyBorder(100, 150, 10, 150)));

        // The leading line breaks add space above the score. The total is printed through
        // BigDecimal's toString, so the scale of the summed module scores shows in the text.
        String msg = "<html>" + "<br><br>PUNTEGGIO: " + punteggio + "<br></html>";
        JLabel header = new JLabel(msg);
        header.setFont(ArchivioFont.ARIAL_BOLD_32);
        header.setHorizontalAlignment(JLabel.CENTER);

        this.add(header, BorderLayout.NORTH);

        this.add(scrollPane, BorderLayout.CENTER);

        final JPanel button_panel = new JPanel();

        final TestButton proceedButton = new TestButton("images/continua.png", "images/continua-roll.png", "images/continua-pressed.png",
                TestButton.ButtonActions.EXIT_RESULT_PAGE.name());

        proceedButton.addActionListener(this);
        proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
        proceedButton.setActionCommand(TestButton.ButtonActions.EXIT_RESULT_PAGE.name());
        button_panel.add(proceedButton);

        this.add(button_panel, BorderLayout.SOUTH);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Navigation is delegated entirely; the event carries the EXIT_RESULT_PAGE action command
        // set on the button above.
        pannelloSomministraDomandaNavigation.doInternalNavigation(e);

    }

}
