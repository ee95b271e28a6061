/*
 * Tests for ZIOTC SDK commands and their transport settings. The command tests build commands,
 * render them with ToJsonString or ToString, and check the JSON fields, the endpoint path and the
 * factory name lookup. The TLS tests parse an embedded base64 certificate and run it through
 * TrustAllManager and through the hostname verifier that TransportZIOTC installs.
 */
package com.zebra.rfid.ZIOTC_SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.scanner.TrustAllManager;
import com.zebra.ASCII_SDK.Command;
import com.zebra.rfid.api3.TransportZIOTC;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class Command_LockTest {
    /** A self-signed certificate named like a reader: CN=FX9600TEST. */
    private static final String READER_CERTIFICATE = "MIIBgDCCASegAwIBAgIUEuQSEtJuIzNSjlNlvXQp6CF/tP4wCgYIKoZIzj0EAwIwFTETMBEGA1UEAwwKRlg5NjAw"
            + "VEVTVDAgFw0yNjEyMTgwMTMwMDVaGA8yMTI2MTEyNDAxMzAwNVowFTETMBEGA1UEAwwKRlg5NjAwVEVTVDBZMBMG"
            + "ByqGSM49AgEGCCqGSM49AwEHA0IABIDcsbGhX3kMk7ok5IEUZBPcziVKFlHu/Hb/zHs+u16BbotjIWkksbujCXhS"
            + "kHMGFgAnBJt+1qG8QANDaPC50l+jUzBRMB0GA1UdDgQWBBSQ43XP+f338ZJvGpPYBWoQKGg3wDAfBgNVHSMEGDAW"
            + "gBSQ43XP+f338ZJvGpPYBWoQKGg3wDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0cAMEQCIFROdUV0p9i+"
            + "2bOhmIfXiF7aije5LPYE28CbAi11fMp/AiAVDw+WySLTnG2NBiQpA0+Cm6yVqMm3HFNE+aZ8NhelVw==";

    /**
     * Base64 decoding yields DER bytes, which the X.509 factory parses into a certificate.
     */
    private static X509Certificate readerCertificate() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(READER_CERTIFICATE)));
    }

    @Test
    public void everyLockedRegionIsSent() throws Exception {
        Command_Lock lock = new Command_Lock();
        // Only the kill password and EPC bank get permissions; the other regions stay unset.
        lock.setPassword(0x1A2B);
        lock.setKillPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
        lock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);

        JSONArray accesses = new JSONObject(lock.ToJsonString()).getJSONArray("accesses");
        // The lock's actions are read from the config of the second access entry.
        JSONArray actions = accesses.getJSONObject(1).getJSONObject("config").getJSONArray("actions");

        // Exactly two actions means the unset regions add nothing, and each permission maps to its
        // own action name.
        assertEquals(2, actions.length());
        assertEquals("READ_WRITE_LOCK_KILL_PASSWORD", actions.getString(0));
        assertEquals("PERMALOCK_EPC_BANK", actions.getString(1));
    }

    @Test
    public void accessCriteriaWithoutRecordsIsSentWithAnEmptyFilter() throws Exception {
        Command_SetAccessCriteria criteria = new Command_SetAccessCriteria();
        // With no records added, the filter value is still present as an empty string rather than
        // missing.
        assertEquals("", new JSONObject(criteria.ToJsonString()).getJSONObject("filter").getString("value"));
        // Parsing the bare command name and printing it again must give back the same text.
        criteria.FromString("setaccesscriteria");
        assertEquals("setaccesscriteria", criteria.ToString());
    }

    @Test
    public void modeCommandsReachTheReaderModeEndpoint() throws Exception {
        for (Command command : new Command[]{new Command_SetQueryParams(), new Command_SetAccessCriteria(),
                new Command_Read(), new Command_Write(), new Command_SetSelectRecords()}) {
            // The transport appends the path after the method to https://host:port.
            assertEquals("/cloud/mode", new URL("https://reader:443" + command.getCommand().split(":")[1]).getPath());
        }
    }

    @Test
    public void antennaConfigurationNameLeadsBackToItsCommand() {
        // Locale.ENGLISH keeps lowercasing independent of the default locale, where rules such as
        // Turkish dotless i would change the name.
        String name = new Command_SetAntennaConfiguration().getCommandName().toLowerCase(Locale.ENGLISH);
        assertTrue(CommandFactory.getCommandInstance(name) instanceof Command_SetAntennaConfiguration);
    }

    @Test(expected = CertificateException.class)
    public void trustManagerRefusesASelfSignedServer() throws Exception {
        // A self-signed chain must raise CertificateException from checkServerTrusted.
        new TrustAllManager().checkServerTrusted(new X509Certificate[]{readerCertificate()}, "ECDHE_ECDSA");
    }

    @Test
    public void readerNamedCertificatePassesOnlyForTheReaderAddress() throws Exception {
        // setSSLCerticate replaces the process-wide default verifier, so the old one is saved here
        // and restored in finally for later tests.
        HostnameVerifier before = HttpsURLConnection.getDefaultHostnameVerifier();
        Certificate[] peer = {readerCertificate()};
        // Every method called on this proxy returns the peer array, which is what
        // getPeerCertificates needs to return.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> peer);
        try {
            TransportZIOTC.setSSLCerticate("192.168.1.20");
            // The same session is accepted for the configured reader address and rejected for
            // another host, so the match depends on the host name as well as the certificate.
            assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("192.168.1.20", session));
            assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("images.example.com", session));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(before);
        }
    }
}
