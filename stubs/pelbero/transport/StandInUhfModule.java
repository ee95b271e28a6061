// Stand-in for a UHF RFID reader module on its serial link, which can't be had here: it answers
// the AA frames of the R902 module (ReaderDriver) or the FF frames of an SLR5100 module
// (ReaderProtocol) from the tag list it is given, keeping each tag's memory banks.
package pelbero.transport;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelbero.reader.ReaderException;

public class StandInUhfModule implements Transport {

    public enum Module {
        /** AA frames, detected by its answer to the AA probe. */
        R902,
        /** FF frames, reports hardware code 0xA3 to the version probe. */
        SLR5100
    }

    /** A tag in the field: its banks, its RSSI (dBm) and the antenna that sees it. */
    public static class Tag {
        final byte[] reserved = new byte[8];
        byte[] epcBank;
        final byte[] tid = new byte[12];
        final byte[] user = new byte[16];
        final int rssi;
        final int antenna;

        public Tag(String epcHex, int rssi, int antenna) {
            byte[] epc = hex(epcHex);
            epcBank = new byte[4 + epc.length];
            int pc = (epc.length / 2) << 11;
            epcBank[2] = (byte) (pc >> 8);
            epcBank[3] = (byte) pc;
            System.arraycopy(epc, 0, epcBank, 4, epc.length);
            tid[0] = (byte) 0xE2;
            System.arraycopy(epc, Math.max(0, epc.length - 4), tid, 8, Math.min(4, epc.length));
            this.rssi = rssi;
            this.antenna = antenna;
        }

        byte[] epc() {
            int words = (epcBank[2] & 0xFF) >> 3;
            return Arrays.copyOfRange(epcBank, 4, 4 + 2 * words);
        }

        byte[] bank(int n) {
            switch (n) {
            case 0:
                return reserved;
            case 1:
                return epcBank;
            case 2:
                return tid;
            default:
                return user;
            }
        }

        /** PC word, EPC and a CRC over them, as a reply carries the tag. */
        byte[] pcEpcCrc() {
            byte[] epc = epc();
            byte[] out = new byte[4 + epc.length];
            out[0] = epcBank[2];
            out[1] = epcBank[3];
            System.arraycopy(epc, 0, out, 2, epc.length);
            int crc = ~crc(out, 0, 2 + epc.length) & 0xFFFF;
            out[out.length - 2] = (byte) (crc >> 8);
            out[out.length - 1] = (byte) crc;
            return out;
        }

        /** True when bitLength bits of bank from bitPointer equal the mask. */
        boolean matches(int bank, int bitPointer, int bitLength, byte[] mask) {
            byte[] mem = bank(bank);
            for (int i = 0; i < bitLength; i++) {
                int bit = bitPointer + i;
                if (bit / 8 >= mem.length) {
                    return false;
                }
                int have = (mem[bit / 8] >> (7 - bit % 8)) & 1;
                int want = (mask[i / 8] >> (7 - i % 8)) & 1;
                if (have != want) {
                    return false;
                }
            }
            return true;
        }
    }

    private final Module module;
    private final List<Tag> tags;
    private final ArrayDeque<Byte> output = new ArrayDeque<Byte>();
    private final Map<String, Object> params = new HashMap<String, Object>();
    private final Map<Integer, Integer> registers = new HashMap<Integer, Integer>();
    private final Map<Integer, byte[]> config = new HashMap<Integer, byte[]>();
    private int readTimeout = 3000;
    private boolean open;
    private List<Tag> inventory = new ArrayList<Tag>();
    private int fetched;
    private int power = 30;
    private int region = 1;
    private int session;

    public StandInUhfModule(Module module, List<Tag> tags) {
        this.module = module;
        this.tags = new ArrayList<Tag>(tags);
    }

