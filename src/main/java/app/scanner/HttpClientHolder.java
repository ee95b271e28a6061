/*
 * Builds one shared Picasso image loader, created on the first getClient call and reused on later
 * calls. The private constructor sets up an OkHttp client limited to HTTP/1.1. That client's TLS
 * context uses a trust manager that hands server checks to the platform's default X509 trust
 * manager, and its hostname check uses the default HttpsURLConnection verifier. The constructor
 * stores the built Picasso in the static field instead of returning it, so getClient creates an
 * instance only for that side effect.
 */
package app.scanner;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class HttpClientHolder
{
    /**
     * Null until the first getClient call; after that it keeps the instance built from the first
     * caller's Context, and contexts passed later are not used.
     */
    private static Picasso picasso = null;

    private HttpClientHolder(Context context)
    {
        final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager()
        {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The default trust manager is looked up again on every server check, so a lookup
                // failure surfaces as a CertificateException from this check.
                defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }
        } };

        OkHttpClient okHttpClient = null;

        // Install the trust manager
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The protocol list holds only HTTP/1.1, so HTTP/2 is never negotiated by this client.
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            final HostnameVerifier hostname_verifier = new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                } };
            builder.hostnameVerifier(hostname_verifier);
            // OkHttp is handed the same trust manager object that initialised the SSL context, so
            // both use the same server check.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);
            okHttpClient = builder.build();
        }
        catch(Exception e) {
            // on failure the downloader gets a null client
        }
        // Picasso instance downloading through the client above
        OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
        Picasso.Builder picassoBuilder = new Picasso.Builder(context);
        picassoBuilder.downloader(downloader);
        picassoBuilder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso ptee, Uri uri, Exception exception) {
                // load failures are ignored
            }
        });
        picasso = picassoBuilder.build();
    }

    /**
     * Returns the first X509TrustManager from the default TrustManagerFactory, initialised with a
     * null KeyStore so the platform's default trust store is used. Setup errors are wrapped in
     * CertificateException, and finding no X509 manager also throws one, so callers see a single
     * exception type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public static Picasso getClient(Context context) {
        if (picasso == null) {
            //Instantiate the holder if not yet created
            new HttpClientHolder(context);
        }
        return picasso;
    }
}
