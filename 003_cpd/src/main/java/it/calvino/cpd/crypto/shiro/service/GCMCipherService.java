/*
 * Configures Shiro's block cipher service for AES in GCM mode without padding, for both byte-array
 * and streaming encryption.
 */
package it.calvino.cpd.crypto.shiro.service;

import org.apache.shiro.crypto.DefaultBlockCipherService;
import org.apache.shiro.crypto.OperationMode;
import org.apache.shiro.crypto.PaddingScheme;

public class GCMCipherService extends DefaultBlockCipherService {

    private static final String ALGORITHM_NAME = "AES";

    public GCMCipherService() {
        super(ALGORITHM_NAME);
        setMode(OperationMode.GCM);
        // GCM works as a counter-style mode, so plaintext needs no block padding.
        setPaddingScheme(PaddingScheme.NONE);
        setStreamingMode(OperationMode.GCM);
        setStreamingPaddingScheme(PaddingScheme.NONE);
    }
}
