/*
 * Holds five string values as a mutable record. Lombok generates its accessors, equals, hashCode
 * and toString. Because the all-arguments constructor is package-private, code outside this
 * package can create instances only through the builder.
 */
package it.calvino.cpd.store;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
public class TmpRestoreData {

    String uuid;
    String lingua;
    String timeStamp;
    String idDomanda;
    String testoRisposta;

}
