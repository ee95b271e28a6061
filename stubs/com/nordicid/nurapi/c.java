// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the reader API. It holds the
// tags a test puts in the field (setField), inventories them into its tag storage, reads and
// writes their banks, and reports link, trigger and inventory-stream events to the listener.
// Select arguments are (bank, bit address, bit length, mask); an access password of 0 means none.
package com.nordicid.nurapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbero.n9.a1;
import pelbero.n9.f1;
import pelbero.n9.g1;
import pelbero.n9.k;
import pelbero.n9.l1;
import pelbero.n9.m1;
import pelbero.n9.n1;
import pelbero.n9.o;
import pelbero.n9.s1;
import pelbero.n9.v1;

public class c {
    private static final List<r> field = new ArrayList<r>();
    private static c current;

    private o listener;
    private volatile boolean connected;
    private final s storage = new s();
    private final v1 setup = new v1();
    private boolean readData;
    private int readBank;
    private int readOffset;
    private int readCount;
    private volatile Thread stream;
    private volatile boolean extended;

    public c() {
        current = this;
        setup.d = 0;
        setup.c = 0;
    }

    /** Puts these tags in the reader's field, replacing those there. */
    public static void setField(List<r> tags) {
        synchronized (field) {
            field.clear();
            field.addAll(tags);
        }
    }

