/*
 * Caches the recoverable-exam check. The first getRecoverableOutput call runs
 * retrieveRecoverableExam, and later calls reuse that result. The @Lazy injection defers resolving
 * the restore bean until first use, and a null output counts as no recoverable exam.
 */
package it.calvino.cpd.restore;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public class RecoverableOutputBean implements IRecoverableOutput {

	private IEmergencyRestore.RecoverableOutput recoverableOutput;

	@Autowired
	@Lazy
	private IEmergencyRestore emergencyRestore;

	@Override
	public IEmergencyRestore.RecoverableOutput getRecoverableOutput() {
		if (recoverableOutput == null) {
			recoverableOutput = emergencyRestore.retrieveRecoverableExam();
		}
		return recoverableOutput;
	}

	@Override
	public boolean isRecoverableExamExists() {
		boolean ret = false;
		if (getRecoverableOutput() != null) {
			ret = getRecoverableOutput().isRecoverableExamExist();
		}
		return ret;
	}

}
