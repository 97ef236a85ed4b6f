/*
 * A multi-line text area whose clipboard actions can be switched off at construction: with the
 * flag off, cut, copy and paste do nothing but log a warning. The instance initializer sets the
 * shared look, wrapping and key binding before the constructor body stores the flag. When the flag
 * is on, paste only proceeds if the clipboard holds a non-empty string.
 */
package it.calvino.cpd.gui.NoCutPasteTextArea;

import it.calvino.cpd.Constants;
import it.calvino.cpd.utils.Utils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoCutPasteTextArea extends JTextArea {
    private static final Logger log = LoggerFactory.getLogger(NoCutPasteTextArea.class);

    private static final long serialVersionUID = 6578421956427403713L;

    /**
     * Set once in the constructor; it gates copy as well as cut and paste.
     */
    private final boolean cutPasteEnabled;

    {
        log.debug("Instance initialization block");

        // disable the Ctrl+Shift+O binding that toggles the component orientation
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
        InputMap inputMap = getInputMap();
        inputMap.put(keyStroke, "none");

        setName("areaTesto");
        setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), new EmptyBorder(5, 5, 5, 5)));
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(true);
        setBackground(Constants.LIGHT_GRAY_COLOR);
        setRows(20);

    }

    public NoCutPasteTextArea(boolean cutPasteEnabled) {
        super();

        this.cutPasteEnabled = cutPasteEnabled;
    }

    @Override
    public void paste() {
        if (cutPasteEnabled) {
            String clipboardValue = Utils.getClipboardValue();
    
            // A null or empty clipboard value skips super.paste(), leaving the current text and
            // selection unchanged.
            if (null != clipboardValue && !clipboardValue.isEmpty()) {
                super.paste();
            }
        } else {
            log.warn("paste attempt");
        }
    }

    @Override
    public void cut() {
        if (cutPasteEnabled) {
            super.cut();
        } else {
            log.warn("cut attempt");
        }

    }

    @Override
    public void copy() {
        if (cutPasteEnabled) {
            super.copy();
        } else {
            log.warn("copy attempt");
        }
    }
}
