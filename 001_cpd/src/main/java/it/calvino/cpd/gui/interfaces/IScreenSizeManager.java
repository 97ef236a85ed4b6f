package it.calvino.cpd.gui.interfaces;

import javax.swing.JFrame;

public interface IScreenSizeManager
{
    /**
     * The frame whose usable space must be adapted.
     *
     * @param f
     */
    void kioskModeOn(JFrame f);

    /**
     * Puts the frame in full screen mode
     */
    boolean fullScreen(JFrame f, boolean b);

    /**
     * Adjusts the windows size according to the screen size
     */
    void setWindowSize();

    /**
     * Sets the window size the first time
     */
    void setWindowsSizeFirsTime();
}
