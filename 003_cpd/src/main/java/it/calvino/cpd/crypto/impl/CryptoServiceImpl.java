/*
 * Derives a 16-byte key from a password with scrypt and asks an ICheckKeyStrategy whether it is
 * right; a correct key is then kept as a hex string. That key, hex-decoded on every call, drives
 * the injected block cipher for stream and byte-array encryption. The class also offers a salted
 * SHA-512 hash of a file, a salted SHA-1 checksum test on codes and a plain SHA-1 of a string. The
 * scrypt settings, the cipher and the check strategy must all be set before checkPassword is
 * called. The key must exist, from the constructor, setKey or checkPassword, before any encrypt or
 * decrypt call.
 */
package it.calvino.cpd.crypto.impl;

import it.calvino.cpd.crypto.ICheckKeyStrategy;
import it.calvino.cpd.interfaces.ICryptoService;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;
import org.apache.shiro.codec.Hex;
import org.apache.shiro.crypto.DefaultBlockCipherService;
import org.apache.shiro.crypto.RandomNumberGenerator;
import org.apache.shiro.crypto.SecureRandomNumberGenerator;
import org.apache.shiro.crypto.hash.Sha1Hash;
import org.bouncycastle.crypto.generators.SCrypt;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// !!! ATTENZIONE !!! MODIFICARE CON ATTENZIONE

public class CryptoServiceImpl implements ICryptoService {

    private static final Logger log = LoggerFactory.getLogger(CryptoServiceImpl.class);

    /**
     * Held as hex text; each cipher call turns it back into raw bytes.
     */
    private String key; //question repository password
    /**
     * Set only by setKey, where it makes a second call throw; checkPassword writes key directly
     * and leaves this flag unchanged.
     */
    private boolean keyModified;

    /**
     * Static, so one generator serves every instance.
     */
    private static RandomNumberGenerator rnd = new SecureRandomNumberGenerator();

    /**
     * Base64 text, decoded on each key derivation; the three scrypt fields below are passed
     * straight to SCrypt.generate.
     */
    private String saltForKeyGen;
    private int scrypt_N;
    private int scrypt_r;
    private int scrypt_p;

    private DefaultBlockCipherService cipher;
    private ICheckKeyStrategy checkPasswordStrategy;

    // Registra il provider BouncyCastle, da cui dipende questa classe.
    static {
        // Runs once, when the class is loaded, so the provider is registered before any instance
        // exists.
        BouncyCastleProvider provider = new BouncyCastleProvider();
        Security.addProvider(provider);
    }

    public CryptoServiceImpl() {}

    public CryptoServiceImpl(String key) {
        setKey(key);
    }

    /**
     *
     * @param saltForKeyGen
     * @param scrypt_N
     * @param scrypt_r
     * @param scrypt_p
     */
    public void setProperties(String saltForKeyGen, int scrypt_N, int scrypt_r, int scrypt_p){
        this.saltForKeyGen = saltForKeyGen;
        this.scrypt_N = scrypt_N;
        this.scrypt_r = scrypt_r;
        this.scrypt_p = scrypt_p;
    }

    /**
     *
     * @param in
     * @param out
     */
    @Override
    public void decrypt(InputStream in, OutputStream out) {
        // Both cipher and key must be set first, since the key is decoded from hex on each call.
        cipher.decrypt(in, out, Hex.decode(key));
    }

    @Override
    public void encrypt(InputStream in, OutputStream out) {
        cipher.encrypt(in, out, Hex.decode(key));
    }

    @Override
    public byte[] getRandomBytes() {
        // Each call draws fresh bytes from the shared static generator.
        return rnd.nextBytes().getBytes();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext) {
        return cipher.decrypt(ciphertext, Hex.decode(key)).getBytes();
    }

    @Override
    public byte[] encrypt(byte[] plaintext) {
        return cipher.encrypt(plaintext, Hex.decode(key)).getBytes();
    }

    @Override
    public byte[] hexDecode(byte[] hex) {
        return Hex.decode(hex);
    }

    @Override
    public char[] hexEncode(byte[] plaintext) {
        return Hex.encode(plaintext);
    }

