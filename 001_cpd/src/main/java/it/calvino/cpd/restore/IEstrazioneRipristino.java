/*
 * Declares a recoverability check and an extraction procedure over saved test restore data.
 */
package it.calvino.cpd.restore;

import it.calvino.cpd.store.TestRestoreData;

public interface IEstrazioneRipristino {

	public void proceduraEstrazioneRipristino(TestRestoreData testRestoreData);

	public boolean isRecoverable(TestRestoreData testRestoreData);

}
