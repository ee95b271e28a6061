/*
 * Robolectric tests for the public reader API, several of which share TransportBT's static tag
 * table and refusal map. Before each test that state is reset, two tags are added, the first
 * reader from the Bluetooth list is taken and connected; after each test it is disconnected if
 * still connected. Other tests set refusals to check result mapping, swap the static transport to
 * capture ZIOTC protocol output, or drive the system service to check reader notifications.
 */
package com.zebra.rfid.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public reader API over ProtocolASCII, talking to the stand-in sled of TransportBT. */
@RunWith(RobolectricTestRunner.class)
public class RFIDReaderTest {
    private static final String TAG1 = "300833B2DDD9014000000001";
    private static final String TAG2 = "300833B2DDD9014000000002";
    /**
     * Connected in connect() and disconnected in disconnect() only while isConnected still reports
     * true.
     */
    private RFIDReader reader;

    @Before
    public void connect() throws Exception {
        // The API layers only wire themselves up on Android's runtime.
        System.setProperty("java.vendor", "The Android Project");
        // TransportBT's state is static and shared across tests, so it is reset before the two
        // tags are added.
        TransportBT.reset();
        TransportBT.addTag(TAG1, 4);
        TransportBT.addTag(TAG2, 4);
        ArrayList<ReaderDevice> devices = new Readers(RuntimeEnvironment.getApplication(), ENUM_TRANSPORT.BLUETOOTH).GetAvailableRFIDReaderList();
        reader = devices.get(0).getRFIDReader();
        // connect() also fills ReaderCapabilities, which the first test reads.
        reader.connect();
    }

    @After
    public void disconnect() throws Exception {
        if (reader.isConnected()) reader.disconnect();
    }

    @Test
    public void connectReadsCapabilitiesAndInventoryReportsTheTags() throws Exception {
        assertEquals("RFD8500", reader.ReaderCapabilities.getModelName());
        assertEquals(2, reader.ReaderCapabilities.SupportedRegions.length());

        final List<String> seen = new ArrayList<String>();
        // A count of 2 lets the wait end after two read events. The same tag could account for
        // both, which is why the contains checks follow.
        final CountDownLatch both = new CountDownLatch(2);
        // Without attached tag data, getReadEventData() would not carry the tagData read in the
        // listener.
        reader.Events.setAttachTagDataWithReadEvent(true);
        reader.Events.setTagReadEvent(true);
        reader.Events.addEventsListener(new RfidEventsListener() {
            @Override
            public void eventReadNotify(RfidReadEvents e) {
                seen.add(e.getReadEventData().tagData.getTagID());
                both.countDown();
            }

            @Override
            public void eventStatusNotify(RfidStatusEvents e) {
            }
        });
        reader.Actions.Inventory.perform();
        // await returns false if two events have not arrived within 5 seconds, which fails the
        // test.
        assertTrue(both.await(5, TimeUnit.SECONDS));
        reader.Actions.Inventory.stop();
        assertTrue(seen.contains(TAG1));
        assertTrue(seen.contains(TAG2));
    }

