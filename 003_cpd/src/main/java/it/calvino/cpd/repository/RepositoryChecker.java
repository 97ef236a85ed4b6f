package it.calvino.cpd.repository;

import it.calvino.cpd.interfaces.ICryptoService;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepositoryChecker {

	private static final Logger log = LoggerFactory.getLogger(RepositoryChecker.class);
	/**
	 * Walk depth covers examPath, its entries, and their entries. Files further down do not enter
	 * the code.
	 */
	public static final int MAX_DEPTH = 2;

	private String examPath;
	private ICryptoService cryptoService;

	public RepositoryChecker(String examPath) {
		Objects.requireNonNull(examPath, "manca il path del repository");
		this.examPath = examPath;
	}

	/**
	 * Verifica che la directory della prova sia corretta. Il controllo viene
	 * eseguito confrontando il codice calcolato sulla directory con quello ottenuto
	 * na preprocessazione del repository rappresentato dal parametro cifrato
	 * ricevuto in input
	 *
	 * @param code
	 */
	public void verify(String code) {
		Objects.requireNonNull(code, "manca il codice di verifica");

		// code is Base64 of ciphertext, so cryptoService must already hold the key. The plaintext
		// is turned into a String with the platform charset.
		String decryptedCode = new String(cryptoService.decrypt(Base64.decodeBase64(code.getBytes())));
		log.info("verifica di integrità del repository domande...");
		String codiceCalcolato = calculate();
		if (!decryptedCode.equals(codiceCalcolato)) {
			throw new IllegalStateException("Il repository delle domande \ufffd\ufffd corrotto, codice calcolato:" + codiceCalcolato);
		}
		log.info("verifica superata");
	}

	/**
	 * Verifica l'integrità del jar di confine verificando
	 * la presenza di una firma e di un certificato corretto
	 *
	 * @param jarRelativePath
	 */
	public void verifyJar(String jarRelativePath) {
		// The two paths are joined with no separator, so jarRelativePath must start with one
		// unless examPath ends with one.
		try(JarFile jar = new JarFile(examPath + jarRelativePath);) {
			Manifest man = jar.getManifest();

			if (man == null) {
				throw new SecurityException("The provider is not signed");
			}

			/**
			 * Attibuisce un certificato alla classe, effettuando il
			 * controllo della firma.
			 */
			Vector<JarEntry> entriesVec = new Vector<JarEntry>();
			byte[] buffer = new byte[8192];
			for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				entriesVec.addElement(entry);
				InputStream is = jar.getInputStream(entry);
				// la entry va letta per intero perche' i certificati siano disponibili
				while((is.read(buffer, 0, buffer.length)) != -1);
			}

			CertificateChecker certificateChecker = new CertificateChecker();
			certificateChecker.checkFileCertificates(entriesVec);

		} catch (SecurityException se) {
			// A missing manifest and any SecurityException from the certificate check both end up
			// here.
			throw new IllegalStateException(String.format("Il jar %s \ufffd\ufffd stato manomesso", examPath + jarRelativePath));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String calculate() {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5"); // algoritmo veloce

			try(Stream<Path> stream = Files.walk(Paths.get(examPath), MAX_DEPTH, FileVisitOption.FOLLOW_LINKS);) {
				// Sorting fixes the file order, and with it the digest, whatever order the walk
				// returns. Only regular-file contents count; names and directories do not.
				stream.filter(p -> p.toFile().isFile()).sorted().forEach(path -> {
					log.trace(path.toFile().getName());
					try (InputStream is = Files.newInputStream(path)) {
						byte[] buffer = new byte[8192];
						// il digest include sempre l'intero buffer, a prescindere dai byte letti
						for (int read = 0; read >= 0; read = is.read(buffer)) {
							digest.update(buffer);
						}
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				});
			}

			byte[] md5sum = digest.digest();
			// Hex of a positive BigInteger drops leading zeros, so the code can be shorter than 32
			// characters. The reference code must be produced the same way.
			BigInteger bigInt = new BigInteger(1,md5sum);

			return bigInt.toString(16);

		} catch (NoSuchAlgorithmException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void setCryptoService(ICryptoService cryptoService) {
		this.cryptoService = cryptoService;
	}
}
