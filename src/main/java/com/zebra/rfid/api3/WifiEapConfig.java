/*
 * Holds the EAP settings of a Wi-Fi profile as text: anonymous identity, identity, password,
 * private key, private password, cacert and eap. These are read through getters only.
 */
package com.zebra.rfid.api3;

public class WifiEapConfig {
    private String _anonymousIdentity;
    private String _password;
    private String _privateKey;
    private String _privatePassword;
    private String _cacert;
    private String _eap;
    private String _identity;
    public String getAnonymousIdentity() { return _anonymousIdentity; }
    public String getPassword() { return _password; }
    public String getPrivateKey() { return _privateKey; }
    public String getPrivatePassword() { return _privatePassword; }
    public String getcacert() { return _cacert; }
    public String geteap() { return _eap; }
    public String getidentity() { return _identity; }
}