    @Test
    public void writeThenReadTheUserBankOfOneTag() throws Exception {
        TagAccess.WriteAccessParams write = reader.Actions.TagAccess.new WriteAccessParams();
        write.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        // Writing two words of ABCD1234 at word offset 1 fills words 1 and 2 of TAG2's user bank.
        write.setOffset(1);
        write.setWriteData("ABCD1234");
        write.setWriteDataLength(2);
        reader.Actions.TagAccess.writeWait(TAG2, write, null, null);

        TagAccess.ReadAccessParams read = reader.Actions.TagAccess.new ReadAccessParams();
        read.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        read.setOffset(0);
        // Reading four words from offset 0 gives 16 hex digits: 0000, then ABCD and 1234 from the
        // write, then 0000, as asserted below.
        read.setCount(4);
        TagData tag = reader.Actions.TagAccess.readWait(TAG2, read, null);
        assertEquals(TAG2, tag.getTagID());
        assertEquals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS, tag.getOpStatus());
        assertEquals("0000ABCD12340000", tag.getMemoryBankData());
        // TAG1's user bank stays all zero, so the write reached only the tag named in writeWait.
        assertEquals("0000000000000000", TransportBT.tags.get(TAG1).get("user").toString());
    }

    @Test
    public void aCommandTheReaderRefusesThrowsItsResult() throws Exception {
        // TransportBT answers the inventory command with this text, which the API must map to
        // RFID_READER_REGION_NOT_CONFIGURED.
        TransportBT.refused.put("inventory", "Command Not Allowed- Region Not Set");
        try {
            reader.Actions.Inventory.perform();
            fail();
        } catch (OperationFailureException e) {
            assertEquals(RFIDResults.RFID_READER_REGION_NOT_CONFIGURED, e.getResults());
        }
    }

    @Test
    public void aConnectRefusedForNoRegionCanStillBeDisconnected() throws Exception {
        // The reader is disconnected first so connect() goes through the refused connect command.
        reader.disconnect();
        TransportBT.refused.put("connect", "Command Not Allowed- Region Not Set");
        try {
            reader.connect();
            fail();
        } catch (OperationFailureException e) {
            assertEquals(RFIDResults.RFID_READER_REGION_NOT_CONFIGURED, e.getResults());
        }
        // The reader still reports connected after the refused connect, so disconnect must work
        // from that state.
        assertTrue(reader.isConnected());
        reader.disconnect();
    }

    @Test
    public void aZiotcReaderKeepsEachPreFilterOfAnAntennaUpToFour() throws Exception {
        ProtocolZIOTC ziotc = new ProtocolZIOTC();
        // A one-element array is used as an out parameter that receives the index AddPreFilter
        // assigns.
        int[] index = new int[1];
        for (int i = 0; i < 5; i++) {
            PRE_FILTER filter = new PRE_FILTER();
            filter.filterAction = FILTER_ACTION.FILTER_ACTION_STATE_AWARE;
            filter.filterActionParams = new FILTER_ACTION_PARAMS();
            filter.filterActionParams.stateAwareParams = new STATE_AWARE_ACTION_PARAMS();
            filter.filterActionParams.stateAwareParams.stateAwareAction = STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A;
            filter.filterActionParams.stateAwareParams.target = TARGET.TARGET_SL;
            filter.memoryBank = MEMORY_BANK.MEMORY_BANK_EPC;
            // The second pattern byte differs for each i, so the five filters are not duplicates.
            filter.tagPattern = new byte[] {0x30, (byte) i};
            filter.tagPatternBitCount = 16;
            filter.truncateAction = TRUNCATE_ACTION.TRUNCATE_ACTION_UNSPECIFIED;
            int result = ziotc.AddPreFilter(0, (short) 1, filter, index);
            if (i < 4) {
                assertEquals(RFIDResults.RFID_API_SUCCESS.getValue(), result);
                // The first four filters on antenna 1 receive indexes 0 to 3 in turn; the fifth is
                // refused with RFID_FILTER_MAX_FILTERS_EXCEEDED.
                assertEquals(i, index[0]);
            } else {
                assertEquals(RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED.getValue(), result);
            }
        }
    }

    @Test
    public void aZiotcReadThroughAServerPrefilterLeavesNoSelectForTheNextInventory() throws Exception {
        final List<JSONObject> sent = new ArrayList<JSONObject>();
        // API3Transport is a private static field, so it is replaced through reflection and the
        // saved value is restored in finally.
        Field transport = API3TransportWrapper.class.getDeclaredField("API3Transport");
        transport.setAccessible(true);
        Object sled = transport.get(null);
        // Keeps what the ZIOTC protocol writes instead of playing the sled.
        transport.set(null, new TransportBT() {
            @Override
            public void WriteData(JSONObject commandObj) {
                // Nothing is sent anywhere; each command object is only recorded for the checks.
                sent.add(commandObj);
            }
        });
        try {
            ProtocolZIOTC ziotc = new ProtocolZIOTC();
            // A one-antenna reader, as its capabilities would set on connecting.
            Field cache = ProtocolZIOTC.class.getDeclaredField("mSetModeCache");
            cache.setAccessible(true);
            ((SetModeCache) cache.get(ziotc)).setNumAntennasSupported(1);
            AntennaInfo antenna = new AntennaInfo();
            antenna.setAntennaID(new short[] {1});
            AccessOperationParams params = new AccessOperationParams();
            params.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
            params.m_ReadAccessParams = reader.Actions.TagAccess.new ReadAccessParams();
            params.m_ReadAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
            params.m_ReadAccessParams.setCount(2);
            // Read TAG1 with the server prefilter allowed (the true argument).
            ziotc.C1G2AccessOperation(0, TAG1, params, null, antenna, null, new TagData(), new TAG_DATA(), 0, false, true, false);
            // The read's own commands are dropped, so sent.get(0) is the first command written for
            // the inventory.
            sent.clear();
            ziotc.PerformInventory(0, null, antenna, null);
            JSONObject mode = new JSONObject(sent.get(0).getString("payload"));
            // The mode payload for the inventory must carry no selects and an empty query, so the
            // read's prefilter does not carry over.
            assertFalse(mode.has("selects"));
            assertEquals(0, mode.getJSONObject("query").length());
        } finally {
            transport.set(null, sled);
        }
    }

    @Test
    public void theSystemServiceTellsTheReaderListOfItsReader() throws Exception {
        final List<String> available = new ArrayList<String>();
        // The listener is registered on the shared IReaders instance that the system service
        // reports to.
        IReaders.getInstance(RuntimeEnvironment.getApplication()).setreaderinterface(new IReaders() {
            @Override
            public void readerAvailable(String deviceName) {
                available.add(deviceName);
            }
        });
        API3SystemService service = new API3SystemService();
        try {
            // A status of 1 with a name must produce exactly one readerAvailable call carrying
            // that name.
            service.onStatusChanged(1, "RFD40");
        } finally {
            // DeInit and clearing the listener run even if the call throws, so later tests get no
            // callbacks into this list.
            service.DeInit();
            IReaders.getInstance().setreaderinterface(null);
        }
        assertEquals(1, available.size());
        assertEquals("RFD40", available.get(0));
    }
}
