/*
 * Copies saved test data back into the running exam and its user: the test uuid, the privacy and
 * tax codes, the exam and module times, the module scores, the restored exam state and the time
 * left on the saved module. applyTestData runs these steps in that order.
 * applicaTempoRestanteAlModulo must run after setRestoredExamState, because it reads the saved
 * module number from that state. An empty string in the restore data means the value was not
 * stored, and the matching field is left untouched. Unreadable dates, a negative remaining time,
 * or a missing code when checking is requested are raised as CalvinoException.
 */
package it.calvino.cpd.restore;

import it.calvino.cpd.Constants;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.store.TestRestoreData;
import it.calvino.cpd.usermanagement.User;

import java.math.BigDecimal;
import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoredTestDataApplier {

    private static final Logger log = LoggerFactory.getLogger(RestoredTestDataApplier.class);

    /**
     * With doCheck true, a missing code is an error for each enabled form; with false, a missing
     * code is simply skipped.
     */
    public void extractUserCodes(TestRestoreData testRestoreData, TestHandler testHandler, RuntimeParameters runtimeParameters, boolean doCheck) {

        String privacyCode = testRestoreData.getPrivacyCode();
        String codiceFiscale = testRestoreData.getCodiceFiscale();
        User user = testHandler.getUser();

        // se mi trovo nella form del codice privacy per l'autenticazione
        if (runtimeParameters.isShowEndingPrivacyCodeForm()) {

            if (!"".equals(privacyCode)) {

                // scarto i primi 4 caratteri e porto in minuscolo
                String privacyCodeMin = privacyCode.substring(4, privacyCode.length()).toLowerCase();
                user.setPrivacyCode(privacyCodeMin);
            }
            else if (doCheck) {
                throw new CalvinoException("Sono in fase post user code ma non c'è nessun codice");
            }
        }

        // se mi trovo nella form del codice fiscale
        if (runtimeParameters.isShowCfForm()) {

            if (!"".equals(codiceFiscale)) {
                user.setTaxCode(codiceFiscale);
            }
            else if (doCheck) {
                throw new CalvinoException("Sono in fase post user code ma non c'è nessun codice");
            }
        }
    }


    public void applyTestData(TestRestoreData testRestoreData, IRuntimeExam runtimeExam, RuntimeParameters runtimeParameters, TestHandler testHandler) {

        User user = testHandler.getUser();

        // copio nell'utente i dati relativi al test che ho memorizzato
        user.setRandomCode(testRestoreData.getUuid());

        // doCheck is false, so restoring does not fail when the codes had not been entered yet.
        extractUserCodes(testRestoreData, testHandler, runtimeParameters, false);

        try {

            // Unlike the other times, the exam start is parsed even when empty; any ParseException
            // is wrapped as CalvinoException "Data illeggibile".
            runtimeExam.setStartTime(Constants.M_FORM_DATA_ORA.parse(testRestoreData.getInizioEsame()).getTime());
            if (!"".equals(testRestoreData.getModule1Start())) {
                runtimeExam.setStartModule1Time(Constants.M_FORM_DATA_ORA.parse(testRestoreData.getModule1Start()).getTime());
            }
            if (!"".equals(testRestoreData.getModule2Start())) {
                runtimeExam.setStartModule2Time(Constants.M_FORM_DATA_ORA.parse(testRestoreData.getModule2Start()).getTime());
            }
            if (!"".equals(testRestoreData.getFineEsame())) {
                runtimeExam.setEndTime(Constants.M_FORM_DATA_ORA.parse(testRestoreData.getFineEsame()).getTime());
            }
        }
        catch (ParseException e) {
            throw new CalvinoException("Data illeggibile", e);
        }

        // Module indexes are 0 (mandatory), 1 and 2; each score string is parsed as a BigDecimal,
        // and a non-numeric value throws NumberFormatException.
        if (!"".equals(testRestoreData.getMandatoryModuleScore())) {
            runtimeExam.getRuntimeModules().get(0).setPunteggio(new BigDecimal(testRestoreData.getMandatoryModuleScore()));
        }

        if (!"".equals(testRestoreData.getModule1Score())) {
            runtimeExam.getRuntimeModules().get(1).setPunteggio(new BigDecimal(testRestoreData.getModule1Score()));
        }

        if (!"".equals(testRestoreData.getModule2Score())) {
            runtimeExam.getRuntimeModules().get(2).setPunteggio(new BigDecimal(testRestoreData.getModule2Score()));
        }

        // salvo lo stato ripristinato nella structure dell'esame corrente
        runtimeExam.setRestoredExamState(testRestoreData.getRestoredExamState());

        log.info("Applicato lo stato: " + testRestoreData.getRestoredExamState().toString());

        // This call must come after setRestoredExamState, since it reads the module number from
        // the restored state.
        applicaTempoRestanteAlModulo(testRestoreData, runtimeExam);
    }


    public void applicaTempoRestanteAlModulo(TestRestoreData testRestoreData, IRuntimeExam runtimeExam) {

        // salvo la durata che deve avere il modulo
        int restoredModuleDuration = calculateRestoredModuleDuration(testRestoreData, runtimeExam);
        int moduleNumber = runtimeExam.getRestoredExamState().getModuleNumber();
        // The saved module's duration is overwritten with the remaining time, not the full
        // duration.
        runtimeExam.getRuntimeModules().get(moduleNumber).setDurationTime(restoredModuleDuration);
    }


    public Integer calculateRestoredModuleDuration(TestRestoreData testRestoreData, IRuntimeExam runtimeExam) {

        Integer usedTime = testRestoreData.getUsedTime();
        int duration = 0;

        if (!"".equals(testRestoreData.getDurataModuloCorrente())) {

            // Remaining time is the stored duration minus the time used, e.g. "1800" with usedTime
            // 600 gives 1200; when no duration is stored, the current runtime module's duration is
            // used instead.
            duration = Integer.parseInt(testRestoreData.getDurataModuloCorrente()) - usedTime;
        }
        else {

            duration = runtimeExam.getCurrentRuntimeModule().getDurationTime() - usedTime;
        }

        // A negative result means more time was used than the module allowed, which is an error;
        // exactly zero returns 1 instead, e.g. 600 − 600 gives 1.
        if (duration < 0) {

            throw new CalvinoException("La durata non può essere inferiore a zero! Durata: " + duration);
        }
        else if (duration == 0) {

            return 1;
        }

        return duration;

    }
}
