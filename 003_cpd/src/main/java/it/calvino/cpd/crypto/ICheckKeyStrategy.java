package it.calvino.cpd.crypto;

public interface ICheckKeyStrategy {

    /**
     * Password cryptographic check, return false is password is wrong
     *
     * @param key
     * @return
     */
    public boolean checkKey(byte[] key);
}
