/*
 * Adjusts a component's font by adding a point delta while keeping its family and style; a
 * 12-point font with size -2 becomes 10.
 */
package it.calvino.cpd.gui.utils;

import java.awt.Component;
import java.awt.Font;

public class GuiUtils {

    public static void changeFontSize(Component component, int size) {
        Font font = component.getFont();
        component.setFont(font.deriveFont(font.getStyle(), font.getSize() + size));
    }

}
