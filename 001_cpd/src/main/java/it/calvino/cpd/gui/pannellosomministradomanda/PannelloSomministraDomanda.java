/*
 * Assembles the main exam area and switches what pannelloContenitoreMaster shows: the question
 * view, the question list, the end-of-test page or the results page. postConstruct runs after
 * injection and builds the reusable question view once. It puts the header and info title at the
 * top, a scroll pane in the middle, and the button panel and info area at the bottom.
 * domandeEIndice holds the current question pointer, starting at 1. The navigation methods set the
 * pointer and then rebuild the view through showDomandaAndBuildComponents or
 * commonAfterAvantiIndietro. Once the pointer goes past the last question, the view switches to
 * the question list. Each switch tells the status controller whether the panel is in question or
 * summary mode.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.MyJScrollPane;
import it.calvino.cpd.gui.NoCutPasteTextArea.PannelloBottoniTesto;
import it.calvino.cpd.gui.dialog.DialogUtils;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomanda;
import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomandaStatusController;
import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.pannellosomministradomanda.components.CustomHeaderPanel;
import it.calvino.cpd.gui.pannellosomministradomanda.components.PannelloDomanda;
import it.calvino.cpd.gui.pannellosomministradomanda.components.PannelloSomministraDomandaButtonPanel;
import it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components.ElencoDomande;
import it.calvino.cpd.interfaces.ILogNavigationWithBoundCheck;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.IStatoDomande;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.question.openQuestionSupport.IInfoPanel;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.springconfig.LookupFactory;
import it.calvino.cpd.store.TestStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.annotation.PostConstruct;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Pannello utilizzato per visualizzare una domanda per volta agli esaminandi
 */
public class PannelloSomministraDomanda implements IPannelloSomministraDomanda {

	private static final Logger log = LoggerFactory.getLogger(PannelloSomministraDomanda.class);

	/** Gestione multi modalita' */
	public enum Mode {
		/** Mostro la pagina di riepilogo */
		RIEPILOGO,
		/** Mostro una domanda */
		DOMANDA
	}

	// indica se la prima domanda e' gia' stata renderizzata
	private boolean firstQuestionRendered = false;
	/**
	 * Built once in postConstruct and added back to the master container each time a question is
	 * shown.
	 */
	private JPanel contenitoreDomanda;
	/**
	 * Holds the navigation buttons at SOUTH, serves as the info panel target, and holds the
	 * cut/copy/paste buttons at WEST while they exist.
	 */
	private JPanel southPanel;
	private JPanel northPanel;
	/**
	 * Null whenever the current question does not need the text buttons; created lazily by
	 * creazionePannelloCutPasteCopy.
	 */
	private PannelloBottoniTesto pannelloBottoniTesto;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;
	@Autowired
	private CustomHeaderPanel customHeaderPanel;
	@Autowired
	private IStatoDomande domandeEIndice;
	@Autowired
	private PannelloSomministraDomandaButtonPanel pannelloSomministraDomandaButtonPanel;
	@Autowired
	private RuntimeParameters runtimeParameters;
	@Autowired
	private IRuntimeExam runtimeExam;
	@Autowired
	private ILogNavigationWithBoundCheck logBoundCheck;
	@Autowired
	private IPannelloSomministraDomandaStatusController pannelloSomministraDomandaStatusController;
	@Autowired
	private ITestActionsHandler testActionsHandler;
	@Autowired
	private PannelloDomanda pannelloDomanda;
	@Autowired
	private	IInfoPanel	infoPanel;
	@Autowired
	private LookupFactory lookupFactory;

	/**
	 * The only container handed out by showDomandaAndBuildComponents; its content is replaced on
	 * every mode change.
	 */
	private JPanel pannelloContenitoreMaster;