    /**
     *
     * @param fileName
     * @param salt
     * @return
     */
    @Override
    public String generateHash(String fileName, byte[] salt) {
        byte[] digest = null;
        try(BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName))) {
            MessageDigest sha = MessageDigest.getInstance("SHA-512");
            sha.reset();
            // The salt enters the digest before any file bytes, so the result is SHA-512(salt
            // followed by file contents).
            sha.update(salt);
            try (DigestInputStream din = new DigestInputStream(in, sha);) {
                byte[] buffer = new byte[4096];
                while (din.read(buffer) != -1);
                digest = sha.digest();
            }
        } catch (IOException | NoSuchAlgorithmException ex) {
            // Checked failures, such as a missing file, come out as unchecked exceptions.
            throw new RuntimeException("Generate Hash exception ", ex);
        }

        // A 64-byte SHA-512 digest becomes 128 hex characters.
        return new String(hexEncode(digest));
    }

    /**
     *
     * @param password
     * @return
     */
    @Override
    public boolean checkPassword(char[] password) {

        byte[] keyBytes = this.applyKeyDerivationFunction(password);

        // questo oggetto DEVE riuscire a calcolare
        if (checkPasswordStrategy.checkKey(keyBytes)) {
            key = Hex.encodeToString(keyBytes);
            log.info("Password is correct.");
            return true;
        }

        log.info("Password is wrong.");
        return false;
    }

    /**
     * Deriva la chiave dalla password con l'algoritmo Scrypt
     *
     * @param password
     * @return
     */
    private byte[] applyKeyDerivationFunction(char[] password) {
        long start = new Date().getTime();

        byte[] salt = Base64.decodeBase64(saltForKeyGen);
        byte[] generated;
        try {
            // The char array becomes a String and then UTF-8 bytes. The derived key is always 16
            // bytes. BouncyCastle rejects an N that is not a power of two greater than one.
            generated = SCrypt.generate(new String(password).getBytes("UTF-8"),
                    salt,
                    scrypt_N, // CPU/MEMORY COST
                    scrypt_r, // BLOCK SIZE
                    scrypt_p, // PARALLELISATION PARAMETER
                    16); // LENGHT OF THE GENERATED PASSWORD
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        log.info("Key generation took " + (new Date().getTime() - start) + " millis");

        return generated;
    }

    /**
     * @param key
     */
    @Override
    public void setKey(String key) {
        // Only the first call can set the key; any later call throws.
        if (keyModified)
            throw new RuntimeException("why you try to change key twice?");

        this.key = key;
        this.keyModified = true;
    }

    ////////////////////////////////
    /// SHA 1 Algorithm
    ///////////////////////////////

    /**
     * Verifica il checksum di una stringa in ingresso.
     *
     * @param input          la stringa.
     * @param checksumLength il numero di caratteri della stringa che corrisponde al checksum.
     * @param sha1Salt
     * @return true se la verifica ha successo, false altrimenti.
     */
    @Override
    public boolean verifyCodeWithCheckSum(String input, int checksumLength, String sha1Salt) {
        // Input must hold at least one data character beyond the checksum, so any length up to
        // checksumLength throws.
        if (input.length() < checksumLength + 1) {
            throw new RuntimeException("The string to be verified has length 0.");
        }

        // With input "ABCDEF12" and checksumLength 2, data is "ABCDEF" and checksum is "12".
        String data = input.substring(0, input.length() - checksumLength);
        String checksum = input.substring(data.length());

        // The hash is a salted SHA-1 of the data part, so the same sha1Salt must be used when the
        // code is generated.
        Sha1Hash sha1 = new Sha1Hash(data, sha1Salt);

        String hex = sha1.toHex();
        log.debug("Computing SHA-1 hash for '{}' and checksum '{}'", data, checksum);
        log.debug("SHA-1 hash: '{}'", hex);

        // A SHA-1 hex string has 40 characters, so a checksumLength above 40 makes substring
        // throw.
        String calculatedChecksum = hex.substring(0, checksumLength);

        // The comparison is case-sensitive, so the checksum must use the same letter case as
        // toHex.
        boolean ret = checksum.equals(calculatedChecksum);

        if (!ret) {
            log.info(String.format("SHA-1 checksum not passed for '%s' and checksum '%s'. Checked against '%s'", data, checksum, hex));
        } else {
            log.info("SHA-1 checksum passed.");
        }

        return ret;
    }

    /**
     * @param code
     * @return
     */
    @Override
    public String generateSha1(String code) {

        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.reset();
            // No salt here. The UTF-8 bytes go straight into SHA-1, which gives 40 hex characters.
            sha1.update(code.getBytes("utf8"));
            return new String(Hex.encode(sha1.digest()));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setSaltForKeyGen(String saltForKeyGen) {
        this.saltForKeyGen = saltForKeyGen;
    }

    public void setScrypt_N(int scrypt_N) {
        this.scrypt_N = scrypt_N;
    }

    public void setScrypt_r(int scrypt_r) {
        this.scrypt_r = scrypt_r;
    }

    public void setScrypt_p(int scrypt_p) {
        this.scrypt_p = scrypt_p;
    }

    /**
     * Must be set before any encrypt or decrypt call.
     */
    public void setCipher(DefaultBlockCipherService cipher) {
        this.cipher = cipher;
    }

    /**
     * Must be set before checkPassword, which calls it without a null check.
     */
    public void setCheckPasswordStrategy(ICheckKeyStrategy checkPasswordStrategy) {
        this.checkPasswordStrategy = checkPasswordStrategy;
    }
}
