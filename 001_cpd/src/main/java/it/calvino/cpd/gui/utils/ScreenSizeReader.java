/*
 * Reads the default screen's bounds once, on the first call to either getter, and serves width and
 * height from that cached rectangle afterwards.
 */
package it.calvino.cpd.gui.utils;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class ScreenSizeReader {

    /**
     * Guards the lazy read; bounds stays null until this becomes true.
     */
    private boolean initialized = false;

    private Rectangle bounds;

    private void initialize() {
        bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getBounds();
        initialized = true;
    }

    public int getWidth() {
        if (!initialized) {
            initialize();
        }
        return bounds.width;
    }

    public int getHeight() {
        if (!initialized) {
            initialize();
        }
        return bounds.height;
    }

}
