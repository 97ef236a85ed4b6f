/*
 * Holds the application's runtime configuration, which Spring's @Value processing fills from
 * property placeholders when the class is managed as a bean; the rest of the program reads it
 * through plain getters. Entries written as ${key:default} fall back to the text after the colon
 * when the key is absent, while entries with no colon have no fallback and need the key to be
 * present. Most values stay fixed after injection, but a few have setters so code can change them
 * at runtime. questionValidationdMode is never injected and changes only through its setter.
 */
package it.calvino.cpd;

import it.calvino.cpd.gui.usernavigation.IUserNavigation;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;

/**
 * Parametri della configurazione a runtime
 */
public class RuntimeParameters implements IReducedRuntimeParameters {

    /**
     * Falls back to 0 when the key is missing; the processor count below uses the same fallback.
     */
    @Value("${config.min.memory.size:0}")
    private long minMemorySize;

    @Value("${config.min.num.processors:0}")
    private int minProcessorNum;

    /**
     * A SpEL expression takes the resolved property as one string and splits it at each comma into
     * a list, so a value such as 1024,768 yields the two entries "1024" and "768". The parts are
     * not trimmed, and the key has no default.
     */
    @Value("#{'${config.min.screen.resolution}'.split(',')}")
    private List<String> minScreenResolution;

    /**
     * Both this entry and the vendor below are kept as plain strings with no fallback value.
     */
    @Value("${config.req.java.version}")
    private String javaVersion;

    @Value("${config.req.java.vendor}")
    private String javaVendor;

    @Value("${config.consignation.button.visible:false}")
    private boolean consignationButtonVisible;

    @Value("${config.local.system.profile}")
    private String localSystemProfile;

    @Value("${config.skip.intermediate.phase.button.visible:false}")
    private boolean skipIntermediatePhaseButtonVisible;

    /**
     * No default is given here or for the question shuffle flag below. Spring converts the text to
     * a boolean, and both values can later be replaced through their setters.
     */
    @Value("${config.random.shuffle.questionsets}")
    private boolean randomShuffleQuestionsets;

    @Value("${config.random.shuffle.questions}")
    private boolean randomShuffleQuestions;

    /**
     * Bound to the key ending in mappacategorie with a fallback of false, and exposed through
     * isCategorieMappateALivelloDidomanda and its setter.
     */
    @Value("${config.random.global.shuffle.mappacategorie:false}")
    private boolean categorieMappateALivelloDidomanda;

    @Value("${config.random.global.shuffle.questions:false}")
    private boolean randomGlobalShuffleQuestions;

    /**
     * Unlike the neighbouring shuffle flags, this entry is a long with no default, so the key must
     * hold text that parses as a long.
     */
    @Value("${config.random.global.shuffle.categorie}")
    private long randomGlobalShuffleCategories;

    @Value("${config.random.shuffle.answers:true}")
    private boolean randomShuffleAnswers;

    // Se il parametro della configurazione a runtime e' vuoto si applica la skin DEMO
    @Value("#{'${config.skin}'?:'DEMO'}")
    private Skins skin;

    @Value("${config.app.name}")
    private String applicationName;

    /**
     * Spring converts each of these four keys to a single char, so each must hold exactly one
     * character; none of them has a default.
     */
    @Value("${config.consegna.key.event.char}")
    private char consegnaKeyEventChar;

    @Value("${config.new.test.key.event.char}")
    private char newTestKeyEventChar;

    @Value("${config.annulla.key.event.char}")
    private char annullaKeyEventChar;

    @Value("${config.chiusura.key.event.char}")
    private char chiusuraKeyEventChar;

    @Value("${config.skip.exam.results.page}")
    private boolean skipResultPage;

    @Value("${config.show.cf.form}")
    private boolean showCfForm;

    @Value("${config.show.opening.privacy.code.form:false}")
    private boolean showOpeningPrivacyCodeForm;

    @Value("${config.show.ending.privacy.code.form:false}")
    private boolean isShowEndingPrivacyCodeForm;

    @Value("${config.show.multilanguage.header:false}")
    private boolean showMultilanguageHeader;

    @Value("${config.show.question.index:true}")
    private boolean showQuestionIndex;

    @Value("${config.show.scenario.infos:true}")
    private boolean showScenarioInfos;

    @Value("${config.show.categoria.infos:false}")
    private boolean showCategoriaInfos;

    @Value("${config.show.domanda.title.riepilogo:false}")
    private boolean showDomandaTitleOnRiepilogo;

