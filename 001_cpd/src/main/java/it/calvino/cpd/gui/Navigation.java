/*
 * Drives the pre-exam page flow and the post-exam form sequence. The current page is a PagineTPM
 * value that starts at START and moves one step at a time with getNext; handleNavigation then
 * renders whatever page is current. Each page either shows its panel or, when its precondition
 * fails, calls navigateToNextPage again, so skipped pages chain forward until one is shown. Moving
 * onto EMPTY_PAGE is gated by a restore-loss warning checker from the bean factory, and the
 * post-exam screens are chosen from two runtime flags.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.interfaces.INavigation;
import it.calvino.cpd.gui.interfaces.IPanelDisplayer;
import it.calvino.cpd.gui.interfaces.IScreenSizeManager;
import it.calvino.cpd.gui.interfaces.ITestPanelManager;
import it.calvino.cpd.gui.navigationConditions.components.LanguageChooserPrecondition;
import it.calvino.cpd.gui.navigationConditions.components.ModuleChooserPrecondition;
import it.calvino.cpd.gui.navigationConditions.components.ShowPrivacyOpeningPagePrecondition;
import it.calvino.cpd.gui.panelCreators.components.LanguageChooserCreator;
import it.calvino.cpd.gui.panelCreators.components.ModuleChooserCreator;
import it.calvino.cpd.gui.panelCreators.components.OpeningPagePrivacyCodeFormCreator;
import it.calvino.cpd.gui.panelCreators.components.PannelloIstruzioniCreator;
import it.calvino.cpd.gui.panelCreators.components.SbloccoFormCreator;
import it.calvino.cpd.gui.panelCreators.components.StartPageCreator;
import it.calvino.cpd.interfaces.IChecker;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.springconfig.BeanFactory;
import it.calvino.cpd.store.TestStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class Navigation implements INavigation {

    private static final Logger log = LoggerFactory.getLogger(Navigation.class);

    /**
     * Only the navigation methods and setCurrentPage change this, and setCurrentPage does not
     * render anything.
     */
    private PagineTPM currentPage = PagineTPM.START;
    @Autowired
    private ITestPanelManager testPanelManager;
    @Autowired
    private RuntimeParameters runtimeParameters;

    @Autowired
    private ModuleChooserPrecondition moduleChooserPrecondition;
    @Autowired
    private ModuleChooserCreator moduleChooserCreator;

    @Autowired
    private LanguageChooserPrecondition languageChooserPrecondition;
    @Autowired
    private LanguageChooserCreator languageChooserCreator;

    @Autowired
    private SbloccoFormCreator sbloccoFormCreator;

    @Autowired
    private VersionLogger versionLogger;

    @Autowired
    private IScreenSizeManager screenSizeManager;

    @Autowired
    private ShowPrivacyOpeningPagePrecondition showPrivacyOpeningPagePrecondition;
    @Autowired
    private OpeningPagePrivacyCodeFormCreator openingPagePrivacyCodeFormCreator;

    @Autowired
    private StartPageCreator startPageCreator;

    @Autowired
    private PannelloIstruzioniCreator pannelloIstruzioniCreator;
    @Autowired
    private IRuntimeExam runtimeExam;

    @Autowired
    private BeanFactory cpdFactory;

    public Navigation() {
        log.debug("Creating Navigation");
    }

    @Override
    public PagineTPM getCurrentPage() {
        return currentPage;
    }

    private PagineTPM getNextPage() {
        return currentPage.getNext();
    }

    @Override
    public void navigateToNextPage() {
        log.debug("Actual page : {} next page {}", getCurrentPage(), getNextPage());
        // Entering EMPTY_PAGE needs the warning checker to pass; if it fails, the page stays where
        // it is and nothing is rendered.
        switch (getNextPage()) {
            case EMPTY_PAGE:
                conditionalNavigateToNextPage(cpdFactory.createPotentialRestoreLossWarning());
                break;
            default:
                doNavigateToNextPage();
        }
    }

    /**
     * The page must advance before handleNavigation runs, because it renders from the updated
     * currentPage.
     */
    private void doNavigateToNextPage() {
        incrementPage();
        handleNavigation();
    }

    private void incrementPage() {
        currentPage = currentPage.getNext();
    }

    public void conditionalNavigateToNextPage(IChecker checker) {
        if (checker.checkCondition())
            doNavigateToNextPage();

    }

    /**
     * When the checker fails, this recurses through navigateToNextPage, so a run of skipped pages
     * is walked in one call chain.
     */
    public void conditionalShowPanelOrProceed(IChecker checker, IPanelDisplayer panelDisplayer) {
        if (checker.checkCondition())
            panelDisplayer.displayPanel();
        else
            navigateToNextPage();
    }

    @Override
    public void handleNavigation() {
        switch (currentPage) {
            // Leaving EMPTY_PAGE logs versions and turns off the backup/cancel flag, then moves
            // currentPage one step and falls into the SCELTA_SCUOLE branch, whichever page getNext
            // returned.
            case EMPTY_PAGE:
                versionLogger.logVersions();
                TestStore.backupOAnnullaEnabled = false;
                // intentional fall-through
                currentPage = currentPage.getNext();
            case SCELTA_SCUOLE:
                conditionalShowPanelOrProceed(moduleChooserPrecondition, moduleChooserCreator);
                break;
            case START:
                // The common pre-first-page operations run before the opening panel, and the
                // window is sized only after that panel is displayed.
                testPanelManager.doPreFirstPageCommonOperations();
                // Shows the opening privacy code form when its precondition holds, otherwise the
                // start page.
                conditionalShowFirstOrSecondPage(showPrivacyOpeningPagePrecondition, openingPagePrivacyCodeFormCreator, startPageCreator);
                screenSizeManager.setWindowsSizeFirsTime();
                break;
            case SCELTA_LINGUA:
                conditionalShowPanelOrProceed(languageChooserPrecondition, languageChooserCreator);
                break;
            case INPUT_CODICE_SBLOCCO:
                // A checker that always returns true makes this page always display and never
                // skip.
                conditionalShowPanelOrProceed(() -> true, sbloccoFormCreator);
                break;
            case ISTRUZIONI:
                // The exam is initialized before the instructions panel is built.
                runtimeExam.initializeExam();
                conditionalShowPanelOrProceed(() -> true, pannelloIstruzioniCreator);
                break;
            // Any page not listed above, such as DOMANDE, starts the manual test instead of
            // rendering a navigation panel.
            default:
                pannelloIstruzioniCreator.inizioTestManuale();
        }
    }

    /**
     * Chooses one of two panels instead of skipping; unlike conditionalShowPanelOrProceed it never
     * advances the page.
     */
    private void conditionalShowFirstOrSecondPage(IChecker checker, IPanelDisplayer panelDisplayer1, IPanelDisplayer panelDisplayer2) {
        if (checker.checkCondition())
            panelDisplayer1.displayPanel();
        else
            panelDisplayer2.displayPanel();
    }

    @Override
    public void setCurrentPage(PagineTPM page) {
        currentPage = page;
    }

    @Override
    public void gotoNextPostExamScreen(TestPanelManager.PostExamPages currentPage) {
        // Both flags are read once per call. The sequence is code form, then privacy code form,
        // then registration with the final page, and each form is skipped when its flag is off.
        boolean showCfForm = runtimeParameters.isShowCfForm();
        boolean showPrivacyCodeForm = runtimeParameters.isShowEndingPrivacyCodeForm();

        // The parameter shadows the currentPage field, so this switch runs on the post-exam page
        // passed in and leaves the field untouched.
        switch (currentPage) {
            case NONE:
                // Example: with showCfForm false and showPrivacyCodeForm true, NONE goes straight
                // to the privacy code form.
                if (showCfForm) {
                    testPanelManager.showCodiceFiscaleForm();
                } else if (showPrivacyCodeForm) {
                    testPanelManager.showPrivacyCodeForm();
                } else {
                    testPanelManager.registraCodiceCandidatoEMostraPaginaFinale();
                }
                break;
            case CODICE_FISCALE_FORM:
                if (showPrivacyCodeForm) {
                    testPanelManager.showPrivacyCodeForm();
                } else {
                    testPanelManager.registraCodiceCandidatoEMostraPaginaFinale();
                }
                break;
            case PRIVACY_CODE_FORM:
                testPanelManager.registraCodiceCandidatoEMostraPaginaFinale();
                break;
            default:
                // Any other PostExamPages value has no defined successor and fails with a
                // CalvinoException naming it.
                throw new CalvinoException(String.format("No navigation cases defined from page %s", currentPage));
        }
    }
}