    /** The tags the module now holds, for a test to look at after writes. */
    public List<Tag> tags() {
        return tags;
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** CRC-CCITT as the modules compute it: data bits shifted in at the bottom, from 0xFFFF. */
    static int crc(byte[] data, int from, int to) {
        int c = 0xFFFF;
        for (int k = from; k < to; k++) {
            int b = data[k] & 0xFF;
            for (int i = 0; i < 8; i++) {
                boolean carry = (c & 0x8000) != 0;
                c = (c << 1) & 0xFFFF;
                if ((b & 0x80) != 0) {
                    c |= 1;
                }
                if (carry) {
                    c ^= 0x1021;
                }
                b = (b << 1) & 0xFF;
            }
        }
        return c;
    }

    // ---- the link ----

    @Override
    public boolean open() {
        open = true;
        return true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public synchronized int read(byte[] data, int offset, int length) {
        long end = System.currentTimeMillis() + readTimeout;
        while (length > 0 && output.size() < length && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (length > 0 && output.isEmpty()) {
            throw new TransportException(ReaderException.ErrorType.PORT_OP_EORROR, "read timeout");
        }
        int n = length == 0 ? output.size() : Math.min(length, output.size());
        for (int i = 0; i < n; i++) {
            data[offset + i] = output.poll();
        }
        return n;
    }

    @Override
    public synchronized int write(byte[] data, int offset, int length) {
        if (!open) {
            throw new TransportException(ReaderException.ErrorType.PORT_OP_EORROR, "not open");
        }
        byte[] frame = Arrays.copyOfRange(data, offset, offset + length);
        if (frame.length >= 5) {
            int len = frame[1] & 0xFF;
            boolean whole = frame.length == len + 5
                    && crc(frame, 1, len + 3) == (((frame[len + 3] & 0xFF) << 8) | (frame[len + 4] & 0xFF));
            if (whole && (frame[0] & 0xFF) == 0xAA && module == Module.R902) {
                answerAA(frame[2] & 0xFF, Arrays.copyOfRange(frame, 3, 3 + len));
            } else if (whole && (frame[0] & 0xFF) == 0xFF && module == Module.SLR5100) {
                answerFF(frame[2] & 0xFF, Arrays.copyOfRange(frame, 3, 3 + len));
            }
        }
        notifyAll();
        return length;
    }

    @Override
    public int available() {
        return output.size();
    }

    @Override
    public synchronized void clear() {
        output.clear();
    }

    @Override
    public boolean setParam(String key, Object value) {
        params.put(key, value);
        return true;
    }

    @Override
    public Object getParam(String key) {
        return params.get(key);
    }

    @Override
    public String getPortName() {
        return "standin:" + module;
    }

    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public void setReadTimeout(int milliseconds) {
        readTimeout = milliseconds;
    }

    // ---- R902, AA frames: AA len op status data crc ----

    private void replyAA(int op, int status, byte[] data) {
        byte[] f = new byte[data.length + 6];
        f[0] = (byte) 0xAA;
        f[1] = (byte) data.length;
        f[2] = (byte) op;
        f[3] = (byte) status;
        System.arraycopy(data, 0, f, 4, data.length);
        int c = crc(f, 1, f.length - 2);
        f[f.length - 2] = (byte) (c >> 8);
        f[f.length - 1] = (byte) c;
        for (byte b : f) {
            output.add(b);
        }
    }

    /** Tags the filter at data[at..] selects; code 0 = none, 2 TID, 3 USER, 4 EPC. */
    private List<Tag> select(int code, byte[] data, int at) {
        List<Tag> result = new ArrayList<Tag>();
        int bank = code == 2 ? 2 : code == 3 ? 3 : 1;
        for (Tag t : tags) {
            if ((code & 0x7F) == 0) {
                result.add(t);
            } else {
                int bitPointer = ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16)
                        | ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
                int bitLength = data[at + 4] & 0xFF;
                if (t.matches(bank, bitPointer, bitLength, Arrays.copyOfRange(data, at + 5, data.length))) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    private static int int32(byte[] d, int at) {
        return ((d[at] & 0xFF) << 24) | ((d[at + 1] & 0xFF) << 16) | ((d[at + 2] & 0xFF) << 8) | (d[at + 3] & 0xFF);
    }

    private void answerAA(int op, byte[] d) {
        switch (op) {
        case 0x45: // to program mode
            replyAA(op, 0, new byte[] { 0 });
            break;
        case 0x44: // version
            replyAA(op, 0, new byte[] { 1, 2, 0, 5 });
            break;
        case 0x16: { // connected antennas
            int mask = 0;
            for (Tag t : tags) {
                mask |= 1 << (t.antenna - 1);
            }
            replyAA(op, 0, new byte[] { (byte) (mask == 0 ? 1 : mask) });
            break;
        }
        case 0x0F:
            power = d[0];
            replyAA(op, 0, new byte[0]);
            break;
        case 0x41:
            replyAA(op, 0, new byte[] { (byte) power });
            break;
        case 0x10:
            region = d[0];
            replyAA(op, 0, new byte[0]);
            break;
        case 0x42:
            replyAA(op, 0, new byte[] { (byte) region });
            break;
        case 0x13:
            session = d[0];
            replyAA(op, 0, new byte[0]);
            break;
        case 0x43:
            replyAA(op, 0, new byte[] { (byte) session });
            break;
        case 0x22: { // inventory: time(2) filter(1) 0 0 [filter]
            inventory = select(d[2] & 0xFF, d, 5);
            fetched = 0;
            if (inventory.isEmpty()) {
                replyAA(op, 0x01, new byte[0]);
            } else {
                replyAA(op, 0, new byte[] { (byte) op, 0, 0, (byte) inventory.size() });
            }
            break;
        }
        case 0x29: // fetch tags: metadata flags(2) 0
            replyAA(op, 0, fetchAA(((d[0] & 0xFF) << 8) | (d[1] & 0xFF)));
            break;
        case 0x28: { // read: ptr(2) filter(1) 0 0 bank(1) addr(4) words(1) pwd(4) [filter]
            List<Tag> sel = select(d[2] & 0xFF, d, 15);
            int bank = d[5];
            int addr = int32(d, 6);
            int words = d[10] & 0xFF;
            byte[] mem = sel.isEmpty() ? null : sel.get(0).bank(bank);
            if (mem == null || 2 * (addr + words) > mem.length) {
                replyAA(op, sel.isEmpty() ? 0x01 : 0x21, new byte[0]);
                break;
            }
            byte[] out = new byte[5 + 2 * words];
            out[0] = (byte) 0xAA;
            out[2] = (byte) op;
            out[4] = (byte) (2 * words);
            System.arraycopy(mem, 2 * addr, out, 5, 2 * words);
            replyAA(op, 0, out);
            break;
        }
        case 0x24: { // write: ptr(2) filter|mode(1) 0 0 words(1) data bank(1) addr(4) pwd(4) [filter]
            int words = d[5] & 0xFF;
            int at = 6 + 2 * words;
            int bank = d[at];
            int addr = int32(d, at + 1);
            List<Tag> sel = select(d[2] & 0x7F, d, at + 9);
            if (sel.isEmpty()) {
                replyAA(op, 0x01, new byte[0]);
                break;
            }
            byte[] mem = sel.get(0).bank(bank);
            if (2 * (addr + words) > mem.length) {
                if (bank != 1) {
                    replyAA(op, 0x21, new byte[0]);
                    break;
                }
                sel.get(0).epcBank = mem = Arrays.copyOf(mem, 2 * (addr + words));
            }
            System.arraycopy(d, 6, mem, 2 * addr, 2 * words);
            replyAA(op, 0, new byte[0]);
            break;
        }
        default:
            replyAA(op, 0, new byte[0]);
        }
    }

    /** Next tags of the inventory with the metadata the flags ask for, as many as fit a reply. */
    private byte[] fetchAA(int flags) {
        List<Byte> body = new ArrayList<Byte>();
        int count = 0;
        while (fetched < inventory.size()) {
            Tag t = inventory.get(fetched);
            List<Byte> rec = new ArrayList<Byte>();
            if ((flags & 0x01) != 0) { // read count
                rec.add((byte) 0);
                rec.add((byte) 1);
            }
            if ((flags & 0x02) != 0) {
                rec.add((byte) t.rssi);
            }
            if ((flags & 0x04) != 0) {
                rec.add((byte) t.antenna);
            }
            if ((flags & 0x08) != 0) { // frequency, kHz
                int f = 915250;
                rec.add((byte) (f >> 24));
                rec.add((byte) (f >> 16));
                rec.add((byte) (f >> 8));
                rec.add((byte) f);
            }
            byte[] tag = t.pcEpcCrc();
            rec.add((byte) (tag.length >> 8));
            rec.add((byte) tag.length);
            for (byte b : tag) {
                rec.add(b);
            }
            if (4 + body.size() + rec.size() > 255) {
                break;
            }
            body.addAll(rec);
            count++;
            fetched++;
        }
        byte[] out = new byte[4 + body.size()];
        out[0] = (byte) (flags >> 8);
        out[1] = (byte) flags;
        out[2] = (byte) (fetched < inventory.size() ? 1 : 0);
        out[3] = (byte) count;
        for (int i = 0; i < body.size(); i++) {
            out[4 + i] = body.get(i);
        }
        return out;
    }

    // ---- SLR5100, FF frames: FF len op status(2) data crc ----

    private static final byte[] MAGIC = "Moduletech".getBytes();

    private void replyFF(int op, int status, byte[] data) {
        byte[] f = new byte[data.length + 7];
        f[0] = (byte) 0xFF;
        f[1] = (byte) data.length;
        f[2] = (byte) op;
        f[3] = (byte) (status >> 8);
        f[4] = (byte) status;
        System.arraycopy(data, 0, f, 5, data.length);
        int c = crc(f, 1, f.length - 2);
        f[f.length - 2] = (byte) (c >> 8);
        f[f.length - 1] = (byte) c;
        for (byte b : f) {
            output.add(b);
        }
    }

    /** An OEM reply: the magic, the command code, then body. */
    private void replyOem(int code, byte[] body) {
        byte[] out = new byte[12 + body.length];
        System.arraycopy(MAGIC, 0, out, 0, 10);
        out[10] = (byte) (code >> 8);
        out[11] = (byte) code;
        System.arraycopy(body, 0, out, 12, body.length);
        replyFF(0xAA, 0, out);
    }

    private void answerFF(int op, byte[] d) {
        if (op == 0x03) { // version: bootloader(4) hardware(4) date(4) firmware(4) protocols(4)
            byte[] v = new byte[20];
            v[4] = (byte) 0xA3;
            v[12] = 1;
            v[13] = 2;
            v[19] = 0x10;
            replyFF(op, 0, v);
            return;
        }
        if (op != 0xAA || d.length < 14 || !Arrays.equals(Arrays.copyOf(d, 10), MAGIC)) {
            replyFF(op, 0x0101, new byte[0]);
            return;
        }
        int code = ((d[10] & 0xFF) << 8) | (d[11] & 0xFF);
        byte[] body = Arrays.copyOfRange(d, 12, d.length - 2);
        switch (code) {
        case 0xAA40: { // config: sub-command, 0 read / 1 write, value
            int sub = body[0] & 0xFF;
            if (body[1] == 1) {
                config.put(sub, Arrays.copyOfRange(body, 2, body.length));
                replyOem(code, new byte[] { (byte) sub, 1 });
            } else {
                byte[] stored = config.get(sub);
                byte[] value = stored == null ? new byte[] { 0x5A } : stored;
                byte[] out = new byte[2 + value.length];
                out[0] = (byte) sub;
                System.arraycopy(value, 0, out, 2, value.length);
                replyOem(code, out);
            }
            break;
        }
        case 0xAA03: { // register read: ids(2) each
            byte[] out = new byte[body.length * 3];
            int n = 0;
            for (int i = 0; i + 1 < body.length; i += 2) {
                int id = ((body[i] & 0xFF) << 8) | (body[i + 1] & 0xFF);
                Integer v = registers.get(id);
                int value = v == null ? 0 : v;
                out[n++] = body[i];
                out[n++] = body[i + 1];
                out[n++] = (byte) (value >> 24);
                out[n++] = (byte) (value >> 16);
                out[n++] = (byte) (value >> 8);
                out[n++] = (byte) value;
            }
            replyOem(code, Arrays.copyOf(out, n));
            break;
        }
        case 0xAA02: // register write: id(2) value(4) each
            for (int i = 0; i + 5 < body.length; i += 6) {
                registers.put(((body[i] & 0xFF) << 8) | (body[i + 1] & 0xFF), int32(body, i + 2));
            }
            replyOem(code, new byte[0]);
            break;
        case 0xAA48: // quick read: the reply, then one frame a selected tag
            replyOem(code, new byte[0]);
            for (Tag t : tags) {
                if (selectedFF(t)) {
                    tagFrameFF(t);
                }
            }
            break;
        case 0xAA49:
            replyOem(code, new byte[0]);
            break;
        default:
            replyFF(op, 0x0101, new byte[0]);
        }
    }

    private int reg(int id) {
        Integer v = registers.get(id);
        return v == null ? 0 : v;
    }

    /** The select registers: option (bank, bit 4 inverts), bit address, bit length, mask. */
    private boolean selectedFF(Tag t) {
        int option = reg(0x0403);
        int bits = reg(0x0405);
        if (bits == 0) {
            return true;
        }
        byte[] mask = new byte[32];
        for (int i = 0; i < 8; i++) {
            int v = reg(0x0406 + i);
            mask[4 * i] = (byte) (v >> 24);
            mask[4 * i + 1] = (byte) (v >> 16);
            mask[4 * i + 2] = (byte) (v >> 8);
            mask[4 * i + 3] = (byte) v;
        }
        boolean m = t.matches(option & 0x0F, reg(0x0404), bits, mask);
        return (option & 0x10) != 0 ? !m : m;
    }

    /** An asynchronous tag frame: mask, count, RSSI, antenna, data field, then PC+EPC+CRC. */
    private void tagFrameFF(Tag t) {
        int words = reg(0x044C);
        byte[] extra = new byte[0];
        if (words > 0) {
            byte[] mem = t.bank(reg(0x044A));
            int from = 2 * reg(0x044B);
            extra = Arrays.copyOfRange(mem, Math.min(from, mem.length), Math.min(from + 2 * words, mem.length));
        }
        byte[] tag = t.pcEpcCrc();
        int mask = 0x01 | 0x02 | 0x04 | 0x80;
        byte[] out = new byte[2 + 3 + 2 + extra.length + 1 + tag.length];
        int n = 0;
        out[n++] = (byte) (mask >> 8);
        out[n++] = (byte) mask;
        out[n++] = 1; // read count
        out[n++] = (byte) t.rssi;
        out[n++] = (byte) t.antenna;
        out[n++] = (byte) ((extra.length * 8) >> 8);
        out[n++] = (byte) (extra.length * 8);
        System.arraycopy(extra, 0, out, n, extra.length);
        n += extra.length;
        out[n++] = (byte) tag.length;
        System.arraycopy(tag, 0, out, n, tag.length);
        replyFF(0xAA, 0, out);
    }
}
