package it.calvino.cpd;

import it.calvino.cpd.crypto.impl.CryptoServiceImpl;
import it.calvino.cpd.crypto.impl.GCMPasswordCheckStrategy;
import it.calvino.cpd.crypto.shiro.service.GCMCipherService;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Legge il file di salvataggio cifrato con la chiave della prova di esempio, come la legge il programma.
 */
public class Salvataggio {

	public static List<String> righe(String nomeFile) throws Exception {
		Properties config = new Properties();
		try (InputStream in = Salvataggio.class.getClassLoader().getResourceAsStream("config.properties")) {
			config.load(in);
		}
		GCMPasswordCheckStrategy verifica = new GCMPasswordCheckStrategy();
		verifica.setPasswdCheck(config.getProperty("crypto.passwd.check"));
		CryptoServiceImpl crypto = new CryptoServiceImpl();
		crypto.setCipher(new GCMCipherService());
		crypto.setCheckPasswordStrategy(verifica);
		crypto.setProperties(config.getProperty("crypto.salt"), Integer.parseInt(config.getProperty("crypto.scrypt.n")),
				Integer.parseInt(config.getProperty("crypto.scrypt.r")), Integer.parseInt(config.getProperty("crypto.scrypt.p")));
		crypto.checkPassword(ProgramDriver.PASSWORD.toCharArray());
		return Files.readAllLines(new File(ProgramDriver.SALVATAGGI, nomeFile).toPath()).stream()
				.map(r -> new String(crypto.decrypt(crypto.hexDecode(r.getBytes())), StandardCharsets.UTF_8))
				.collect(Collectors.toList());
	}
}
