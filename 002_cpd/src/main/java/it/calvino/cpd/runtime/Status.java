package it.calvino.cpd.runtime;

/**
 * Top VIEW che racchiude lo stato boolean di terminazione
 */
public interface Status {

    boolean isRunning();

    boolean isCompleted();
}
