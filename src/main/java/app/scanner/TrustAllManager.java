package app.scanner;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager 
{
	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1) {}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) {}

	@Override
	public X509Certificate[] getAcceptedIssuers() 
	{
		return null;
	}
}
