/*
 * Builds and refreshes the panel that shows one exam question. The top has a rounded box with the
 * header lines, an optional scenario passage and the question text and image, and the bottom has
 * an answer area. postConstruct creates the reused panels and the radio answer panel once. Each
 * showDomanda call clears and refills them, keeps the question in currentDomanda, and swaps in
 * radio buttons for closed questions or a new text area for open ones. actionPerformed and
 * annullaRisposta then act on that question. The info panel must be set through
 * setSupportsInfoPanel before showDomanda, which uses it first.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.GraphicsCustomizationCheck;
import it.calvino.cpd.gui.JPanelWithRadioNullable;
import it.calvino.cpd.gui.NoCutPasteTextArea.NoCutPasteTextArea;
import it.calvino.cpd.gui.RoundedBorder;
import it.calvino.cpd.gui.autoResizeComponents.AutoWidthJTextPane;
import it.calvino.cpd.gui.pannellosomministradomanda.PannelloRisposteRadio;
import it.calvino.cpd.gui.utils.DomandeModuleCorrente;
import it.calvino.cpd.gui.utils.GuiUtils;
import it.calvino.cpd.gui.utils.LanguageFontResolver;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.question.openQuestionSupport.IInfoPanel;
import it.calvino.cpd.repository.domain.Language;
import it.calvino.cpd.repository.domain.Piece;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.repository.domain.QuestionSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.Document;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class PannelloDomanda implements ActionListener {

	private PannelloRisposteRadio pannelloRisposteRadio;

	private DomandaGui currentDomanda;

	private JPanelWithRadioNullable pannelloPrincipale;

	private JPanel pannelloNord;

	/**
	 * Padding in pixels on the sides of text panes and images, also used as the size of the
	 * spacers around the open-answer text area.
	 */
	public static final int PADDING_VALUE = 5;

	private NoCutPasteTextArea areaTesto;

	private JPanel areaDiRisposta;

	/**
	 * Set when an open question is loaded and cleared by scrollToTop only once the panel sits in a
	 * viewport, so the jump to the top and the focus request happen once per question.
	 */
	private boolean scrollToTop;

	private final IProvaEsameDAO provaEsameDAO;

	private final DomandeModuleCorrente domandeModuleCorrente;

	/**
	 * Receives the character counter and title info panels for each question; showDomanda calls it
	 * unconditionally, so it must be set beforehand.
	 */
	private IInfoPanel supportsInfoPanel;

	private final LanguageFontResolver languageFontResolver;

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private GraphicsCustomizationCheck graphicsCustomizationCheck;

	@Autowired
	private IRuntimeExam runtimeExam;

	@Autowired
	private IQuestionsRepository questionsRepository;

	public void setSupportsInfoPanel(IInfoPanel supportsInfoPanel) {
		this.supportsInfoPanel = supportsInfoPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Radio commands carry the answer id right after the seven-character prefix "select_", and
		// only the one character at index 7 is decoded, e.g. "select_3" stores 3.
		if (e.getActionCommand().startsWith("select_")) {
			this.currentDomanda.setIdSelezionato(Integer.decode(e.getActionCommand().substring(7, 8)));
		}
	}

	@Autowired
	public PannelloDomanda(IProvaEsameDAO provaEsameDAO, DomandeModuleCorrente domandeModuleCorrente, LanguageFontResolver languageFontResolver) {
		this.provaEsameDAO = provaEsameDAO;
		this.domandeModuleCorrente = domandeModuleCorrente;
		this.languageFontResolver = languageFontResolver;
	}

	@PostConstruct
	public void postConstruct() {
		// These panels are built once and reused; showDomanda and initAnswer only empty and refill
		// their contents.
		pannelloPrincipale = new JPanelWithRadioNullable(new BorderLayout());
		pannelloNord = new JPanel(new BorderLayout(0, 10));
		areaDiRisposta = new JPanel(new BorderLayout());
		pannelloPrincipale.add(areaDiRisposta, BorderLayout.CENTER);
		pannelloPrincipale.add(pannelloNord, BorderLayout.NORTH);

		pannelloRisposteRadio = new PannelloRisposteRadio(runtimeExam, this, runtimeParameters);

		// The radio group is handed to the main panel, which showDomanda and annullaRisposta later
		// reset through resetButtons.
		pannelloPrincipale.registerButtonGroup(pannelloRisposteRadio.getCbgRisposte());

		scrollToTop = true;
	}

	private void scrollToTop() {
		if (scrollToTop) {
			// The main panel's parent is expected to be a viewport; while the panel is not yet
			// attached the parent is null, and the flag stays set so a later call can retry.
			JViewport viewPort = (JViewport) this.pannelloPrincipale.getParent();
			if (viewPort != null) {
				viewPort.setViewPosition(new Point(0, 0));
				// Puts the cursor in the answer area so the candidate can type without clicking
				// first.
				areaTesto.requestFocusInWindow();
				scrollToTop = false;
			}
		}
	}

	public NoCutPasteTextArea getAreaTesto() {
		return areaTesto;
	}

	/**
	 * Adds an HTML pane only for non-null content. The font comes from the language resolver, with
	 * Arial 16 as the fallback when there is no language or no resolved font.
	 */
	private void addTextComponent(JPanel panel, String borderLayoutConstraint, String content, Language language) {
		if (content != null) {
			Font outputFont = null;
			if (language != null) {
				outputFont = languageFontResolver.resolveOutputFont(language);
			}
			if (outputFont == null) {
				outputFont = ArchivioFont.ARIAL_16;
			}

			JTextPane textPane = new AutoWidthJTextPane();
			textPane.setFont(outputFont); // not necessary, used in case of problems of inherited font
			textPane.setBorder(new EmptyBorder(0, PADDING_VALUE, 0, PADDING_VALUE));

			// The body's inline style carries the font, so the rendered HTML follows it; e.g. a
			// 16-point Arial font gives font-size: 16pt; font-family:'Arial'. The content is
			// inserted as markup.
			String htmlContent = String.format("<html><body style=\"font-size: %spt; font-family:'%s';  color: rgb(0,0,0)\">%s</html>",
					String.valueOf(outputFont.getSize()), outputFont.getFamily(), content);
			textPane.setText(htmlContent);

			if (language != null) {
				if (language.getDirection().equals(Language.Direction.RTL)) {
					textPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
				}
			}

			panel.add(textPane, borderLayoutConstraint);
		}
	}

	/**
	 * Builds the scenario passage block: leading text, an optional image decoded from raw bytes,
	 * then trailing text, above a light grey rule. Null parts are skipped.
	 */
	private JPanel generateBranoView(String text, byte[] data, String endingText) {

		JPanel panel = new JPanel(new BorderLayout());

		panel.setBorder(
				BorderFactory.createCompoundBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY), new EmptyBorder(0, 0, 10, 0)));

		addTextComponent(panel, BorderLayout.NORTH, text, null); // TODO language support for generic stuff

		if (data != null) {
			JLabel imageLabel = new JLabel(new ImageIcon(data));
			imageLabel.setBorder(new EmptyBorder(5, PADDING_VALUE, 0, PADDING_VALUE));
			imageLabel.setHorizontalAlignment(SwingConstants.LEFT);
			panel.add(imageLabel, BorderLayout.CENTER);
		}
		addTextComponent(panel, BorderLayout.SOUTH, endingText, null);

		return panel;
	}

	public JPanel showDomanda(int pointer, int risposteDate, DomandaGui domandaGui) {

		// Info panels from the previous question go first. The open-question branch recreates the
		// counter, and the title panel comes back only when the multilanguage header is enabled.
		supportsInfoPanel.removePannelloInfo();
		supportsInfoPanel.removePannelloTitleInfo();

		currentDomanda = domandaGui;

		pannelloPrincipale.resetButtons();
		pannelloPrincipale.setPreferredSize(null); // not always sufficient, to prevent overflowing of image panel
													// outside scrollable region
		pannelloNord.removeAll();
		pannelloNord.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel verticalBox = new JPanel();
		verticalBox.setLayout(new BoxLayout(verticalBox, BoxLayout.Y_AXIS));
		verticalBox.setBorder(new RoundedBorder(15));

		pannelloNord.add(verticalBox, BorderLayout.CENTER);

		JPanel contenitorePerAllineamento = new JPanel(new BorderLayout());
		contenitorePerAllineamento
				.add(generaIntestazione(pointer, this.domandeModuleCorrente.getNumeroDomande(), risposteDate, domandaGui), BorderLayout.WEST);

		conditionalAddValidationModeInfo(domandaGui, contenitorePerAllineamento);
		verticalBox.add(contenitorePerAllineamento);

		// The passage appears only when scenario rendering is enabled and the question's set has a
		// piece; a piece without an image passes null bytes, so only its texts show.
		Piece piece = domandaGui.getQuestion().getParentQuestionSet().getPiece();
		if (graphicsCustomizationCheck.shouldRenderScenario() && piece != null) {

			java.awt.Component exBrano = generateBranoView(piece.getText(),
					piece.getImg() != null ? piece.getImg().getData() : null, piece.getEndingText());

			verticalBox.add(exBrano);
			verticalBox.add(Box.createRigidArea(new Dimension(0, 10)));
		}

		JPanel contenitoreDomanda = new JPanel(new BorderLayout());
		Question question = this.currentDomanda.getQuestion();
		addTextComponent(contenitoreDomanda, BorderLayout.NORTH, question.getText(), question.getLanguage());
		if (domandaGui.getQuestion().getImg() != null) {
			// nested images implies nested panel, otherwise there is no space beetween the
			// components
			JLabel imageLabel = new JLabel(new ImageIcon(domandaGui.getQuestion().getImg().getData()));
			imageLabel.setHorizontalAlignment(SwingConstants.LEFT);
			imageLabel.setBorder(new EmptyBorder(5, PADDING_VALUE, 0, PADDING_VALUE));
			contenitoreDomanda.add(imageLabel, BorderLayout.CENTER);
		}
		addTextComponent(contenitoreDomanda, BorderLayout.SOUTH, question.getEndingText(), question.getLanguage());

		verticalBox.add(contenitoreDomanda);

		// Runs last because it reads currentDomanda and refills the answer area under the north
		// box.
		initAnswer();

		return pannelloPrincipale;
	}

	private void createAreaTesto() {
		// A new text area is made for every open question, with cut and paste allowed or blocked
		// by the runtime setting.
		this.areaTesto = new NoCutPasteTextArea(runtimeParameters.isCutPasteEnabled());
	}

	public void conditionalAddValidationModeInfo(DomandaGui domandaGui, JPanel contenitorePerAllineamento) {
		if (runtimeParameters.isQuestionValidationdMode()) {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel.add(createValidationModeInfosLabel(domandaGui));
			contenitorePerAllineamento.add(panel, BorderLayout.EAST);
		}
	}

	public JLabel createValidationModeInfosLabel(DomandaGui domandaGui) {
		Question question = domandaGui.getQuestion();
		JLabel validationInfosLabel = new JLabel(
				"INFO COLLAUDO: ID DOMANDA " + question.getId() + " Titolo " + question.getTitle());
		validationInfosLabel.setFont(ArchivioFont.ARIAL_BOLD_16);
		validationInfosLabel.setForeground(Color.ORANGE);

		GuiUtils.changeFontSize(validationInfosLabel, 3);
		return validationInfosLabel;
	}

	private void initAnswer() {
		Question.Type type = this.currentDomanda.getQuestion().getType();
		areaDiRisposta.removeAll();
		// Question types other than closed and open leave the answer area empty.
		switch (type) {
		case CLOSED_ENDED:
			pannelloRisposteRadio.questionSetup(this.currentDomanda);
			// Clearing the dirty state after questionSetup makes the state that setup left count
			// as unchanged.
			this.currentDomanda.cleanDirtyness();
			areaDiRisposta.add(pannelloRisposteRadio, BorderLayout.NORTH);
			break;
		case OPEN_ENDED:
			createAreaTesto();
			openEndedQuestionSetup();
			areaDiRisposta.add(areaTesto, BorderLayout.CENTER);
			// Rigid areas pad the text area: the east and west ones are five pixels wide and the
			// south one is five pixels high.
			areaDiRisposta.add(Box.createRigidArea(new Dimension(PADDING_VALUE, 0)), BorderLayout.NORTH);
			areaDiRisposta.add(Box.createRigidArea(new Dimension(PADDING_VALUE, 0)), BorderLayout.EAST);
			areaDiRisposta.add(Box.createRigidArea(new Dimension(PADDING_VALUE, 0)), BorderLayout.WEST);
			areaDiRisposta.add(Box.createRigidArea(new Dimension(0, PADDING_VALUE)), BorderLayout.SOUTH);

			createPannelloInfoDomandaAperta();

			// Deferred to the event queue so it runs after the returned panel has been placed and
			// laid out; if the parent is still null, the flag keeps the scroll pending.
			SwingUtilities.invokeLater(() -> scrollToTop());
			break;
		default:
			break;
		}
		// Runs for every question type, after the answer area has been filled.
		createPanelloInfoTitleDomanda();
		areaDiRisposta.repaint();
		areaDiRisposta.revalidate();

	}

	public void createPannelloInfoDomandaAperta() {
		// Passes the current length and the document itself, so the info panel can show a counter
		// against the question's character limit.
		Document document = this.currentDomanda.getWorkText();
		Integer docLength = Integer.valueOf(document.getLength());
		Question question = this.currentDomanda.getQuestion();
		Integer maxChars = question.getMaxCharacters();
		supportsInfoPanel.createPannelloInfo(docLength, maxChars, document);

	}

	public void createPanelloInfoTitleDomanda() {
		if (runtimeParameters.isShowMultilanguageHeader()) {
			Question question = this.currentDomanda.getQuestion();
			String title = question.getTitle();
			Language language = question.getLanguage();
			// Tells the title panel whether the exam lets the candidate choose a language.
			boolean isMultiLang = questionsRepository.getExamInstance().isChoosableLanguage();
			supportsInfoPanel.createPannelloTitleInfo(title, language, isMultiLang);
		}
	}

	private void openEndedQuestionSetup() {

		Question question = this.currentDomanda.getQuestion();
		// Font and orientation are set on the new area before its document is attached.
		setUpFont(areaTesto, question);

		Language.Direction langDirection = question.getLanguage().getDirection();

		areaTesto.setComponentOrientation(
				langDirection == Language.Direction.RTL ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);

		// The area edits the question's own work document, which createPannelloInfoDomandaAperta
		// then reads back through getWorkText.
		areaTesto.setDocument(this.currentDomanda.initWorkText());
		// In read-only mode the stored answer is shown but cannot be changed.
		this.areaTesto.setEditable(!runtimeExam.isReadOnlyMode());

		scrollToTop = true;
	}

	void setUpFont(JTextArea textArea, Question question) {
		Font inputFont = languageFontResolver.resolveInputFont(question.getLanguage());
		if (inputFont != null) {
			textArea.setFont(inputFont);
		} else {
			// backup just in case a valid font is not available
			textArea.setFont(ArchivioFont.ARIAL_16);
		}
	}

	@SuppressWarnings("unused")
	private String generaIntestazioneDomanda(DomandaGui domandaGui) {

		QuestionSet questionSet = domandaGui.getQuestion().getParentQuestionSet();

		if (questionSet.getPiece() != null) {
			int questionSetSize = questionSet.getQuestions().size();
			// Converts the zero-based position to one-based, e.g. position 0 in a four-question
			// set gives 1 of 4.
			int positionalIndex = domandaGui.getQuestionPositionInQuestionSet() + 1;

			return Messages.getStringParams("PannelloDomanda.domandaXsuYscenario",
					new Object[] { positionalIndex, questionSetSize });
		} else {
			return "";
		}
	}

	/**
	 * The index label is always added, even when empty, with a ten-pixel gap below. The category
	 * title line is added under it only when enabled.
	 */
	private JPanel generaIntestazione(int pointer, int domandePerTest, int risposteDate, DomandaGui domandaGui) {

		JPanel pannelloIntestazioni = new JPanel();
		pannelloIntestazioni.setLayout(new BoxLayout(pannelloIntestazioni, BoxLayout.Y_AXIS));

		String riga1 = "";
		riga1 = checkShowQuestionIndex(pointer, domandePerTest, risposteDate, riga1);

		JLabel labelIntestazione = new JLabel(riga1);
		labelIntestazione.setFont(ArchivioFont.ARIAL_BOLD_ITALIC_15);
		EmptyBorder emptyBorder = new EmptyBorder(0, 0, 10, 0);
		labelIntestazione.setBorder(emptyBorder);
		pannelloIntestazioni.add(labelIntestazione);

		checkShowCategoriaInfo(domandaGui, pannelloIntestazioni, emptyBorder);
		return pannelloIntestazioni;
	}

	public void checkShowCategoriaInfo(DomandaGui domandaGui, JPanel pannelloIntestazioni, EmptyBorder emptyBorder) {
		if (graphicsCustomizationCheck.shouldRenderCategoria()) {
			JLabel labelIntestazione = new JLabel(domandaGui.getQuestion().getTitle());
			labelIntestazione.setFont(ArchivioFont.ARIAL_BOLD_ITALIC_15);
			labelIntestazione.setBorder(emptyBorder);
			GuiUtils.changeFontSize(labelIntestazione, 3);
			pannelloIntestazioni.add(labelIntestazione);
		}
	}

	public void checkShowScenarioInfo(DomandaGui domandaGui, JPanel pannelloIntestazioni, EmptyBorder emptyBorder) {
		if (graphicsCustomizationCheck.shouldRenderScenario()) {
			JLabel labelIntestazione = new JLabel(Messages.getStringParams("PannelloDomanda.num_scenario",
					new Object[] { Integer.valueOf(domandaGui.getQuestionSetPositionInSubject() + 1) }));
			labelIntestazione.setFont(ArchivioFont.ARIAL_BOLD_ITALIC_15);
			labelIntestazione.setBorder(emptyBorder);
			GuiUtils.changeFontSize(labelIntestazione, 3);
			pannelloIntestazioni.add(labelIntestazione);
		}
	}

	public String checkShowQuestionIndex(int pointer, int domandePerTest, int risposteDate, String riga1) {
		if (this.runtimeParameters.isShowQuestionIndex()) {

			// With pointer 3, 20 questions and 5 answered, this gives the question prefix, "3/20",
			// the unanswered prefix, then "15/20.". The pointer is printed as passed.
			riga1 = Messages.getString("DomandaGui.Domanda") + pointer + "/" + domandePerTest;
			riga1 = riga1 + Messages.getString("DomandaGui.non_risp") + (domandePerTest - risposteDate) + "/"
					+ domandePerTest + ".";
		}
		return riga1;
	}

	/**
	 * Clears the on-screen radio selection, then the answer held by the current question, then the
	 * stored answer through the DAO; currentDomanda must already be set by showDomanda.
	 */
	public void annullaRisposta() {
		if (pannelloPrincipale != null) {
			pannelloPrincipale.resetButtons();
		}
		this.currentDomanda.annullaRisposta();
		provaEsameDAO.annullaRisposta(this.currentDomanda);
	}

}
