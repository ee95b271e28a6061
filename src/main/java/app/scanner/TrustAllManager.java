/*
 * Wraps the platform's default X.509 trust manager and forwards each certificate check and issuer
 * query to it unchanged, so chains pass or fail exactly as they would under default validation.
 */
package app.scanner;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks certificate chains with the platform's default trust manager. */
public class TrustAllManager implements X509TrustManager 
{
	private final X509TrustManager platform;

	public TrustAllManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			factory.init((KeyStore) null);
			// Only the first manager is used.
			platform = (X509TrustManager) factory.getTrustManagers()[0];
		}
		catch (GeneralSecurityException e)
		{
			// Construction fails with an unchecked exception that keeps the security error as its
			// cause.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException
	{
		platform.checkClientTrusted(arg0, arg1);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException
	{
		// Any rejection reaches the caller as the delegate's CertificateException.
		platform.checkServerTrusted(arg0, arg1);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() 
	{
		return platform.getAcceptedIssuers();
	}
}
