// Stand-in for the Silion UHF serial SDK (a JNI library), which can't be had here: the types
// SilionSerialReader, Region and TagReadData name. The serial path is not used by the app (no
// code constructs SilionSerialReader), so there is no native reader behind it.
package com.uhf.api.cls;

public class Reader {

    /** The bytes as upper-case hex. */
    public static String a(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Read and write power of one antenna. */
    public static class a {
        public int a;
        public int b;
    }

    /** Antenna power list: count and entries. */
    public static class b {
        public int a;
        public a[] b;
    }

    public enum c {
        LOCK_OBJECT_ACCESS_PASSWD(0x10), LOCK_OBJECT_KILL_PASSWORD(0x20), LOCK_OBJECT_BANK1(0x08),
        LOCK_OBJECT_BANK2(0x04), LOCK_OBJECT_BANK3(0x02);

        private final int v;

        c(int v) {
            this.v = v;
        }

        public int a() {
            return v;
        }
    }

    public enum d {
        ACCESS_PASSWD_UNLOCK(0), ACCESS_PASSWD_LOCK(0x200), ACCESS_PASSWD_PERM_LOCK(0x300),
        KILL_PASSWORD_UNLOCK(0), KILL_PASSWORD_LOCK(0x800), KILL_PASSWORD_PERM_LOCK(0xC00),
        BANK1_UNLOCK(0), BANK1_LOCK(0x80), BANK1_PERM_LOCK(0xC0),
        BANK2_UNLOCK(0), BANK2_LOCK(0x20), BANK2_PERM_LOCK(0x30),
        BANK3_UNLOCK(0), BANK3_LOCK(0x08), BANK3_PERM_LOCK(0x0C);

        private final int v;

        d(int v) {
            this.v = v;
        }

        public int a() {
            return v;
        }
    }

    public enum e {
        MTR_PARAM_POTL_GEN2_SESSION
    }

    public enum f {
        MT_OK_ERR
    }

    public enum g {
        RG_PRC, RG_NA, RG_EU3, RG_KR, RG_OPEN, RG_NONE
    }

    /** A tag filter. */
    public static class h {
    }

    /** One tag report. */
    public static class TAGINFO {
        public int c;
        public int d;
        public long e;
        public int f;
        public byte[] g;
        public byte[] h;
        public int i;
        public int j;
    }
}