    /**
     * Enum-typed entries such as this one, the header alignment and the recovery mode are
     * converted from the property text by constant name, so the value must match a constant of the
     * target enum.
     */
    @Value("${config.export.file.name.pattern}")
    private Constants.ExportFilenamePattern exportFilenamePattern;

    @Value("${config.kiosk.mode.enabled:true}")
    private boolean kioskModeEnabled;

    @Value("${config.header.alignment}")
    private Constants.Orientation headerAlignment;

    @Value("${config.recovery.mode}")
    private Constants.RecoveryMode recoveryMode;

    @Value("${config.skippable.read.only:false}")
    private boolean skippableReadOnlyMode;

    @Value("${config.openbackupdirectorymode.isactive:false}")
    private boolean isOpenBackupDirectoryModeActive;

    /**
     * These six build entries (application and configuration timestamps, pipeline counters and
     * pipeline names) are kept as raw strings, and none has a default.
     */
    @Value("${application.build.timestamp}")
    private String applicationBuildTimestamp;

    @Value("${application.build.pipeline.counter}")
    private String applicationBuildPipelineCounter;

    @Value("${application.build.pipeline.name}")
    private String applicationBuildPipelineName;

    @Value("${config.build.timestamp}")
    private String configBuildTimestamp;

    @Value("${config.build.pipeline.counter}")
    private String configBuildPipelineCounter;

    @Value("${config.build.pipeline.name}")
    private String configBuildPipelineName;

    /**
     * Defaults to the TOTAL constant; like the CONFIRM fallback of the navigation mode below, the
     * fallback text must name an existing constant of its enum.
     */
    @Value("${config.list.numering.mode:TOTAL}")
    private Constants.LIST_NUMBERING_MODE listNumberingMode;

    /**
     * Not annotated, so Spring never sets it: it starts false and changes only through
     * setQuestionValidationdMode.
     */
    private boolean questionValidationdMode;

    @Value("${config.user.navigation.mode:CONFIRM}")
    private IUserNavigation.UserNavigationMode userNavigationMode;

    @Value("${config.recovery.mode.by.default:true}")
    private boolean recoveryModeByDefault;

    /**
     * An int with no fallback, so the key must hold a whole number.
     */
    @Value("${config.answers.number}")
    private int answersNumber;

    /**
     * The only key here outside the config and application prefixes; it falls back to the text
     * NOCD when missing.
     */
    @Value("${codice.etichetta:NOCD}")
    private String codiceEtichetta;

    /**
     * An enum with no fallback, so the key must be present and must name a constant.
     */
    @Value("${config.special.time.mode}")
    private Constants.SpecialTimeMode specialTimeMode;

    @Value("${config.cutPaste.enabled:true}")
    private boolean cutPasteEnabled;

    public Constants.SpecialTimeMode getSpecialTimeMode() {
        return specialTimeMode;
    }

    public long getMinMemorySize() {
        return minMemorySize;
    }

    public int getMinProcessorNum() {
        return minProcessorNum;
    }

    /**
     * Returns the list built at injection directly rather than a copy, so all callers share the
     * same instance.
     */
    public List<String> getMinScreenResolution() {
        return minScreenResolution;
    }

    public String getJavaVersion() {
        return javaVersion;
    }

    public String getJavaVendor() {
        return javaVendor;
    }

    public boolean isConsignationButtonVisible() {
        return consignationButtonVisible;
    }

    public String getLocalSystemProfile() {
        return localSystemProfile;
    }

    public boolean isSkipIntermediatePhaseButtonVisible() {
        return skipIntermediatePhaseButtonVisible;
    }

    public boolean isRandomShuffleQuestionsets() {
        return randomShuffleQuestionsets;
    }

    /**
     * Setters like this one let code replace an injected value after startup; every later getter
     * call then returns the new value instead of the configured one.
     */
    public void setRandomShuffleQuestionsets(boolean randomShuffleQuestionsets) {
        this.randomShuffleQuestionsets = randomShuffleQuestionsets;
    }

    public boolean isRandomShuffleQuestions() {
        return randomShuffleQuestions;
    }

    public void setRandomShuffleQuestions(boolean randomShuffleQuestions) {
        this.randomShuffleQuestions = randomShuffleQuestions;
    }

    public boolean isCategorieMappateALivelloDidomanda() {
        return categorieMappateALivelloDidomanda;
    }

    public void setCategorieMappateALivelloDidomanda(boolean categorieMappateALivelloDidomanda) {
        this.categorieMappateALivelloDidomanda = categorieMappateALivelloDidomanda;
    }

