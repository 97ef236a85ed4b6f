/*
 * Exposes a recoverable output and whether a recoverable exam exists.
 */
package it.calvino.cpd.restore;

public interface IRecoverableOutput {

	IEmergencyRestore.RecoverableOutput  getRecoverableOutput();
	
	boolean isRecoverableExamExists();
}
