/*
 * Judges a candidate key by trying to decrypt a stored Base64 token with GCMCipherService; the key
 * counts as correct only if that decryption does not fail.
 */
package it.calvino.cpd.crypto.impl;

import it.calvino.cpd.crypto.ICheckKeyStrategy;
import it.calvino.cpd.crypto.shiro.service.GCMCipherService;

import java.util.Date;

import org.apache.commons.codec.binary.Base64;
import org.apache.shiro.crypto.CryptoException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Gestione della chiave di cifratura.
 * 
 */
public class GCMPasswordCheckStrategy implements ICheckKeyStrategy {

    private static final Logger log = LoggerFactory.getLogger(GCMPasswordCheckStrategy.class);

    /**
     * Base64 ciphertext made earlier with the correct key; it must be set before checkKey.
     */
    private String passwdCheck;

    /**
     *
     * @param key
     * @return
     */
    @Override
    public boolean checkKey(byte[] key) {
        // Starts valid, and only a CryptoException from decryption makes it false.
        boolean keyValid = true;
        long start = new Date().getTime();
        try {
            // The plaintext is thrown away, because only success or failure matters. Exceptions
            // other than CryptoException are not caught and reach the caller.
            new GCMCipherService().decrypt(Base64.decodeBase64(passwdCheck), key);
        } catch (CryptoException e) {
            // exception handling, la chiave sarà errata
            keyValid = false;
        }
        log.debug("Key check took " + (new Date().getTime() - start) + " millis");
        return keyValid;
    }

    public void setPasswdCheck(String passwdCheck) {
        this.passwdCheck = passwdCheck;
    }

}