    public boolean isRandomGlobalShuffleQuestions() {
        return randomGlobalShuffleQuestions;
    }

    public void setRandomGlobalShuffleQuestions(boolean randomGlobalShuffleQuestions) {
        this.randomGlobalShuffleQuestions = randomGlobalShuffleQuestions;
    }

    public long getRandomGlobalShuffleCategories() {
        return randomGlobalShuffleCategories;
    }

    /**
     * Overrides the configured long without any range check, so any value, including a negative
     * one, is stored as given.
     */
    public void setRandomGlobalShuffleCategories(long randomGlobalShuffleCategories) {
        this.randomGlobalShuffleCategories = randomGlobalShuffleCategories;
    }

    public boolean isRandomShuffleAnswers() {
        return randomShuffleAnswers;
    }

    public Skins getSkin() {
        return skin;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public char getConsegnaKeyEventChar() {
        return consegnaKeyEventChar;
    }

    public char getNewTestKeyEventChar() {
        return newTestKeyEventChar;
    }

    public char getAnnullaKeyEventChar() {
        return annullaKeyEventChar;
    }

    public char getChiusuraKeyEventChar() {
        return chiusuraKeyEventChar;
    }

    public boolean isSkipResultPage() {
        return skipResultPage;
    }

    public boolean isShowCfForm() {
        return showCfForm;
    }

    public boolean isShowOpeningPrivacyCodeForm() {
        return showOpeningPrivacyCodeForm;
    }

    public boolean isShowEndingPrivacyCodeForm() {
        return isShowEndingPrivacyCodeForm;
    }

    public boolean isShowMultilanguageHeader() {
        return showMultilanguageHeader;
    }

    public boolean isShowQuestionIndex() {
        return showQuestionIndex;
    }

    public boolean isShowScenarioInfos() {
        return showScenarioInfos;
    }

    public boolean isShowCategoriaInfos() {
        return showCategoriaInfos;
    }

    public boolean isShowDomandaTitleOnRiepilogo() {
        return showDomandaTitleOnRiepilogo;
    }

    public Constants.ExportFilenamePattern getExportFilenamePattern() {
        return exportFilenamePattern;
    }

    public boolean isKioskModeEnabled() {
        return kioskModeEnabled;
    }

    /**
     * Lets code override the injected kiosk flag, whose configured fallback is true.
     */
    public void setKioskModeEnabled(boolean kioskModeEnabled) {
        this.kioskModeEnabled = kioskModeEnabled;
    }

    public Constants.Orientation getHeaderAlignment() {
        return headerAlignment;
    }

    public Constants.RecoveryMode getRecoveryMode() {
        return recoveryMode;
    }

    public boolean isSkippableReadOnlyMode() {
        return skippableReadOnlyMode;
    }

    public boolean isOpenBackupDirectoryModeActive() {
        return isOpenBackupDirectoryModeActive;
    }

    public String getApplicationBuildTimestamp() {
        return applicationBuildTimestamp;
    }

    public String getApplicationBuildPipelineCounter() {
        return applicationBuildPipelineCounter;
    }

    public String getApplicationBuildPipelineName() {
        return applicationBuildPipelineName;
    }

    public String getConfigBuildTimestamp() {
        return configBuildTimestamp;
    }

    public String getConfigBuildPipelineCounter() {
        return configBuildPipelineCounter;
    }

    public String getConfigBuildPipelineName() {
        return configBuildPipelineName;
    }

    public Constants.LIST_NUMBERING_MODE getListNumberingMode() {
        return listNumberingMode;
    }

    /**
     * Returns false until setQuestionValidationdMode has been called with true, because the field
     * has no injected value.
     */
    public boolean isQuestionValidationdMode() {
        return questionValidationdMode;
    }

    public void setQuestionValidationdMode(boolean questionValidationdMode) {
        this.questionValidationdMode = questionValidationdMode;
    }

    public IUserNavigation.UserNavigationMode getUserNavigationMode() {
        return userNavigationMode;
    }

    public boolean isRecoveryModeByDefault() {
        return recoveryModeByDefault;
    }

    public int getAnswersNumber() {
        return answersNumber;
    }

    public String getCodiceEtichetta() {
        return codiceEtichetta;
    }

    /**
     * Returns the value of the cutPaste key, which is true when the key is absent.
     */
    public boolean isCutPasteEnabled() {
        return cutPasteEnabled;
    }

}
