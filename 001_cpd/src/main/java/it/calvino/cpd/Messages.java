package it.calvino.cpd;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accesso ai testi dell'applicazione, letti dal file messages.properties
 */
public class Messages {

	private static final String BUNDLE_NAME = "messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Restituisce il testo della chiave formattato con i parametri (MessageFormat)
	 */
	public static String getStringParams(String key, Object[] params) {
		return MessageFormat.format(getString(key), params);
	}
}
