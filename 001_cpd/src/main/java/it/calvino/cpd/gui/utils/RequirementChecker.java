/*
 * Checks that the machine and the JVM meet the configured minimums and that the screen is large
 * enough, and reports each failure in a dialog. checkApplicationRequirements builds the expected
 * values from RuntimeParameters and passes them to the requirement verifier. For a failing result
 * it shows a dialog and calls the exit helper, and it then compares the screen size against the
 * accepted resolutions. Both kinds of dialog go through the injected dialog factory with a null
 * parent component.
 */
package it.calvino.cpd.gui.utils;

import it.calvino.cpd.CommonExitClass;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.interfaces.IAppRequirementVerifier;

import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class RequirementChecker {

    private static final Logger log = LoggerFactory.getLogger(RequirementChecker.class);

    @Autowired
    private RuntimeParameters runtimeParameters;

    @Autowired
    private ScreenSizeReader screenSizeReader;

    @Autowired
    private IAppRequirementVerifier appRequirementVerifier;

    @Autowired
    private IDialogFactory passwordProtectedDialogFactory;

    public void checkApplicationRequirements() {
        String javaVmArch = System.getProperty(TestPanelManager.SUN_ARCH_DATA_MODEL_PROPERTY);
        log.info("Java VM architecture is {} bit", javaVmArch);
        // machineArch stays null when the property is missing; "32" maps to x86 and any other
        // value, such as "64", maps to x64.
        IAppRequirementVerifier.Arch machineArch = null;
        if (javaVmArch != null) {
            machineArch = "32".equals(javaVmArch) ? IAppRequirementVerifier.Arch.x86 : IAppRequirementVerifier.Arch.x64;
        }

        IAppRequirementVerifier.ExpectedValues.ExpectedValuesBuilder expectedValuesBuilder = IAppRequirementVerifier.ExpectedValues.builder();
        expectedValuesBuilder
        .memorySize(runtimeParameters.getMinMemorySize())
        .processorCount(runtimeParameters.getMinProcessorNum())
        .javaVersion(runtimeParameters.getJavaVersion())
        .machineArch(machineArch)
        .vmVendor(runtimeParameters.getJavaVendor())
        .localSystemProfile(runtimeParameters.getLocalSystemProfile());
        IAppRequirementVerifier.ExpectedValues expectedValues = expectedValuesBuilder.build();

        IAppRequirementVerifier.ReqVerificationResult verificationResult = appRequirementVerifier.verify(expectedValues);

        IAppRequirementVerifier.ResultType resultType = verificationResult.getResult();
        // exitProgram marks the failures that call the exit helper; showDialog starts true, so any
        // result other than PASSED gets a dialog.
        boolean exitProgram = false;

        boolean showDialog = true;
        switch (resultType) {
        case PASSED:
            showDialog = false;
            log.info("Hardware requirements passed successfully.");
            break;
        case NOT_PASSED_MEMORY:
        case NOT_PASSED_PROFILE:
        case NOT_PASSED_JVM_VERSION:
        case NOT_PASSED_JVM_ARCH:
        case UNDETERMINED:
            exitProgram = true;
            break;
        // Result types not listed here keep showDialog true but leave exitProgram false.
        default:
            break;
        }
        // The dialog is shown before the exit call so the user sees which check failed.
        if (showDialog) {
            showSpecsCheckModalDialog(verificationResult);
        }
        if (exitProgram) {
            CommonExitClass.minumumRequirements();
        }
        // The screen check shows its own dialog and returns false when no accepted resolution
        // fits.
        if (!checkScreenResAndshowFailDialog()) {
            CommonExitClass.minimumResolution();
        }
    }

    private void showSpecsCheckModalDialog(IAppRequirementVerifier.ReqVerificationResult result) {
        String msg;
        int messageType;
        // Each case picks the message key and its parameters; only UNDETERMINED is a warning, the
        // others are errors, and a result with no case here throws IllegalStateException.
        switch (result.getResult()) {
        case NOT_PASSED_MEMORY:
            // Parameters in order are actual memory, actual processor count, required memory and
            // required processor count, so the memory message also reports processors.
            msg = Messages.getStringParams("SpecsCheckFailureDialog.notPassed",
                    new Object[]{result.getActualMemorySize(), result.getActualNumProcessors(),
                            runtimeParameters.getMinMemorySize(),
                            runtimeParameters.getMinProcessorNum()});
            messageType = JOptionPane.ERROR_MESSAGE;
            break;
        case NOT_PASSED_PROFILE:
            msg = Messages.getStringParams("SpecsCheckFailureDialog.notPassed.profile", new Object[]{
                    result.getCurrentProfile()});
            messageType = JOptionPane.ERROR_MESSAGE;
            break;
        case NOT_PASSED_JVM_VERSION:
            // Parameters in order are actual Java version, required version, actual vendor and
            // required vendor.
            msg = Messages.getStringParams("SpecsCheckFailureDialog.notPassed.java.version",
                    new Object[]{result.getJavaVersion(), runtimeParameters.getJavaVersion(),
                            result.getVmVendor(), runtimeParameters.getJavaVendor()});
            messageType = JOptionPane.ERROR_MESSAGE;
            break;
        case NOT_PASSED_JVM_ARCH:
            msg = Messages.getStringParams("SpecsCheckFailureDialog.notPassed.java.arch", new Object[]{});
            messageType = JOptionPane.ERROR_MESSAGE;
            break;
        case UNDETERMINED:
            msg = Messages.getString("SpecsCheckFailureDialog.undetermined");
            messageType = JOptionPane.WARNING_MESSAGE;
            break;
        default:
            throw new IllegalStateException("Valore risultato non gestito: " + result.getResult());
        }
        passwordProtectedDialogFactory.showMessageDialog(null, Messages.getString("SpecsCheckFailureDialog.title"), msg,
                messageType);
    }

    private boolean checkScreenResAndshowFailDialog() {
        boolean checkPassed = false;

        List<String> minScreenResolutions = runtimeParameters.getMinScreenResolution();
        // The comma-joined list is built once and used both for the log line and for the failure
        // message.
        String minScreenResolutionsString = StringUtils.collectionToCommaDelimitedString(minScreenResolutions);
        log.info("Supported minimum screen resolutions: {}", minScreenResolutionsString);

        int actualWidth = screenSizeReader.getWidth();
        int actualHeight = screenSizeReader.getHeight();
        log.info("Detected screen width: {}", actualWidth);
        log.info("Detected screen height: {}", actualHeight);

        // Entries have the form "WIDTHxHEIGHT", and the first entry that fits in both dimensions
        // passes. For example, a 1280x720 screen fails "1024x768" on height (768 > 720) and then
        // passes "1280x720". An empty list leaves checkPassed false.
        for (String minScreenResolution : minScreenResolutions) {
            log.info("Checking for screen resolution {}", minScreenResolution);
            // An entry without "x" throws ArrayIndexOutOfBoundsException, and a part that is not a
            // number throws NumberFormatException.
            String[] splitted = minScreenResolution.split("x");
            Double requiredWidth = Double.valueOf(splitted[0]);
            Double requiredHeight = Double.valueOf(splitted[1]);
            log.info("Minimum screen width required: {}", requiredWidth);
            log.info("Minimum screen height required: {}", requiredHeight);

            if ((requiredHeight <= actualHeight) && (requiredWidth <= actualWidth)) {
                checkPassed = true;
                log.info("Screen resolution successfully passed.");
                break;
            }
        }

        if (!checkPassed) {
            // The actual size is formatted the same way as the configured entries so the two can
            // be compared in the message.
            String actualScreenResolution = actualWidth + "x" + actualHeight;
            String msg = Messages.getStringParams("ScreenResCheckFailureDialog.notPassed",
                    new Object[]{actualScreenResolution, minScreenResolutionsString});
            passwordProtectedDialogFactory.showMessageDialog(null, Messages.getString("SpecsCheckFailureDialog.title"), msg,
                    JOptionPane.ERROR_MESSAGE);
        }

        return checkPassed;
    }

}
