package it.calvino.cpd.customization;

import java.util.Locale;

/**
 * Gestisce le modifiche relative alla localizzazione
 *
 */
public class LocaleInitializer {

	public void setLocale() {
		Locale.setDefault(Locale.ITALY);
	}
	

}
