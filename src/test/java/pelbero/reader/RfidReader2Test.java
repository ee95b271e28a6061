/*
 * Checks RfidReader2 running over a StandInUhfModule in its R902 and SLR5100 kinds: inventory with
 * RSSI, masked word reads and writes, and a reply that comes after a stray byte. Other tests use
 * the driver directly to parse response frames, map reply statuses to error types, build antenna
 * bitmasks and read back a long frequency list. Most tests open a reader on antenna 1 over a
 * device that holds two tags, EPC1 and EPC2. The error tests instead hand the driver a fixed reply
 * frame and check which exception it raises.
 */
package pelbero.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelbero.transport.StandInUhfModule;
import pelbero.transport.StandInUhfModule.Module;
import pelbero.transport.StandInUhfModule.Tag;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RfidReader2Test {
    /**
     * Each EPC is 24 hex digits, which is 96 bits and matches the 96-bit masks below.
     */
    private static final String EPC1 = "E20000112233445566778899";
    private static final String EPC2 = "300833B2DDD9014000000001";

    private static StandInUhfModule module(Module kind) {
        StandInUhfModule device = new StandInUhfModule(kind,
                Arrays.asList(new Tag(EPC1, -52, 1), new Tag(EPC2, -67, 1)));
        // Each shared module gets SELECT_FILTER 0 before a reader is opened on it.
        device.setParam(ParamKeys.SELECT_FILTER, 0);
        return device;
    }

    /**
     * The map is keyed by EPC hex, so a tag reported twice keeps its last RSSI and counts once in
     * the size checks.
     */
    private static Map<String, Integer> rssiByEpc(Tag2[] tags) {
        Map<String, Integer> m = new HashMap<String, Integer>();
        for (Tag2 t : tags) {
            m.put(t.getEpc().getHexData(), t.getRssi());
        }
        return m;
    }

    @Test
    public void inventoryOnTheAaModuleReturnsEachTagWithItsRssi() {
        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), module(Module.R902));
        // The R902 module must yield a UhfReader, while the SLR5100 tests below expect an
        // RfidReader3.
        assertTrue(reader instanceof UhfReader);
        Map<String, Integer> tags = rssiByEpc(reader.readTags(100));
        assertEquals(2, tags.size());
        assertEquals(Integer.valueOf(-52), tags.get(EPC1));
        assertEquals(Integer.valueOf(-67), tags.get(EPC2));
    }

    @Test
    public void inventoryOnTheFfModuleReturnsEachTagWithItsRssi() {
        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), module(Module.SLR5100));
        assertTrue(reader instanceof RfidReader3);
        Map<String, Integer> tags = rssiByEpc(reader.readTags(100));
        assertEquals(2, tags.size());
        assertEquals(Integer.valueOf(-67), tags.get(EPC2));
    }

    @Test
    public void aWordReadOnTheFfModuleComesFromTheSelectedTagAndFailsWhenNoTagAnswers() {
        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), module(Module.SLR5100));
        MaskFilter second = new MaskFilter(MemoryBank.EPC, 32, StandInUhfModule.hex(EPC2), 96);
        // The stand-in's TID starts E2 00, then ends with the last 4 EPC bytes.
        assertArrayEquals(new short[] { (short) 0xE200 }, reader.readWords(second, MemoryBank.TID, 0, 1));
        // AAAAAAAA matches the first four bytes of neither EPC (E2000011, 300833B2), so no tag
        // answers and the read must fail with OPFAILED_EORROR.
        MaskFilter none = new MaskFilter(MemoryBank.EPC, 32, StandInUhfModule.hex("AAAAAAAA"), 32);
        try {
            reader.readWords(none, MemoryBank.TID, 0, 1);
            fail("no tag answered");
        } catch (ReaderException expected) {
            assertEquals(ReaderException.ErrorType.OPFAILED_EORROR, expected.getCodeName());
        }
    }

    @Test
    public void aWordReadOnTheFfModuleWorksWhenAStrayBytePrecedesTheReply() {
        // The counter sits in an array so the test can set it after the reader is open, which
        // keeps the noise out of the open handshake.
        final int[] noise = { 0 };
        StandInUhfModule device = new StandInUhfModule(Module.SLR5100,
                Arrays.asList(new Tag(EPC1, -52, 1), new Tag(EPC2, -67, 1))) {
            @Override
            public synchronized int read(byte[] data, int offset, int length) {
                int n = 0;
                // Writes one 0x00 per pending noise byte, counting the counter down, until the
                // counter or the requested length runs out.
                for (; noise[0] > 0 && n < length; noise[0]--) {
                    data[offset + n++] = 0x00;
                }
                // With one noise byte and a request of 8, this returns 1 plus whatever the device
                // reads into the remaining 7 bytes. A request of exactly the noise length returns
                // only the noise and reads nothing from the device.
                return n > 0 && n == length ? n : n + super.read(data, offset + n, length - n);
            }
        };
        device.setParam(ParamKeys.SELECT_FILTER, 0);
        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), device);
        // A stray byte puts the start of the next reply at the second byte of the first read.
        noise[0] = 1;
        MaskFilter second = new MaskFilter(MemoryBank.EPC, 32, StandInUhfModule.hex(EPC2), 96);
        assertArrayEquals(new short[] { (short) 0xE200 }, reader.readWords(second, MemoryBank.TID, 0, 1));
    }

    @Test
    public void userBankWordsWrittenToOneTagReadBackFromThatTagOnly() {
        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), module(Module.R902));
        // Select the second tag by its EPC, which starts at bit 32 of the EPC bank.
        MaskFilter second = new MaskFilter(MemoryBank.EPC, 32, StandInUhfModule.hex(EPC2), 96);
        // Two words are written at word offset 2 of the USER bank and read back from the same
        // offset.
        short[] words = { 0x1234, (short) 0xBEEF };
        reader.writeWords(second, MemoryBank.USER, 2, words);
        assertArrayEquals(words, reader.readWords(second, MemoryBank.USER, 2, 2));
        MaskFilter first = new MaskFilter(MemoryBank.EPC, 32, StandInUhfModule.hex(EPC1), 96);
        // The first tag's USER words at that offset still read as zero, showing the write reached
        // only the masked tag.
        assertArrayEquals(new short[] { 0, 0 }, reader.readWords(first, MemoryBank.USER, 2, 2));
    }

    @Test
    public void aReplyWithTheMetadataBitKeepsItsMetadataOutOfTheWords() throws Exception {
        // header(2), command 0x28 | 0x10, length(2), metadata flags 0x0002 (one RSSI byte), RSSI, words
        byte[] frame = { (byte) 0xAA, 0, 0x38, 0, 2, 0, 2, (byte) 0xC4, 0x12, 0x34 };
        // ResponseFrame is an inner class, so it needs a ReaderDriver instance. The RSSI byte 0xC4
        // that the metadata flags announce is skipped, leaving 0x12 0x34 as the single word
        // 0x1234.
        assertArrayEquals(new short[] { 0x1234 }, new ReaderDriver().new ResponseFrame(frame).toShortArray());
    }

    /** The error the driver raises when the stand-in's reply to a command is the given frame instead. */
    private static ReaderException errorForReply(final byte[] reply) {
        // An empty tag list is enough, because every read returns the given reply in full.
        StandInUhfModule device = new StandInUhfModule(Module.R902, Arrays.<Tag>asList()) {
            @Override
            public synchronized int read(byte[] data, int offset, int length) {
                System.arraycopy(reply, 0, data, offset, reply.length);
                return reply.length;
            }
        };
        // The device is opened before the driver takes it as its port.
        device.open();
        ReaderDriver driver = new ReaderDriver();
        driver.openPort(null, device);
        try {
            // GetVersion is sent each time, yet the flash test expects different errors for
            // replies naming 0x02 and 0x01. The error therefore follows the command byte in the
            // reply.
            driver.sendCommand(ReaderDriver.Opcode.GetVersion);
        } catch (ReaderException expected) {
            return expected;
        }
        // Reached only if the reply was accepted, which counts as a test failure.
        throw new AssertionError("the reply's status raised no error");
    }

    @Test
    public void aReplyWithAStatusTheDriverDoesNotKnowRaisesTheUndefinedError() {
        // header, length 0, command 0x44, status 0x7F, CRC
        byte[] frame = { (byte) 0xAA, 0, 0x44, 0x7F, (byte) 0x88, (byte) 0xE3 };
        assertEquals(ReaderException.ErrorType.UNDEFINE_EORROR, errorForReply(frame).getCodeName());
    }

    @Test
    public void aFlashReplyWithAStatusOutsideItsErrorCodesRaisesItsDefaultError() {
        // header, length 0, command 0x02 read flash / 0x01 write flash, status 0x7F, CRC
        byte[] read = { (byte) 0xAA, 0, 0x02, 0x7F, (byte) 0xCE, (byte) 0xE3 };
        // The same status 0x7F yields PARAMS_EORROR for a read-flash reply but UNDEFINE_EORROR for
        // a write-flash reply.
        assertEquals(ReaderException.ErrorType.PARAMS_EORROR, errorForReply(read).getCodeName());
        byte[] write = { (byte) 0xAA, 0, 0x01, 0x7F, (byte) 0xCD, (byte) 0xE3 };
        assertEquals(ReaderException.ErrorType.UNDEFINE_EORROR, errorForReply(write).getCodeName());
    }

    @Test
    public void anAntennaAboveEightSetsItsBitInTheSecondMaskByteWhereverItIsListed() {
        // Antenna 1 sets bit 0 of the first byte, giving 0x01. Antenna 10 is bit index 9, which is
        // bit 1 of the second byte, giving 0x02. Listing 10 before 1 does not change the result.
        byte[] mask = new ReaderDriver().new AntennaBitmask(new int[] { 10, 1 }).toBitmask();
        assertArrayEquals(new byte[] { 0x01, 0x02 }, mask);
    }

    @Test
    public void frequenciesPastTheThirtiethSlotReadBackOnTheFfModule() {
        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), module(Module.SLR5100));
        // 50 frequencies fill every slot; the read asks for slots 1-30, then 31-50.
        Integer[] freqs = new Integer[50];
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < freqs.length; i++) {
            // The list runs from 902250 to 902250 + 500 * 49 = 926750 and is joined with commas
            // into the string that setParam takes.
            freqs[i] = 902250 + 500 * i;
            list.append(i == 0 ? "" : ",").append(freqs[i]);
        }
        reader.setParam(ParamKeys.INIT_MODE_FREQUENCY, list.toString());
        // The full list of 50 must come back in order as an Integer array, including slots 31 to
        // 50.
        assertArrayEquals(freqs, (Integer[]) reader.getParam(ParamKeys.INIT_MODE_FREQUENCY));
    }
}
