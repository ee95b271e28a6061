/*
 * An X509 trust manager that hands client and server certificate checks to the platform's default
 * trust manager. The delegate is built once, when the class loads, from the default algorithm and
 * the system key store. getAcceptedIssuers reports no issuers, while getDefaultCertificates
 * exposes the delegate itself.
 */
package com.zebra.rfid.api3;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager implements X509TrustManager {
    static TrustManagerFactory trustManagerFactory;

    /**
     * Resolved during class initialization, so an IllegalStateException from getSystemTrustManager
     * surfaces as an ExceptionInInitializerError on first use of this class.
     */
    private static final X509TrustManager defaultTrustManager = getSystemTrustManager();

    private static X509TrustManager getSystemTrustManager() {
        TrustManagerFactory factory;
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Should never happen");
        }
        try {
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new IllegalStateException("Should never happen");
        }
        X509TrustManager x509TrustManager = null;
        TrustManager defaultTrustManagers[] = factory.getTrustManagers();
        // If there are several X509 managers, the last one in the array wins.
        for (TrustManager manager : defaultTrustManagers) {
            if (manager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) manager;
            }
        }
        if (x509TrustManager == null) {
            throw new IllegalStateException("Should never happen");
        } else {
            return x509TrustManager;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Always an empty array, rather than the delegate's issuer list.
        return new X509Certificate[0];
    }

    public X509TrustManager getDefaultCertificates() {
        return defaultTrustManager;
    }
}
