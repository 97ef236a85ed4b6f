/*
 * Builds the window of a Swing test program and swaps the pages of an exam session in and out of
 * one central body panel. initialize lays out a fixed header, the body and a footer on the given
 * root pane container, optionally installs key bindings and close handling, then hands control to
 * the navigation bean. Every show method first empties the body through cleanPanel, then adds its
 * page at the centre and, for question pages, a header at the north with a new TestTimer progress
 * bar. State shared between calls is the body panel, the latest timer and progress bar, the
 * current post-exam page and the static TestStore.backupOAnnullaEnabled flag that several pages
 * switch on or off.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.bean.ExamManager;
import it.calvino.cpd.gui.dialog.DialogUtils;
import it.calvino.cpd.gui.forms.CodiceFiscaleForm;
import it.calvino.cpd.gui.forms.PrivacyCodeForm;
import it.calvino.cpd.gui.global.RootPaneReference;
import it.calvino.cpd.gui.interfaces.IDomandaPointer;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.interfaces.ITestActionsHandler;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.gui.panels.IntermediatePanel;
import it.calvino.cpd.gui.panels.PaginaFinaleConTastoBackup;
import it.calvino.cpd.gui.panels.PannelloRecupero;
import it.calvino.cpd.gui.pannellosomministradomanda.IAccessoPannelloSomministraDomanda;
import it.calvino.cpd.gui.passwordDialog.IPasswordDialog;
import it.calvino.cpd.gui.passwordDialog.PasswordDialogActionListener;
import it.calvino.cpd.gui.timer.IAccessoTestTimer;
import it.calvino.cpd.gui.timer.TestTimer;
import it.calvino.cpd.gui.utils.RequirementChecker;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.keyHandlers.IKeyboardActions;
import it.calvino.cpd.keyHandlers.KeyHook;
import it.calvino.cpd.repository.RepositoryChecker;
import it.calvino.cpd.springconfig.BeanFactory;
import it.calvino.cpd.store.TestStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class TestPanelManager implements ITestPanelManager, IAccessoTestTimer {

	/**
	 * Key of the standard JVM system property that reports the data model, such as 32 or 64; it is
	 * not read in this class.
	 */
	public static final String SUN_ARCH_DATA_MODEL_PROPERTY = "sun.arch.data.model";

	/**
	 * Created with the instance, so it exists before initialize places it; pages go in at
	 * BorderLayout.CENTER and question headers at NORTH.
	 */
	private JPanel bodyPanel = new JPanel(new BorderLayout());
	/**
	 * Set only by addIntestazione, so it stays null until a question page or the read-only module
	 * has been shown.
	 */
	private JPanel progressBar;

	/**
	 * Identifica il tipo di pagina che viene mostrata dopo lo svolgimento di un Test.
	 */
	public enum PostExamPages {
		NONE,
		CODICE_FISCALE_FORM,
		PRIVACY_CODE_FORM,
		LAST_PAGE_WITH_BACKUP_BUTTON,
	}

	/**
	 * Changed only by the privacy code form, codice fiscale form and final page methods; nothing
	 * here resets it to NONE, so it keeps the last post-exam page shown.
	 */
	private PostExamPages currentPostExamPage = PostExamPages.NONE;

	/**
	 * Replaced by a new timer on each addIntestazione call with a progress bar; null before the
	 * first one.
	 */
	private TestTimer testTimer;

	@Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private IKeyboardActions keyboardActions;

	@Autowired
	private BeanFactory cpdFactory;

	@Autowired
	public TestHandler testHandler;

	@Autowired
	private IProvaEsameDAO provaEsameDAO;

	@Autowired
	private IDomandaPointer domandaPointer;

	@Autowired
	private IAccessoPannelloSomministraDomanda accessoPannelloSomministraDomanda;

	@Autowired
	private ExamManager examManager;

	@Autowired
	private ITestActionsHandler testActionsHandler;

	@Autowired
	private INavigation navigation;

	@Autowired
	private RepositoryChecker repositoryChecker;

	@Autowired
	private IRuntimeExam runtimeExam;

	/**
	 * Injected from the repository.check.code property and passed to the repository check done
	 * before login.
	 */
	@Value("${repository.check.code}")
	private String repositoryCheckCode;
	
	/**
	 * Must run before any show method, since it attaches bodyPanel to the window and ends by
	 * starting navigation. The container is stored in RootPaneReference first because
	 * handleCloseActions and the font step read it back from there.
	 */
	public void initialize(RootPaneContainer contenitore) {

		RootPaneReference.getInstance().setRootPaneContainer(contenitore);

		// Creo il panel superiore al titolo
		JPanel headerPanel = new JPanel();

		// Equal minimum, preferred and maximum heights pin the header to 50 pixels while letting
		// it stretch in width up to 10000.
		headerPanel.setMaximumSize(new Dimension(10000, 50));
		headerPanel.setPreferredSize(new Dimension(600, 50));
		headerPanel.setMinimumSize(new Dimension(1, 50));
		// OverlayLayout stacks the title label over the background image; Swing paints the
		// component added first on top, so the label must be added before the image.
		LayoutManager overlayHeader = new OverlayLayout(headerPanel);
		headerPanel.setLayout(overlayHeader);

		// The leading spaces indent the application name from the left edge of the banner.
		String title = "      " + runtimeParameters.getApplicationName();

		JLabel headerLabel = new JLabel(title, SwingConstants.LEFT);

		headerLabel.setAlignmentX(0.0f);
		headerLabel.setAlignmentY(0.5f);

		Color headerLabelForeground = Color.WHITE;
		headerLabel.setForeground(headerLabelForeground);
		headerLabel.setFont(ArchivioFont.ARIAL_BOLD_22);
		headerPanel.add(headerLabel);

		JLabel headerLabelBackground = new JLabel(TestHandler.loadImage("images/footer.png"));
		headerLabelBackground.setHorizontalAlignment(SwingConstants.LEFT);
		headerLabelBackground.setVerticalAlignment(SwingConstants.TOP);
		headerLabelBackground.setAlignmentY(0.5f);
		headerPanel.add(headerLabelBackground);

		// Creo il panel inferiore contenente la scritta di copyright
		JPanel footerPanel = new JPanel();

		footerPanel.setMaximumSize(new Dimension(10000, 50));
		footerPanel.setPreferredSize(new Dimension(600, 50));
		footerPanel.setMinimumSize(new Dimension(1, 50));

		LayoutManager overlayFooter = new OverlayLayout(footerPanel);
		footerPanel.setLayout(overlayFooter);

		String COPYRIGHT = "\u00A9";
		JLabel footerLabel = new JLabel(COPYRIGHT + Messages.getString("TestPanel.agenziaScuola") + Calendar.getInstance().get(Calendar.YEAR));

		footerLabel.setAlignmentX(0.5f);
		Color footerLabelForeground = runtimeParameters.getSkin().getFontColor();
		footerLabel.setForeground(footerLabelForeground);

		footerPanel.add(footerLabel);

		JLabel footerLabelBackground = new JLabel(TestHandler.loadImage("images/footer.png"));
		footerLabelBackground.setAlignmentX(0.5f);
		
		footerLabelBackground.setVerticalAlignment(SwingConstants.TOP);
		footerPanel.add(footerLabelBackground);

		JPanel contentPanel = new JPanel(new BorderLayout());

		contentPanel.add(headerPanel, BorderLayout.NORTH);
		contentPanel.add(bodyPanel, BorderLayout.CENTER);

		contentPanel.add(footerPanel, BorderLayout.SOUTH);

		// Creo il panel del corpo centrale, all'interno del quale ogni
		// Panel successivo viene settato

		bodyPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The body takes the look-and-feel's default panel color so pages placed in it match the
		// rest of the UI.
		Color bodyPanelBackgroundColor = UIManager.getColor("Panel.background");

		bodyPanel.setBackground(bodyPanelBackgroundColor);

		RootPaneContainer rootPaneContainer = RootPaneReference.getInstance().getRootPaneContainer();

		((Component) rootPaneContainer).setFont(ArchivioFont.ARIAL_12);

		// Key bindings and the close handling below depend on the same test handler flag; with it
		// off, the window keeps its default close behavior.
		if (testHandler.isSetKeyBindings()) {
			keyboardActions.setBindings(contentPanel);
		}

		// Disabilita la X di chiusura finestra e gestisce la chiusura applicativo tramite listener
		if (testHandler.isSetKeyBindings()) {
			handleCloseActions();
		}

		// The content pane is set only after header, body and footer are assembled, so navigation
		// then fills a body panel already attached to the window.
		rootPaneContainer.setContentPane(contentPanel);

		KeyHook.blockWindowsKey();

		navigation.handleNavigation();
	}

	/**
	 * Assumes the stored root pane container is a JFrame; any other container makes the cast throw
	 * ClassCastException. Closing the window then does nothing by itself and only the listener
	 * from the bean factory reacts.
	 */
	protected void handleCloseActions() {
		JFrame padre = (JFrame) RootPaneReference.getInstance().getRootPaneContainer();
		padre.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		padre.addWindowListener(cpdFactory.createWindowClosingListener());
	}

	/**
	 * Called at the start of every show method so each page replaces the previous one; it also
	 * asks DialogUtils to close all open dialogs.
	 */
	@Override
	public void cleanPanel() {

		bodyPanel.removeAll();
		bodyPanel.revalidate();
		
		DialogUtils.closeAllOpenDialogs();
	}

	/**
	 * Controlla i requirements di sistema e mostra il dialog di login.
	 * 
	 */
	@Override
	public void doPreFirstPageCommonOperations() {
		cleanPanel();

		// Controlli all'avvio solo se l'utente non ha ancora effettuato il login
		if (!testHandler.isUserLoggedIn()) {
			// Requirement check, login dialog and both repository checks run only while no user is
			// logged in, so returning to the first page later skips them.
			RequirementChecker rc = cpdFactory.getRequirementChecker();
			rc.checkApplicationRequirements();
			showLoginDialog();
			// JAR (config + app) verification.
			repositoryChecker.verify(repositoryCheckCode);
			// JAR (config + app) verification.
			repositoryChecker.verifyJar("../config.jar");

		}

		// Whether or not the checks ran, backup or cancel is enabled again on leaving this step.
		TestStore.backupOAnnullaEnabled = true;
	}

	/**
	 * Mostra un dialog modale per l'inserimento dei dati per l'autenticazione
	 */
	public void showLoginDialog() {
		final String message = Messages.getStringParams("Login_1", new Object[0]);

		IPasswordDialog dialog = cpdFactory.createPasswordDialog();
		dialog.setActionListener(new PasswordDialogActionListener(dialog)).open(message);
	}

	/**
	 * Helper per accesso al metodo senza parametri
	 */
	public void showIntroRestore() {
		// A null message and false flag show the recovery panel with no error.
		showIntroRestore(null, false);
	}

	public void showIntroRestore(String errorMessage, boolean isError) {
		cleanPanel();

		// Runs when the recovery panel fires its action and switches the test into post-recovery
		// mode.
		ActionListener actionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TestPanelManager.this.testActionsHandler.startPostRecoveryMode();
			}
		};

		// Backup or cancel stays off while the recovery panel is shown; showRestoredQuestions and
		// doPreFirstPageCommonOperations switch it back on.
		TestStore.backupOAnnullaEnabled = false;
		this.bodyPanel.add(new PannelloRecupero(actionListener, runtimeExam, runtimeParameters, errorMessage, isError), BorderLayout.CENTER);
		bodyPanel.requestFocus();
	}

	@Override
	public void showPrivacyCodeForm() {
		cleanPanel();
		// Recorded before the form is built so getCurrentPostExamPage reports this page while it
		// is shown.
		currentPostExamPage = PostExamPages.PRIVACY_CODE_FORM;

		PrivacyCodeForm inputForm = cpdFactory.createPrivacyCodeForm();
		bodyPanel.add(inputForm, BorderLayout.CENTER);
		// Focus goes to the input field so the candidate can type at once.
		inputForm.formETastiera.focusInputField();
	}

	@Override
	public void showCodiceFiscaleForm() {
		cleanPanel();
		currentPostExamPage = PostExamPages.CODICE_FISCALE_FORM;

		CodiceFiscaleForm inputForm = cpdFactory.createCodiceFiscaleForm();
		bodyPanel.add(inputForm, BorderLayout.CENTER);
		inputForm.formETastiera.focusInputField();
	}

	@Override
	public void showPaginaFinaleConTastoBackup() {
		cleanPanel();
		// Backup or cancel is switched off once the final page is reached.
		TestStore.backupOAnnullaEnabled = false;
		currentPostExamPage = PostExamPages.LAST_PAGE_WITH_BACKUP_BUTTON;

		PaginaFinaleConTastoBackup contenitore = cpdFactory.createPaginaFinaleConTastoBackup();

		bodyPanel.add(contenitore, BorderLayout.CENTER);
		contenitore.requestFocus();
	}

	@Override
	public void registraCodiceCandidatoEMostraPaginaFinale() {
		// The candidate code is marked as entered and the user registered before the final page is
		// built, so the page appears only after registration returns.
		runtimeExam.setInseritoCodiceCandidato();
		provaEsameDAO.registraUtente();
		showPaginaFinaleConTastoBackup();
	}

	@Override
	public void showQuestions() {
		cleanPanel();
		// A fresh question panel is created for a new module, unlike showRestoredQuestions which
		// reuses the existing one.
		accessoPannelloSomministraDomanda.createNewPannelloSomministraDomanda();
		bodyPanel.add(accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showDomandaAndBuildComponents(), BorderLayout.CENTER);

		// The timer gets the module duration as minutes and zero seconds.
		addIntestazione(true, runtimeExam.getCurrentRuntimeModule().getDurationTime(), 0);

		bodyPanel.revalidate();
		bodyPanel.repaint();
	}

	/**
	 * Mostra le domande del modulo ripristinato
	 */
	@Override
	public void showRestoredQuestions() {
		cleanPanel();

		TestStore.backupOAnnullaEnabled = true;

		// Relies on a question panel already existing from the restore; no new one is created
		// here.
		bodyPanel.add(accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showDomandaAndBuildComponents(), BorderLayout.CENTER);
		addIntestazione(true, runtimeExam.getCurrentModuleDurationTime(), 0);

		bodyPanel.revalidate();
		bodyPanel.repaint();
	}

	/**
	 * Aggiunge l'intestazione al pannello; se richiesto crea il timer con durata (minuti, secondi) e aggiunge la ProgressBar
	 */
	private void addIntestazione(boolean conProgressBar, Integer minuti, Integer secondi) {

		// In the body's BorderLayout this header sits at NORTH above the question panel at CENTER,
		// with the progress bar along its own south edge.
		JPanel intestazionePanel = new JPanel(new BorderLayout(0, 0));

		// When false the header stays empty and the previous testTimer and progressBar are kept;
		// every caller here passes true.
		if (conProgressBar) {
			testTimer = new TestTimer(examManager, minuti, secondi, TestTimer.TimeDisplayMode.MIN_SECS);
			progressBar = testTimer.getProgressPanel();
			intestazionePanel.add(progressBar, BorderLayout.SOUTH);
		}

		bodyPanel.add(intestazionePanel, BorderLayout.NORTH);
	}

	/*
	 * Riavvia il test e torna alla pagina iniziale
	 */
	protected void startNewSession() {
		// The test is restarted before the page is set to START, and handleNavigation then shows
		// that page.
		testHandler.restartTest();
		navigation.setCurrentPage(INavigation.PagineTPM.START);
		navigation.handleNavigation();
	}

	@Override
	public TestTimer getTestTimer() {
		return testTimer;
	}

	@Override
	public void showIntermediatePanel() {
		cleanPanel();

		bodyPanel.add(new IntermediatePanel(examManager, runtimeParameters, testHandler.isSpecialTimeRequired()), BorderLayout.CENTER);
		bodyPanel.invalidate();
	}

	@Override
	public void showResultAfterRestore() {
		cleanPanel();
		// A new question panel is built at the centre with no header or timer, then the question
		// panel shows its first post-exam page.
		accessoPannelloSomministraDomanda.createNewPannelloSomministraDomanda();
		bodyPanel.add(accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showDomandaAndBuildComponents(), BorderLayout.CENTER);

		doShowPostExamPage();
	}

	@Override
	public void doShowPostExamPage() {
		accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showFirstPostExamPage();
	}

	@Override
	public void showReadonlyModule() {
		cleanPanel();
		// The pointer is reset to 1 before the panel is built, so the read-only module opens at
		// that position.
		domandaPointer.setPointer(1);
		bodyPanel.add(accessoPannelloSomministraDomanda.getPannelloSomministraDomanda().showDomandaAndBuildComponents(), BorderLayout.CENTER);
		// Passes zero minutes and the module's read-only duration as seconds; a read-only duration
		// of 90 gives minuti 0 and secondi 90.
		addIntestazione(true, 0, runtimeExam.getCurrentRuntimeModule().getDurationReadOnly());

		bodyPanel.repaint();
	}

	@Override
	public void setProgressBarVisibility(boolean visible) {
		// Valid only after a header with a progress bar has been built; before that progressBar is
		// null.
		progressBar.setVisible(visible);
	}

	@Override
	public void forceBodyPanelRevalidate() {
		// Lets other classes re-lay out the body after changing what it contains.
		bodyPanel.revalidate();
	}

	public enum AZIONI {
		CONSEGNA,
		ANNULLA,
		CHIUSURA
	}

	@Override
	public JPanel getBodyPanel() {
		return bodyPanel;
	}

	public PostExamPages getCurrentPostExamPage() {
		return currentPostExamPage;
	}

}
