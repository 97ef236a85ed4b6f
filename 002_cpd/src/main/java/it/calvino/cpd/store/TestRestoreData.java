/*
 * Holds the saved values needed to restore an exam: identifiers, start and end times, module ids
 * and scores, the restored exam state and the answers. Lombok generates the builder, the
 * package-private all-arguments constructor, accessors, equals, hashCode and toString.
 */
package it.calvino.cpd.store;

import it.calvino.cpd.interfaces.IExamState;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
public class TestRestoreData {

    String uuid;
    String codiceFiscale;
    String privacyCode;
    String durataModuloCorrente;
    String inizioEsame;
    String module1Start;
    String module2Start;
    String fineEsame;
    String mandatoryModuleId;
    String module1Id;
    String module2Id;
    IExamState restoredExamState;
    String mandatoryModuleScore;
    String module1Score;
    String module2Score;
    String lingua;
    String extraTimeDsa;
    String isEsameAnnullato;
    List<AnswerRestoreData> answers;
    String timeOnlyTmpFileTimeStamp;
    /**
     * Being an Integer, the used time can be null when it was never recorded.
     */
    Integer usedTime;

}
