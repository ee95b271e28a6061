/*
 * Implements a transport that talks to a reader over HTTPS REST calls and a secure WebSocket,
 * turning each reply into a JSON string placed on the queue given to SetQueue. Connect(host, port,
 * password) stores the endpoint, installs a default hostname verifier and socket factory, logs in
 * with Basic credentials and queues the result. WriteData(JSONObject) then sends a Bearer-token
 * request to a path taken from the command text. The static isSecureConnection flag picks between
 * trust built from a matching CA-store certificate and a socket factory whose trust manager
 * performs no checks. WriteData(String) opens the WebSocket, and pushed messages reach the queue
 * through postDataMessage and postNotification.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host, port and password are kept per instance, while the secure flag and the fallback socket
 * factory are static and so shared by every instance and every connection they build.
 */
public class TransportZIOTC extends TransportAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("TransportZIOTC");
    private static final String TAG = "TransportZIOTC";
    /**
     * Obtained once from the shared instance; Connect(String) starts it and Disconnect stops it.
     */
    private final ziotcHTTPServer mziotcHTTPServer;
    /**
     * Assigned only by initwss, so it stays null until WriteData(String) runs; Disconnect checks
     * for that.
     */
    private ZIOTCwss ziotCwss;
    private String mHostName;
    private int mPort;
    private String mPassword;
    /**
     * Must be set through SetQueue before Connect or any WriteData, because every posting method
     * calls put on it directly; put blocks while a bounded queue is full.
     */
    private BlockingQueue<String> mResponseQ;
    /**
     * Read each time a connection or WebSocket is configured, so it has to be set before Connect
     * to take effect.
     */
    private static boolean isSecureConnection =false;
    /**
     * Stays null until disableSSLCertificateChecking succeeds; request builders apply it only when
     * it is non-null and the secure flag is false.
     */
    private static SSLSocketFactory trustAllSocketFactory;
    public TransportZIOTC() {
        mziotcHTTPServer = ziotcHTTPServer.getInstance();
    }
    /**
     * Builds a TLS context from a trust manager with empty check methods and keeps its socket
     * factory in trustAllSocketFactory; if context creation fails, only a stack trace is printed
     * and the field keeps its previous value.
     */
    public static void disableSSLCertificateChecking() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // Not implemented
            }
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                // Not implemented
            }
        }};
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            trustAllSocketFactory = sc.getSocketFactory();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LedBlink() {

    }

    @Override
    public void SetLedBlinkEnable(boolean b) {

    }

    @Override
    public boolean ReConnect() {
        return false;
    }

    /**
     * Resolves the host and rejects a protocol not starting with "http" or a wildcard, loopback or
     * link-local address by throwing MalformedURLException. The returned connection is only
     * configured; no request is sent until a caller asks for the response code or a stream.
     */
    public static HttpsURLConnection executeHttpRequest(URL urls, String credentials, String data) throws MalformedURLException, UnknownHostException {
        if(!urls.getProtocol().startsWith("http")) throw new MalformedURLException("This URL not valid code 001");
        // Blocks on name resolution; an unknown host throws UnknownHostException, which Connect
        // wraps in a RuntimeException.
        InetAddress address = InetAddress.getByName(urls.getHost());
        if(address.isAnyLocalAddress()|| address.isLoopbackAddress() || address.isLinkLocalAddress()){ throw new MalformedURLException("This URL not valid code 002");}
        try {

            HttpsURLConnection connection ;
                    connection = (HttpsURLConnection) urls.openConnection();
            if (!isSecureConnection && trustAllSocketFactory != null) connection.setSSLSocketFactory(trustAllSocketFactory);
            connection.setRequestMethod("GET");       connection.setDoOutput(false);
                connection.setDoInput(true);
            connection.setRequestProperty("User-Agent", "123RFID");
            // The credentials are UTF-8 encoded, then Base64 encoded, so "admin:pw" yields the
            // header "Basic YWRtaW46cHc=".
            byte[] encodedBytes = Base64.getEncoder().encode(credentials.getBytes(StandardCharsets.UTF_8));
            connection.setRequestProperty("Authorization", "Basic "+new String(encodedBytes));
            return connection;
        } catch (MalformedURLException e) {
            Log.d(TAG, e.getMessage());
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();        }
        // Reached only after an IOException; handleResponse treats a null connection as having no
        // payload.
        return null;
    }
    /**
     * Calling getResponseCode is what sends the request. Codes below 400 are read from the input
     * stream, all others from the error stream. Lines are joined with "\n" and no trailing
     * newline. The result is null for a null connection, an empty body or an IOException.
     */
    private String handleResponse(HttpsURLConnection connection) {
        String payload = null;
        try {
            if  (connection != null) {
                Log.d("app-data", connection.getRequestMethod() + " " + connection.getURL());
                int resCode = connection.getResponseCode();
                Log.d("app-data  resMessage <<", connection.getResponseMessage());
                BufferedReader in = null;
                String logString = "app-data <<<<<<<<<";
                if (resCode < 400) {
                    in = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                } else {
                    in = new BufferedReader(
                            new InputStreamReader(connection.getErrorStream()));
                    logString= "app-data <<<<<<<<<>>>>>>>>> ERROR ";
                }
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    // For a body of lines "a" and "b", payload becomes "a" and then "a\nb".
                    payload = payload == null ? inputLine : payload + "\n" + inputLine;
                    LOGGER.log(Level.INFO, logString + inputLine);
                }
                in.close();

            }
        } catch (IOException e) {
            e.printStackTrace();        }
        return payload;
    }
    /**
     * Fetches the shared WebSocket client for the stored host and attaches a socket factory chosen
     * by the secure flag. It then closes and reconnects it, waiting for the outcome. Every checked
     * exception is rethrown unchecked, so a failure reaches the caller of WriteData(String).
     */
    private void initwss(String host){
        try {
            new Draft_6455(Collections.<IExtension>emptyList(),
                    Collections.<IProtocol>singletonList(new Protocol("ocpp2.0")));
            ArrayList<IProtocol> protocols = new ArrayList<>();
            protocols.add(new Protocol("ocpp2.0"));
            protocols.add(new Protocol(""));

            new Draft_6455(Collections.<IExtension>emptyList(), protocols);
            // Uses mHostName, so Connect(host, port, password) must have run first.
            ziotCwss = ZIOTCwss.getInstance(mHostName, this);
            if(isSecureConnection) {
                KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
                if (keyStore != null) {
                    keyStore.load(null, null);
                    Enumeration<String> aliases = keyStore.aliases();
                    // Each CA-store certificate whose issuer name contains the fixed string gets
                    // its own one-entry key store and socket factory. When several match, the last
                    // one set wins; when none match, no factory is attached.
                    while (aliases.hasMoreElements()) {
                        X509Certificate cfCert = (X509Certificate) keyStore.getCertificate(aliases.nextElement());
                        if (cfCert.getIssuerDN().getName().contains("Zebra Technologies")) {
                            KeyStore unpoluted = KeyStore.getInstance(KeyStore.getDefaultType());
                            unpoluted.load(null, null);
                            unpoluted.setCertificateEntry("ca", cfCert);
                            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                            trustManagerFactory.init(unpoluted);
                            SSLContext context = SSLContext.getInstance("TLS");
                            context.init(null, trustManagerFactory.getTrustManagers(), null);
                            ziotCwss.setSocketFactory(context.getSocketFactory());
                        }
                    }
                }
            }else{

                TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        // Not implemented
                    } public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        // Not implemented
                    }}};
                try {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, trustAllCerts, new SecureRandom());
                    ziotCwss.setSocketFactory(sc.getSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            ziotCwss.close();
            // connectBlocking waits until the opening handshake succeeds or fails and returns
            // false on failure, leaving the static state unchanged.
            boolean connected = ziotCwss.connectBlocking();
            if(connected)
                ZIOTCwss.state = ZIOTCwss.WSS_STATE.eCONNECTED;
        }catch (NoSuchAlgorithmException | CertificateException |  KeyStoreException
                | IOException  | InterruptedException |  KeyManagementException    e  ) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps one REST result as JSON with keys command, ziotccommand, responseCode (stored as a
     * number here) and response. A null payload leaves the response key out. An interrupt while
     * waiting on the queue becomes a RuntimeException.
     */
    private void postResponse(String ziotccommand ,int  responseCode, String command, String payload ) {
        try {
            JSONObject object= new JSONObject();
            object.put("command", command);
            object.put("ziotccommand", ziotccommand);
            object.put("responseCode",responseCode);
            object.put("response",payload);
            mResponseQ.put( object.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Sets the method string verbatim. A method containing GET reads only, one containing POST
     * writes only, and any other method keeps the connection defaults. postObject must be a
     * JSONObject or null because of the cast. The connection is returned for handleResponse to
     * read, and an IOException is rethrown unchecked.
     */
    private Object runBearerHttpRequest(String requestMethod, URL url, String authorization, Object postObject) {
        JSONObject jsonObject = (JSONObject)postObject;
        try {
            HttpsURLConnection connection    =   (HttpsURLConnection)    url.openConnection();
            if (!isSecureConnection && trustAllSocketFactory != null) connection.setSSLSocketFactory(trustAllSocketFactory);
            connection.setRequestMethod (requestMethod );
            if(requestMethod.contains("GET")){                connection.setDoOutput(false);
                connection.setDoInput(true);
            } else    if(requestMethod.contains("POST")){                connection.setDoOutput(true);
                    connection.setDoInput(false);

            }
            connection.setRequestProperty("User-Agent", "123RFID");
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Accept", "*/*");
            // Opening the output stream needs doOutput set, so it is forced on whenever a body
            // exists. Writing the JSON here starts the request before the caller reads the
            // response.
            if(jsonObject != null) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                wr.write(jsonObject.toString());
                Log.d("app-data >> ", jsonObject.toString());
                LOGGER.log(Level.INFO, "app-data >> " + jsonObject.toString());
                wr.flush();
                wr.close();
            }
            return connection;
        } catch (MalformedURLException e) {
            Log.d(TAG, e.getMessage());
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);        }
        return  null;
    }
    /**
     * Installs a process-wide default hostname verifier used by every later HttpsURLConnection. It
     * then either sets a default socket factory from the CA store or builds the no-check factory,
     * depending on the secure flag. Any exception is only logged.
     */
    public static void setSSLCerticate(final String readerHost) {
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    try {
                        // The verifier accepts when the hostname equals the value of the first
                        // subject part starting with "CN", or when the hostname equals readerHost
                        // and that value starts with "FX".
                        X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
                        String subject = certificate.getSubjectDN().getName();
                        // For subject "CN=FXabc,O=x", keys is ["CN=FXabc", "O=x"] and keyval is
                        // ["CN", "FXabc"]. A connection to readerHost by IP then passes through
                        // the second rule. Parts after a comma may keep a leading space and then
                        // do not match "CN".
                        String[] keys = subject.toString().split(",");
                        String[] keyval = null;
                        for(String keyvalactual : keys){
                            if(keyvalactual.startsWith("CN")){
                                keyval = keyvalactual.split("=");
                                break;
                            }
                        }
                        if (keyval != null && hostname.equals(keyval[1]))
                            return true;
                        if(hostname.equals(readerHost) && keyval[1].startsWith("FX"))
                            return true;
                        return false;
                    } catch (SSLException e) {
                        return false;
                    }
                }
            });
            if(isSecureConnection)
                verifySslCertificate();
            else
                disableSSLCertificateChecking();

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Replaces the process-wide default socket factory with one trusting only a CA-store
     * certificate whose issuer contains the fixed string. The last match wins, and with no match
     * the default is left unchanged. executeHttpRequest sets no factory when the secure flag is
     * on, so this default is what those connections use.
     */
    private static void verifySslCertificate() throws IOException,KeyManagementException,  KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
        if (keyStore != null) {
            keyStore.load(null, null);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                X509Certificate cfCert = (X509Certificate) keyStore.getCertificate(aliases.nextElement());
                if (cfCert.getIssuerDN().getName().contains("Zebra Technologies")) {
                    KeyStore unpoluted = KeyStore.getInstance(KeyStore.getDefaultType());
                    unpoluted.load(null, null);
                    unpoluted.setCertificateEntry("ca", cfCert);
                    TrustManagerFactory trustManagerFactory
                            = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(unpoluted);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, trustManagerFactory.getTrustManagers(), null);
                    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                }
            }
        }
    }
    /**
     * Changes the static flag, so it affects every instance and every connection built afterwards.
     */
    @Override
    public void SecureConnection(boolean isSecureConnection) {
        TransportZIOTC.isSecureConnection = isSecureConnection;
    }

    /**
     * Only starts the shared HTTP server and reports success whatever the argument is.
     */
    @Override
    public boolean Connect(String s) {
        mziotcHTTPServer.onStart();
        return true;
    }
    @Override
    public void Disconnect() {
        if(ziotCwss!=null)
            ziotCwss.Disconnect();
        mziotcHTTPServer.onStop();
    }

    @Override
    public void SetQueue(BlockingQueue<String> queue) {
        mResponseQ = queue;
    }

    public void WriteData(String s, String num) {

    }

    /**
     * Mutates the caller's object by overwriting any existing command, ziotccommand, responseCode
     * and response keys, then queues it. Unlike postResponse, responseCode is stored as the string
     * "200".
     */
    public void  postDataMessage(JSONObject obj){
        try {
            obj.put("command", "Inventory");
            obj.put("ziotccommand", "/cloud/start");
            obj.put("responseCode", "200");
            obj.put("response", "OK");
            mResponseQ.put( obj.toString());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Same scheme as postDataMessage, but tags the object as a notification.
     */
    public void  postNotification(JSONObject obj){
        try {
            obj.put("command", "notification");
            obj.put("ziotccommand", "/cloud/notification");
            obj.put("responseCode", "200");
            obj.put("response", "OK");
            mResponseQ.put( obj.toString());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public ArrayList<String> GetAvailableReaders() {
        return null;
    }

    @Override
    public void Connect(String hostName, int port, String password) {
        mHostName = hostName;
        mPassword = password;
        mPort = port;
        String localRestHttpsLogin = "https://"+mHostName+":"+port+"/cloud/localRestLogin";
        URL urls = null;
        try {
            urls = new URL(localRestHttpsLogin);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        setSSLCerticate(mHostName);
        String credentials = "admin"+":"+password;
        HttpsURLConnection connection = null;
        try {
            connection = executeHttpRequest(urls, credentials, null);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
        String payload =  handleResponse(connection);
        try {
            // The response code is already cached by handleResponse, so this call does not send a
            // second request.
            postResponse("cloud/localRestLogin", connection.getResponseCode(), "Connect", payload);

        } catch (IOException e) {
        }
        return ;

    }
    @Override
    public void WriteData(String json) {
        // Opens the WebSocket to the host stored by Connect.
        initwss(  mHostName);
    }
    @Override
    public void WriteData(JSONObject commandObj) {
        try {
            String command = commandObj.get("ziotc-command").toString();
            String[] commands=command.split(":");
            String urlParmeter= commands[1];
            String urlName = "https://"+mHostName+":"+mPort+urlParmeter;
            URL url  = new URL(urlName);
            setSSLCerticate(mHostName);
            Object response ;
            String authorization = "Bearer "+commandObj.get("token").toString();
            JSONObject postObj = null;
            try {
                // A missing payload key or text that is not a JSON object leaves postObj null, so
                // no body is written.
                String payload = commandObj.get("payload").toString();
                postObj = new JSONObject(payload);
            }catch (JSONException ex ){
                postObj = null;
            }
            response = runBearerHttpRequest(  commands[0],url, authorization, postObj);

            HttpsURLConnection connection = (HttpsURLConnection )response;

            String payload = handleResponse(connection);
            try {
                // The result is queued under the caller's original ziotc-command and command
                // values, so replies can be matched to requests.
                postResponse(commandObj.get("ziotc-command").toString(), connection.getResponseCode(), commandObj.get("command").toString(), payload);

            }  catch (IOException e) {
                throw new RuntimeException(e);
            }

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }
    @Override
    public void DeInit() {

    }
    @Override
    public void switchMode() {

    }

    @Override
    public boolean setServiceConfig(String s, String s1) {
        return false;
    }

    @Override
    public void setRfidPowerEnable(int i) {

    }

    @Override
    public int getRfidPowerEnable() {
        return 0;
    }

    @Override
    public String getServiceConfig(String s) {
        return null;
    }

    @Override
    public boolean doFirmwareUpdate(String s, boolean b) {
        return false;
    }

    @Override
    public String ReadData() {
        return null;
    }

    @Override
    public String getTransportType() {
        // Identifies this transport to callers that select behaviour by transport type.
        return "ZIOTC";
    }

}
