/*
 * Maps a Language to a font supplied by the BeanFactory, with separate choices for input text and
 * output text.
 */
package it.calvino.cpd.gui.utils;

import it.calvino.cpd.repository.domain.Language;
import it.calvino.cpd.springconfig.BeanFactory;

import java.awt.Font;

public class LanguageFontResolver {

    private final BeanFactory cpdFactory;

    public LanguageFontResolver(BeanFactory cpdFactory) {
        this.cpdFactory = cpdFactory;
    }

    public Font resolveInputFont(Language language) {
        // Only CINESE, ARABO and GIAPPONESE get an input font; every other language yields null.
        switch (language) {
        case CINESE:
            return cpdFactory.getUnicodeFont();
        case ARABO:
            return cpdFactory.getSimplifiedArabicFont();
        case GIAPPONESE:
            return cpdFactory.getMsMinchoFont();
        default:
            return null;
        }
    }

    public Font resolveOutputFont(Language language) {
        // CINESE has no output font here, so it falls to the default and yields null like the
        // other languages.
        switch (language) {
        case ARABO:
            return cpdFactory.getSimplifiedArabicFont();
        case GIAPPONESE:
            return cpdFactory.getMsMinchoFont();
        default:
            return null;
        }
    }

}
