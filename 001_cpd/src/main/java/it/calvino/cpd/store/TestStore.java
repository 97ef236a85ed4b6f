package it.calvino.cpd.store;

/**
 *
 * Tutte le informazioni statiche relative alla classe TestStore
 *
 * @param backupOAnnullaEnabled - indica se il backup o l'annullamento è abilitato
 * @param pArgument - argomento passato al programma
 */
public class TestStore {

	/**
	 * This is public, mutable and shared by the whole process, and it starts enabled.
	 */
	public static boolean backupOAnnullaEnabled = true;
	/**
	 * This stays null unless -p was given at startup.
	 */
	private static String pArgument = null;

	public static String getpArgument() {
		return pArgument;
	}
	public static void setpArgument(String pArgument) {
		TestStore.pArgument = pArgument;
	}


	/**
	 * Restituisce una rappresentazione leggibile dello stato dell'oggetto TestStore.
	 *
	 * @return una stringa che rappresenta lo stato dell'oggetto TestStore
	 */
	@Override
	public String toString(){
	    return "TestStore()";
	}

}
