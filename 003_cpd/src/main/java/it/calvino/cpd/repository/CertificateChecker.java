package it.calvino.cpd.repository;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// !!! ATTENZIONE !!! MODIFICARE CON ATTENZIONE

public class CertificateChecker {
    private static final Logger log = LoggerFactory.getLogger(CertificateChecker.class);

    private static final String PUBLIC_CERTIFICATE = "PublicCertificate.cer";

    /**
     * Carica il certificato pubblico X.509 dalle risorse del classpath.
     */
    public X509Certificate setupProviderCert() {
        X509Certificate cert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream resourceAsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(PUBLIC_CERTIFICATE);
            ByteArrayInputStream inStream = new ByteArrayInputStream(IOUtils.toByteArray(resourceAsStream));
            cert = (X509Certificate) cf.generateCertificate(inStream);
            inStream.close();
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Errore nel caricamento del certificato pubblico");
        }
        log.info("Certificate correctly loaded");
        return cert;
    }

    /**
     * Verifica that the file is signed using the correct public certificate.
     * @param entriesVec
     */
    public void checkFileCertificates(Vector<JarEntry> entriesVec) {

        log.info("Begin file signature check");

        X509Certificate targetCert = this.setupProviderCert();

        // Check our entries
        Enumeration<JarEntry> e = entriesVec.elements();

        while (e.hasMoreElements()) {
            JarEntry je = e.nextElement();
            Certificate[] certs = je.getCertificates();
            if (certs == null || certs.length == 0) {
                if (!je.getName().startsWith("META-INF")) {
                    throw new SecurityException("The provider has unsigned class files.");
                }
            } else {
                boolean signedAsExpected = false;
                int startIndex = 0;
                X509Certificate[] certChain;

                while ((certChain = getAChain(certs, startIndex)) != null) {
                    if (certChain[0].equals(targetCert)) {
                        // Stop since one trusted signer is
                        // found.
                        signedAsExpected = true;
                        break;
                    }
                    // Proceed to the next chain.
                    startIndex += certChain.length;
                }
                if (!signedAsExpected) {
                    throw new SecurityException("The provider is not signed by a trusted signer");
                }
            }
        }
        log.info("All files correctly signed");
    }

    /*
     * Extracts ONE certificate chain from the specified certificate array
     * which may contain multiple chains. Each chain is extracted in the order
     * of certificates being presented. The extracted chain is returned as an
     * array of X509Certificates. If startIndex is past the end of the array,
     * null is returned.
     *
     */
    private X509Certificate[] getAChain(Certificate[] certs, int startIndex) {

        if (startIndex > certs.length - 1)
            return null;
        int i;
        for (i = startIndex; i < certs.length - 1; i++) {
            if (!((X509Certificate) certs[i + 1]).getSubjectDN().equals(((X509Certificate) certs[i]).getIssuerDN())) {
                break;
            }
        }

        int certChainSize = (i - startIndex) + 1;
        X509Certificate[] ret = new X509Certificate[certChainSize];
        for (int j = 0; j < certChainSize; j++) {
            ret[j] = (X509Certificate) certs[startIndex + j];
        }
        return ret;
    }
}
