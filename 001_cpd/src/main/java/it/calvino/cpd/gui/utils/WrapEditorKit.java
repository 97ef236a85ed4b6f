/*
 * A StyledEditorKit whose view factory is a single WrapColumnFactory, created with the kit and
 * returned on every call.
 */
package it.calvino.cpd.gui.utils;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

public class WrapEditorKit extends StyledEditorKit {

    private static final long serialVersionUID = 7842224346213331287L;

    private ViewFactory defaultFactory = new WrapColumnFactory();

    @Override
    public ViewFactory getViewFactory() {
        return defaultFactory;
    }
}
