/*
 * Centralizes application shutdown. Each static method logs a warning naming why the application
 * is closing and then calls System.exit(0). Every exit path therefore reports status 0, whether
 * the cause is an error dialog, a failed requirement check or a user request.
 */
package it.calvino.cpd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe di supporto per la chiusura dell'applicazione così da centralizzare le chiamate {@link System#exit(int)}
 * 
 */
public final class CommonExitClass {
    /**
     * Shared SLF4J logger; each message is written at warn level just before the JVM stops.
     */
    private static final Logger log = LoggerFactory.getLogger(CommonExitClass.class);

    public static void standarDialog() {
        CommonExitClass.log.warn("Application closed from standar error dialog");
        System.exit(0);
    }

    public static void closedPasswordDialog() {
        CommonExitClass.log.warn("Password Dialog closed, exiting");
        System.exit(0);
    }

    public static void internalDialog() {
        CommonExitClass.log.warn("Application closed from internal error dialog");
        System.exit(0);
    }

    public static void userRequest() {
        CommonExitClass.log.warn("Closing application by user action...");
        System.exit(0);
    }

    public static void minumumRequirements() {
        CommonExitClass.log.warn("Minimum requirements not matched. Exiting application...");
        System.exit(0);
    }

    public static void minimumResolution() {
        CommonExitClass.log.warn("Minimum screen resolution check failed. Exiting application...");
        System.exit(0);
    }

    /**
     * Private so that the class, which holds only static methods, cannot be instantiated.
     */
    private CommonExitClass() {
    }
}
