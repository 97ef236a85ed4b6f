/*
 * Declares the three navigation moves: back, forward and jump.
 */
package it.calvino.cpd.interfaces;

public interface INavigationLog {

    public static enum NAVIGATION_LOG {
        BACK,
        FORWARD,
        JUMP;
    }

}
