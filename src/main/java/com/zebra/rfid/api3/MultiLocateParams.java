package com.zebra.rfid.api3;

public class MultiLocateParams {
    private com.zebra.rfid.api3.MultiLocateParams.Profile[] _profiles;
    public int lock_off;
    public int lock_off_time;
    public int lock_on;
    public com.zebra.rfid.api3.MultiLocateParams.Profile[] getProfiles() { return _profiles; }
    public static class Profile {
        private com.zebra.rfid.api3.SetAttribute[] _attribute;
        public com.zebra.rfid.api3.SetAttribute[] getAttribute() { return _attribute; }
    }
}
