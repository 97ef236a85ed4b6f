package it.calvino.cpd.interfaces;

import java.io.InputStream;
import java.io.OutputStream;

/*
 * Gestione della chiave di cifratura.
 * 
 */
public interface ICryptoService {

    /**
     * @param in
     * @param out
     */
    public void decrypt(InputStream in, OutputStream out);

    /**
     * @param in
     * @param out
     */
    public void encrypt(InputStream in, OutputStream out);

    /**
     * ritorna una sequenza random di bytes
     * @return
     */
    public byte[] getRandomBytes();

    /**
     * @param ciphertext
     * @return
     */
    public byte[] decrypt(byte[] ciphertext);

    /**
     * @param plaintext
     * @return
     */
    public byte[] encrypt(byte[] plaintext);


    /**
     * @param hex
     * @return
     */
    public byte[] hexDecode(byte[] hex);

    /**
     * @param plaintext
     * @return
     */
    public char[] hexEncode(byte[] plaintext);

    /**
     * @param fileName
     * @param salt
     * @return
     */
    public String generateHash(String fileName, byte[] salt);

    /**
     * @param password
     * @return
     */
    public boolean checkPassword(char[] password);

    /**
     * @param key
     */
    public void setKey(String key);

    /**
     * @param input
     * @param checksumLength
     * @param sha1Salt
     * @return
     */
    public boolean verifyCodeWithCheckSum(String input, int checksumLength, String sha1Salt);

    /**
     * @param code
     * @return
     */
    public String generateSha1(String code);
}