    /** Presses (true) or releases the reader's trigger. */
    public static void pressTrigger(boolean pressed) {
        c api = current;
        if (api != null && api.connected && api.listener != null) {
            api.listener.k(new f1(100, pressed ? 1 : 0));
        }
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static boolean matches(r t, int bank, int bitAddress, int bitLength, byte[] mask) {
        if (mask == null || bitLength <= 0) {
            return true;
        }
        byte[] mem = t.bank(bank);
        for (int i = 0; i < bitLength; i++) {
            int bit = bitAddress + i;
            if (bit / 8 >= mem.length || i / 8 >= mask.length) {
                return false;
            }
            if (((mem[bit / 8] >> (7 - bit % 8)) & 1) != ((mask[i / 8] >> (7 - i % 8)) & 1)) {
                return false;
            }
        }
        return true;
    }

    private static int word32(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    private List<r> select(int bank, int bitAddress, int bitLength, byte[] mask) {
        List<r> result = new ArrayList<r>();
        synchronized (field) {
            for (r t : field) {
                if (matches(t, bank, bitAddress, bitLength, mask)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    private r one(int password, boolean secured, int bank, int bitAddress, int bitLength, byte[] mask) throws Exception {
        for (r t : select(bank, bitAddress, bitLength, mask)) {
            if (!secured || word32(t.reserved, 4) == password) {
                return t;
            }
        }
        throw new Exception("No tag found");
    }

    private static byte[] words(r t, int bank, int wordAddress, int wordCount) throws Exception {
        byte[] mem = t.bank(bank);
        if (2 * (wordAddress + wordCount) > mem.length) {
            throw new Exception("Tag memory overrun");
        }
        return Arrays.copyOfRange(mem, 2 * wordAddress, 2 * (wordAddress + wordCount));
    }

    private static void write(r t, int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        byte[] mem = t.bank(bank);
        if (2 * wordAddress + byteCount > mem.length) {
            if (bank != 1) {
                throw new Exception("Tag memory overrun");
            }
            // A real Gen2 tag has fixed memory, so a write past its end fails on the reader. This
            // stub instead grows the EPC bank to fit, so an oversized EPC write succeeds here.
            t.epcBank = mem = Arrays.copyOf(mem, 2 * wordAddress + byteCount);
        }
        System.arraycopy(data, 0, mem, 2 * wordAddress, byteCount);
    }

    // ---- link ----

    public void linkUp() {
        connected = true;
        final o l = listener;
        if (l != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    l.d();
                }
            }, "nur.connected").start();
        }
    }

    public void linkDown() {
        stopStream();
        connected = false;
        if (listener != null) {
            listener.i();
        }
    }

    public void y0(o l) {
        listener = l;
    }

    public boolean b0() {
        return connected;
    }

    public boolean c0() {
        return stream != null && extended;
    }

    public boolean d0() {
        return stream != null && !extended;
    }

    // ---- settings ----

    public v1 V(int flags) throws Exception {
        v1 v = new v1();
        v.b = setup.b;
        v.c = setup.c;
        v.d = setup.d;
        v.e = setup.e;
        v.f = setup.f;
        v.m = setup.m;
        v.n = setup.n;
        return v;
    }

    public void A0(v1 v, int flags) throws Exception {
        if ((flags & 1) != 0) {
            setup.b = v.b;
        }
        if ((flags & 2) != 0) {
            setup.c = v.c;
        }
        if ((flags & 4) != 0) {
            setup.d = v.d;
        }
        if ((flags & 8) != 0) {
            setup.e = v.e;
        }
        if ((flags & 16) != 0) {
            setup.f = v.f;
        }
        if ((flags & 0x800) != 0) {
            setup.m = v.m;
        }
        if ((flags & 4096) != 0) {
            setup.n = v.n;
        }
    }

    /** Inventory-read (data read with each tag) configuration and switch. */
    public void u0(l1 config) throws Exception {
        if (config.c < 0 || config.c > 3) {
            throw new Exception("Invalid session");
        }
    }

    public void t0(int type, int session, int q, int rssi) throws Exception {
    }

    public void v0(boolean on) throws Exception {
        readData = on;
    }

    public void C0(int wordCount) throws Exception {
        readCount = wordCount;
    }

    public void B0(int bank) throws Exception {
        readBank = bank;
    }

    public void D0(int wordOffset) throws Exception {
        readOffset = wordOffset;
    }

    public a1 Q() throws Exception {
        a1 stats = new a1();
        stats.a = 1;
        stats.f = new int[] { setup.d };
        return stats;
    }

    public void s0(boolean on) throws Exception {
    }

    /** Authentication with a key; tags here need none. */
    public void J(int password, boolean secured, int bank, int address, int bitLength, byte[] mask, k params)
            throws Exception {
    }

    /**
     * q0, p0, x0 and w0 in this stub only evaluate the selection and throw it away, leaving every
     * tag and setting as it was. The real API sends such a command to the reader, and the target
     * or value arguments, which are ignored here, take effect there.
     */
    public void q0(int bank, int bitAddress, int bitLength, byte[] mask, int target) throws Exception {
        select(bank, bitAddress, bitLength, mask);
    }

    public void p0(int password, int bank, int bitAddress, int bitLength, byte[] mask, int target) throws Exception {
        select(bank, bitAddress, bitLength, mask);
    }

    public void x0(int bank, int bitAddress, int bitLength, byte[] mask, int value) throws Exception {
        select(bank, bitAddress, bitLength, mask);
    }

    public void w0(int password, int bank, int bitAddress, int bitLength, byte[] mask, int value) throws Exception {
        select(bank, bitAddress, bitLength, mask);
    }

    // ---- inventory ----

    public void F() throws Exception {
        synchronized (storage) {
            storage.tags.clear();
        }
    }

    public s X() {
        return storage;
    }

    /** Adds the tags not in the storage yet, with their data read when that is on; the count added. */
    private int inventory(List<r> seen, int bank, int offset, int count) {
        int added = 0;
        synchronized (storage) {
            for (r t : seen) {
                if (readData) {
                    try {
                        t.irData = words(t, bank, offset, count);
                    } catch (Exception e) {
                        t.irData = new byte[0];
                    }
                }
                if (!storage.tags.contains(t)) {
                    storage.tags.add(t);
                    added++;
                }
            }
        }
        return added;
    }

    public s1 Z(int wordCount, int bank, int wordOffset) throws Exception {
        s1 result = new s1();
        inventory(select(0, 0, 0, null), bank, wordOffset, wordCount);
        result.a = storage.tags.size();
        return result;
    }

    public s1 a0(int wordCount, int bank, int wordOffset, boolean invert, int sBank, int sAddress, int sBitLength,
            byte[] mask) throws Exception {
        List<r> seen = select(sBank, sAddress, sBitLength, mask);
        if (invert) {
            List<r> all = select(0, 0, 0, null);
            all.removeAll(seen);
            seen = all;
        }
        s1 result = new s1();
        inventory(seen, bank, wordOffset, wordCount);
        result.a = storage.tags.size();
        return result;
    }

    public r O(boolean withMeta, int index) throws Exception {
        synchronized (storage) {
            return storage.c(index);
        }
    }

    private void startStream(final boolean ext, final int bank, final int offset, final int count, final int sBank,
            final int sAddress, final int sBitLength, final byte[] mask) {
        stopStream();
        extended = ext;
        stream = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread me = Thread.currentThread();
                int added = inventory(select(sBank, sAddress, sBitLength, mask), bank, offset, count);
                o l = listener;
                if (l != null && stream == me) {
                    if (ext) {
                        l.c(new g1(added, false));
                    } else {
                        l.m(new g1(added, false));
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                if (stream == me) {
                    stream = null;
                    if (l != null) {
                        if (ext) {
                            l.c(new g1(0, true));
                        } else {
                            l.m(new g1(0, true));
                        }
                    }
                }
            }
        }, "nur.stream");
        stream.start();
    }

    private void stopStream() {
        Thread t = stream;
        stream = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
        }
    }

    private m1 lastData;
    private n1 lastMask;

    public void I0() throws Exception {
        startStream(false, readBank, readOffset, readCount, 0, 0, 0, null);
    }

    public void G0(m1 data, n1 mask) throws Exception {
        lastData = data;
        lastMask = mask;
        startStream(true, data.bank, data.offset, data.count, mask.d, mask.e, mask.f, mask.g);
    }

    public void F0() throws Exception {
        if (lastData != null) {
            G0(lastData, lastMask);
        }
    }

    public void K0() throws Exception {
        stopStream();
    }

    public void L0() throws Exception {
        stopStream();
    }

    // ---- tag access ----

    public byte[] i0(int bank, int wordAddress, int wordCount) throws Exception {
        return words(one(0, false, 0, 0, 0, null), bank, wordAddress, wordCount);
    }

    public byte[] j0(int password, int bank, int wordAddress, int wordCount) throws Exception {
        return words(one(password, true, 0, 0, 0, null), bank, wordAddress, wordCount);
    }

    public byte[] l0(int sBank, int sAddress, int sBitLength, byte[] mask, int bank, int wordAddress, int wordCount)
            throws Exception {
        return words(one(0, false, sBank, sAddress, sBitLength, mask), bank, wordAddress, wordCount);
    }

    public byte[] k0(int password, int sBank, int sAddress, int sBitLength, byte[] mask, int bank, int wordAddress,
            int wordCount) throws Exception {
        return words(one(password, true, sBank, sAddress, sBitLength, mask), bank, wordAddress, wordCount);
    }

    public void R0(int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        write(one(0, false, 0, 0, 0, null), bank, wordAddress, byteCount, data);
    }

    public void P0(int password, int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        write(one(password, true, 0, 0, 0, null), bank, wordAddress, byteCount, data);
    }

    public void S0(int sBank, int sAddress, int sBitLength, byte[] mask, int bank, int wordAddress, int byteCount,
            byte[] data) throws Exception {
        write(one(0, false, sBank, sAddress, sBitLength, mask), bank, wordAddress, byteCount, data);
    }

    public void Q0(int password, int sBank, int sAddress, int sBitLength, byte[] mask, int bank, int wordAddress,
            int byteCount, byte[] data) throws Exception {
        write(one(password, true, sBank, sAddress, sBitLength, mask), bank, wordAddress, byteCount, data);
    }

    /** Kills the selected tag whose kill password this is: it leaves the field. */
    public void e0(int killPassword, int sBank, int sAddress, int sBitLength, byte[] mask) throws Exception {
        for (r t : select(sBank, sAddress, sBitLength, mask)) {
            if (killPassword != 0 && word32(t.reserved, 0) == killPassword) {
                synchronized (field) {
                    field.remove(t);
                }
                return;
            }
        }
        throw new Exception("No tag found");
    }

    /** Locks memory of the selected tag; the tag must answer to the password. */
    public void z0(int password, int sBank, int sAddress, int sBitLength, byte[] mask, int memoryMask, int action)
            throws Exception {
        // This stub only checks that a selected tag answers to the password, and ignores
        // memoryMask and action. The tag's memory stays writable, whereas a Gen2 lock command
        // changes the tag's lock state.
        one(password, password != 0, sBank, sAddress, sBitLength, mask);
    }
}
