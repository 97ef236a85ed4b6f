package it.calvino.cpd;

import it.calvino.cpd.crypto.impl.CryptoServiceImpl;
import it.calvino.cpd.crypto.impl.GCMPasswordCheckStrategy;
import it.calvino.cpd.crypto.shiro.service.GCMCipherService;
import it.calvino.cpd.filepers.SafeFilePersistence;
import it.calvino.cpd.interfaces.ICryptoService;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Legge il file di salvataggio cifrato con la chiave della prova di esempio, come la legge il programma.
 */
public class Salvataggio {

	/**
	 * Each line is hex text of one encrypted record, decrypted with the sample password's key and
	 * read as UTF-8.
	 */
	public static List<String> righe(String nomeFile) throws Exception {
		CryptoServiceImpl crypto = crypto(ProgramDriver.PASSWORD);
		return Files.readAllLines(new File(ProgramDriver.SALVATAGGI, nomeFile).toPath()).stream()
				.map(r -> new String(crypto.decrypt(crypto.hexDecode(r.getBytes())), StandardCharsets.UTF_8))
				.collect(Collectors.toList());
	}

	/** La persistenza sicura come la compone il contesto del programma, con la chiave della password data. */
	public static SafeFilePersistence persistenza(String password) throws Exception {
		ICryptoService crypto = crypto(password);
		GenericApplicationContext contesto = new GenericApplicationContext();
		// Registers the annotation processors so annotation-driven wiring in the beans runs as it
		// does in the program's context.
		AnnotationConfigUtils.registerAnnotationConfigProcessors(contesto);
		contesto.registerBean(ICryptoService.class, () -> crypto);
		// Uses the same folder names as ProgramDriver.SALVATAGGI.
		contesto.registerBean(SafeFilePersistence.class, () -> new SafeFilePersistence(".cpd", "salvataggio"));
		contesto.refresh();
		return contesto.getBean(SafeFilePersistence.class);
	}

	/** Il servizio di cifratura con le impostazioni della prova di esempio e la chiave della password data. */
	public static CryptoServiceImpl crypto(String password) throws Exception {
		Properties config = new Properties();
		// The salt and scrypt settings come from the program's config.properties on the class
		// path; if it is missing, load throws NullPointerException.
		try (InputStream in = Salvataggio.class.getClassLoader().getResourceAsStream("config.properties")) {
			config.load(in);
		}
		GCMPasswordCheckStrategy verifica = new GCMPasswordCheckStrategy() {
			@Override
			public boolean checkKey(byte[] key) {
				return true; // anche una password diversa da' una chiave, per le prove con un'altra chiave
			}
		};
		CryptoServiceImpl crypto = new CryptoServiceImpl();
		crypto.setCipher(new GCMCipherService());
		crypto.setCheckPasswordStrategy(verifica);
		crypto.setProperties(config.getProperty("crypto.salt"), Integer.parseInt(config.getProperty("crypto.scrypt.n")),
				Integer.parseInt(config.getProperty("crypto.scrypt.r")), Integer.parseInt(config.getProperty("crypto.scrypt.p")));
		// Cipher, check strategy and settings are all set before checkPassword is called.
		crypto.checkPassword(password.toCharArray());
		return crypto;
	}
}
