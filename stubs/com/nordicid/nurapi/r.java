// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: a tag: its banks, RSSI and antenna; d() its EPC, g()
// the data read with it, h() RSSI, i() antenna, f() frequency (kHz).
package com.nordicid.nurapi;

import java.util.Arrays;

public class r {
    final byte[] reserved = new byte[8];
    byte[] epcBank;
    final byte[] tid = new byte[12];
    final byte[] user = new byte[32];
    final int rssi;
    final int antenna;
    byte[] irData = new byte[0];

    public r(String epcHex, int rssi, int antenna) {
        byte[] epc = c.hex(epcHex);
        epcBank = new byte[4 + epc.length];
        int pc = (epc.length / 2) << 11;
        epcBank[2] = (byte) (pc >> 8);
        epcBank[3] = (byte) pc;
        System.arraycopy(epc, 0, epcBank, 4, epc.length);
        this.rssi = rssi;
        this.antenna = antenna;
    }

    byte[] bank(int n) {
        return n == 0 ? reserved : n == 1 ? epcBank : n == 2 ? tid : user;
    }

    public byte[] d() {
        int words = (epcBank[2] & 0xFF) >> 3;
        return Arrays.copyOfRange(epcBank, 4, 4 + 2 * words);
    }

    public byte[] g() {
        return irData;
    }

    public int h() {
        return rssi;
    }

    public int i() {
        return antenna;
    }

    public int f() {
        return 866300;
    }
}