	@PostConstruct
	public void postConstruct(){

		// Questions are numbered from 1, so setBackState disables Back at pointer 1.
		domandeEIndice.setPointer(1);

		// Creo pannello contenente sia la domanda, sia i bottoni, sia il titolo
		pannelloContenitoreMaster = new JPanel(new BorderLayout());

		southPanel = new JPanel(new BorderLayout());

		northPanel = new JPanel(new BorderLayout());

		// The info panel draws into the south and north panels built here, so these targets must
		// exist before any question is shown.
		infoPanel.setPannelloInfoTarget(southPanel);
		infoPanel.setPannelloTitleInfoTarget(northPanel);

		pannelloDomanda.setSupportsInfoPanel(infoPanel);

		// Creo pannello contenitore domanda
		contenitoreDomanda = new JPanel(new BorderLayout());

		// Creo pannello con scrollbar
		final MyJScrollPane scrollPane = new MyJScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Whenever the content is taller than the view, for example maximum 1000 and visible
		// amount 400, the header's scroll warning turns red. When the two are equal the warning
		// goes back to its default color.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				final boolean scrollable = ((JScrollBar) e.getSource()).getMaximum() != (((JScrollBar) e
						.getSource()).getVisibleAmount());
				if (scrollable) {
					customHeaderPanel.setScrollWarningCustomColor(Color.RED);
				} else {
					customHeaderPanel.setScrollWarningDefaultColor();
				}
			}
		});

		scrollPane.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		northPanel.add(customHeaderPanel, BorderLayout.NORTH);
		contenitoreDomanda.add(northPanel, BorderLayout.NORTH);
		contenitoreDomanda.add(scrollPane, BorderLayout.CENTER);

		southPanel.add(pannelloSomministraDomandaButtonPanel, BorderLayout.SOUTH);
		contenitoreDomanda.add(southPanel, BorderLayout.SOUTH);
	}

	@Override
	public void terminaReadOnly() {
		log.debug("terminaReadOnly");
		// Only YES hands in the module; any other result, such as NO or closing the dialog, is
		// just logged.
		final int continua = passwordProtectedDialogFactory.showConfirmDialog(Messages
				.getString("PannelloSomministraDomanda.attenzione"), Messages.getString("PannelloSomministraDomanda.terminaReadOnly"));
		if (continua == JOptionPane.YES_OPTION) {
			testActionsHandler.consegnaModulo();
		} else {
			log.debug("Chiusura forzata del dialog \"termina readonly\" con esito: " + continua);
		}
	}

	@Override
	public void goDomanda(String indice) {
		// Integer.decode also accepts hex and octal forms, so "12" gives 12 but "010" gives 8. A
		// non-numeric string throws NumberFormatException before the pointer changes.
		domandeEIndice.setPointer(Integer.decode(indice));
		// Logged after the pointer is set, so the log sees the new position.
		logBoundCheck
				.logWithArrayBoundsCheck(ILogNavigationWithBoundCheck.NavDirection.SPECIFIC);

		pannelloContenitoreMaster.requestFocus();
		showDomandaAndBuildComponents();
	}

	@Override
	public void removeAllAndShowAllQuestions() {
		pannelloContenitoreMaster.removeAll();
		// A new list is created on every call rather than reused.
		ElencoDomande elencoDomande = lookupFactory.createElencoDomande();
		pannelloContenitoreMaster.add(elencoDomande.showAllQuestions(), BorderLayout.CENTER);
		pannelloContenitoreMaster.requestFocus();
		pannelloSomministraDomandaStatusController.setRiepilogoMode();
	}

	@Override
	public void commonAfterAvantiIndietro() {
		setBackState();
		// A pointer past the last question, for example 11 of 10, shows the question list instead
		// of a question.
		if (domandeEIndice.getPointer() <= domandeEIndice.getNumeroDomande()) {
			final DomandaGui domGui = domandeEIndice.getCurrentDomanda();
			setAnnullaState(domGui);
			this.creazionePannelloCutPasteCopy(domGui);
			// The returned panel is ignored here because the scroll pane's view is set only for
			// the first question. Later calls rely on showDomanda updating that same panel in
			// place.
			pannelloDomanda.showDomanda(domandeEIndice.getPointer(),
					domandeEIndice.getRisposteDate(), domGui);
			resetScrollbarsToZero();
		} else {
			removeAllAndShowAllQuestions();
		}
	}

	private void setBackState() {
		// Back is disabled on the first question and enabled on every later one.
		if (domandeEIndice.getPointer() <= 1) {
			pannelloSomministraDomandaButtonPanel.setBtnBackEnabled(false);
		} else {
			pannelloSomministraDomandaButtonPanel.setBtnBackEnabled(true);
		}
	}

	private void setAnnullaState(DomandaGui domGui) {
		// Annulla is enabled only for questions that are not open-ended, and only outside
		// read-only mode.
		if (!domGui.getQuestion().getType().equals(Question.Type.OPEN_ENDED)
				&& !runtimeExam.isReadOnlyMode()) {
			pannelloSomministraDomandaButtonPanel.setBtnAnnullaEnabled(true);
		} else {
			pannelloSomministraDomandaButtonPanel.setBtnAnnullaEnabled(false);
		}
	}

	@Override
	public void endTest() {
		pannelloContenitoreMaster.removeAll();
		// Open dialogs are closed before the end page appears, so none stays on top of it.
		DialogUtils.closeAllOpenDialogs();
		pannelloContenitoreMaster.add(showFineTest(pannelloContenitoreMaster.getBounds().width),
				BorderLayout.CENTER);
		pannelloContenitoreMaster.revalidate();
	}

	@Override
	public void showFirstPostExamPage() {
		final boolean skipResult = runtimeParameters.isSkipResultPage();
		// Cleared in both branches, before deciding whether to show the results page.
		TestStore.backupOAnnullaEnabled = false;
		if (!skipResult) {
			pannelloContenitoreMaster.removeAll();
			final Component resultsPage = lookupFactory.createResultsPage();
			pannelloContenitoreMaster.add(resultsPage, BorderLayout.CENTER);
			pannelloContenitoreMaster.revalidate();
		} else {
			// When the results page is skipped, control goes straight to the post-exam phase.
			testActionsHandler.startPostExamPhase();
		}
	}

	@Override
	public JPanel showDomandaAndBuildComponents() {
		final DomandaGui domGui = domandeEIndice.getCurrentDomanda();
		pannelloContenitoreMaster.setVisible(false);
		pannelloContenitoreMaster.removeAll();
		pannelloContenitoreMaster.setVisible(true);
		// Added back each time because the question list or other pages may have replaced it.
		pannelloContenitoreMaster.add(contenitoreDomanda, BorderLayout.CENTER);
		customHeaderPanel.updateModuleLabel();
		final JPanel pannelloDomandaCorrente = pannelloDomanda.showDomanda(domandeEIndice.getPointer(),
				domandeEIndice.getRisposteDate(), domGui);
		// The viewport view is set only once, on the first render; later questions reuse the panel
		// already inside it.
		if (!firstQuestionRendered) {
			setPannelloCenterComponent(pannelloDomandaCorrente);
			firstQuestionRendered = true;
		}

		// Every new question starts scrolled to the top-left.
		resetScrollbarsToZero();

		setBackState();
		setAnnullaState(domGui);

		contenitoreDomanda.revalidate();
		contenitoreDomanda.repaint();
		pannelloSomministraDomandaStatusController.setDomandaMode();

		// The text buttons are updated last, for the question just shown.
		creazionePannelloCutPasteCopy(domGui);
		return pannelloContenitoreMaster;
	}

	/**
	 * crea Il pannello dei bottoni taglia,incolla,copia (PannelloBottoniTesto) e gli aggiunge un listener di tipo {@code PropertyChangeEvent}
	 * e se esiste lo disegna o lo nasconde alseconde del tipo di domanda che gli viene passata
	 * @param domGui
	 * 				Domanda da visualizzare
	 */
	private void creazionePannelloCutPasteCopy(DomandaGui domGui) {
		//se è una domanda aperta disegna i bottoni cut-copy-paste, altrimenti li toglie
		if (domGui.getQuestion().getType().equals(Question.Type.OPEN_ENDED)
				&& runtimeParameters.isCutPasteEnabled()) {
			// The guard stops consecutive open questions from adding a second panel and duplicate
			// listeners. The listeners call getAreaTesto() when the event fires, so they act on
			// the current text area.
			if(pannelloBottoniTesto == null){
				pannelloBottoniTesto = new PannelloBottoniTesto();

				//Controllo se l'utente ha premuto il bottone per copiare
				pannelloBottoniTesto.addPropertyChangeListener(
						PannelloBottoniTesto.PRESSED_COPY, evt -> pannelloDomanda.getAreaTesto().copy()
						);
				//Controllo se l'utente ha premuto il bottone per tagliare
				pannelloBottoniTesto.addPropertyChangeListener(
						PannelloBottoniTesto.PRESSED_CUT, evt -> pannelloDomanda.getAreaTesto().cut()
						);
				//Controllo se l'utente ha premuto il bottone per incollare
				pannelloBottoniTesto.addPropertyChangeListener(
						PannelloBottoniTesto.PRESSED_PASTE, evt -> pannelloDomanda.getAreaTesto().paste()
						);

				southPanel.add(pannelloBottoniTesto, BorderLayout.WEST);
			}
		} else if(pannelloBottoniTesto != null){
			// The panel is hidden, removed and nulled, so the next open question builds a fresh
			// one.
			pannelloBottoniTesto.setVisible(false);
			southPanel.remove(pannelloBottoniTesto);
			pannelloBottoniTesto = null;
		}
	}

	/**
	 * Visualizzo il pannello che indica la fine del test
	 *
	 * @param width
	 * 				Larghezza del contenitore
	 *
	 * @return il pannello di fine test
	 */
	public JComponent showFineTest(int width) {
		// The three localized messages are stacked in one HTML label, with empty panels above and
		// below for spacing.
		final JPanel contenitoreScroll = new JPanel(new BorderLayout(0, 10));
		final JPanel lista_panel = new JPanel();
		final JPanel messagePanel = new JPanel(new GridLayout(1, 1, 0, 0));

		String html = ""; //NOTRANS
		lista_panel.setLayout(new BorderLayout(20, 20));

		html += "<html><body><center><h1><font size=+4>"; //NOTRANS
		html += Messages.getString("PannelloSomministraDomanda.finetestApplicazione1"); //NOTRANS
		html += "</font></h1><h1><font size=+3>"; //NOTRANS
		html += Messages.getString("PannelloSomministraDomanda.finetestApplicazione2"); //NOTRANS
		html += "</font></h1><h1><font size=+3>"; //NOTRANS
		//Finetest area text
		html += Messages.getString("PannelloSomministraDomanda.finetestApplicazione3"); //NOTRANS
		html += "</font></h1></center></body></html>"; //NOTRANS

		final JLabel messageLabel = new JLabel(html, SwingConstants.CENTER);
		messagePanel.add(messageLabel, BorderLayout.NORTH);

		lista_panel.add(new JPanel(), BorderLayout.NORTH);
		lista_panel.add(messagePanel);
		lista_panel.add(new JPanel(), BorderLayout.SOUTH);

		final MyJScrollPane scrollPane = new MyJScrollPane(lista_panel);
		// The border uses the panel background color, so it does not show against the panel.
		scrollPane.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background")));
		contenitoreScroll.add(scrollPane, BorderLayout.CENTER);

		final JPanel button_panel = new JPanel(new GridLayout(1, 1));

		contenitoreScroll.add(button_panel, BorderLayout.SOUTH);

		return contenitoreScroll;

	}

	private void setPannelloCenterComponent(final JComponent comp) {
		// Relies on CENTER of contenitoreDomanda being the scroll pane added in postConstruct.
		final BorderLayout layout = (BorderLayout) contenitoreDomanda.getLayout();
		final JScrollPane scrollPane = (JScrollPane) layout.getLayoutComponent(BorderLayout.CENTER);
		scrollPane.getViewport().setView(comp);
	}

	private void resetScrollbarsToZero() {
		final BorderLayout layout = (BorderLayout) contenitoreDomanda.getLayout();
		final JScrollPane scrollPane = (JScrollPane) layout.getLayoutComponent(BorderLayout.CENTER);
		// Moves both bars to their minimum, which is the top-left of the view.
		scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMinimum());
		scrollPane.getHorizontalScrollBar().setValue(scrollPane.getHorizontalScrollBar().getMinimum());
	}
}
