/*
 * Runs CardReader, held in CDadosCarregados.cardReader, against the TransportBT transport, which
 * keeps its tags, their memory banks and a map of commands to refuse in static state. Each test
 * begins from a reset transport holding two tags and a connected reader, and the reader is
 * disconnected afterwards. The tests cover a synchronous inventory, an asynchronous inventory that
 * passes the tag it reads into the open form's tag event, a write and read-back of tag memory, a
 * rejected partial-word write, and the way a refused command is reported. Every reader call
 * returns an empty string on success and error text otherwise.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zebra.rfid.api3.TransportBT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringHolder;

/** CardReader, as CDadosCarregados holds it, on the stand-in Zebra sled of TransportBT. */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    /**
     * The two EPCs differ only in their last digit, so the contains() checks can tell the tags
     * apart.
     */
    private static final String TAG1 = "300833B2DDD9014000000001";
    private static final String TAG2 = "300833B2DDD9014000000002";

    @Before
    public void connect() {
        // The Zebra API wires its layers up only on Android's runtime.
        System.setProperty("java.vendor", "The Android Project");
        // TransportBT state is static, so tags and refusals from an earlier test are cleared
        // before this test adds its own.
        TransportBT.reset();
        TransportBT.addTag(TAG1, 4);
        TransportBT.addTag(TAG2, 4);
        CDadosCarregados.cardReader = new CardReader();
        // An empty string means the connection succeeded; any failure comes back as text.
        assertEquals("", CDadosCarregados.cardReader.connect(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55", 0));
    }

    @After
    public void disconnect() {
        CDadosCarregados.cardReader.disconnectReader();
        // Clearing dialogHead keeps a form set up by one test from receiving events in the next.
        CDadosCarregados.dialogHead = null;
    }

    @Test
    public void inventoryReturnsTheTagsInView() {
        StringHolder ids = new StringHolder("");
        IntResult count = new IntResult(0);
        // The IDs are returned in a single string joined by the ";" separator, and the number of
        // tags is returned in count.
        assertEquals("", CDadosCarregados.cardReader.performInventory(ids, ";", count, false, "", 0, 0, null, null));
        assertEquals(2, count.value);
        assertTrue(ids.value.contains(TAG1) && ids.value.contains(TAG2));
    }

    @Test
    public void aStartedInventoryHandsItsTagToTheOpenFormsTagEvent() throws Exception {
        // With TAG2 removed, the only tag the started inventory can report is TAG1.
        TransportBT.tags.remove(TAG2);
        SqliteDatabase db = new SqliteDatabase();
        assertTrue(db.open(RuntimeEnvironment.getApplication().getFilesDir() + "/T.KDB", "", 1000, false, false));
        DbQuery query = new DbQuery(db);
        assertTrue(query.execute("Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)"));
        // Both script rows belong to form 1 and its S_(12) event, which the reader raises when a
        // tag is read; the rows run in ACTORD order.
        assertTrue(query.execute("Insert Into MFACT Values (1, -2, 'S_(12)', 1, 31, '1 = 1', 0), (1, -2, 'S_(12)', 2, 32, '', 0)"));
        CDadosCarregados.dataDb = db;
        CMyFormDlg form = new CMyFormDlg();
        form.attachContext(RuntimeEnvironment.getApplication());
        form.formId = 1;
        form.tagReadEventEnabled = true;
        CDadosCarregados.dialogHead = form;
        // startInventory returns before any tag arrives, so the test has to wait for the form
        // variable to change.
        assertEquals("", CDadosCarregados.cardReader.startInventory("F(1)", false, "", 0, 0, false, "", "", -1, 0, 0));
        // Waits up to 50 × 100 ms, about 5 seconds, and stops early once form variable 1 holds
        // TAG1.
        for (int i = 0; i < 50 && !TAG1.equals(form.formVariables[1]); i++) Thread.sleep(100);
        // The background inventory is stopped before the assertion, so the check does not depend
        // on the test ending in time.
        CDadosCarregados.cardReader.stopOperations();
        assertEquals(TAG1, form.formVariables[1]);
    }

    @Test
    public void writesAndReadsBackTheUserBankOfOneTag() {
        // Writes 4 bytes to bank 3, which TransportBT stores as "user", at offset 2. The stored
        // memory begins 0000 and then the data, so the offset counts bytes: 2 bytes make the 4
        // zero hex digits.
        assertEquals("", CDadosCarregados.cardReader.writeTagMemory(TAG1, 3, 2, "41424344", "0"));
        assertEquals("000041424344", TransportBT.tags.get(TAG1).get("user").substring(0, 12));
        StringHolder data = new StringHolder("");
        // Reading back 4 bytes from the same offset returns the bytes decoded as text, the same
        // result CUtil.decodeString gives for the hex.
        assertEquals("", CDadosCarregados.cardReader.getTagMemory(TAG1, 3, 2, 4, data, "0"));
        assertEquals(CUtil.decodeString("41424344", false), data.value);
    }

    @Test
    public void aWriteOfPartOfAWordIsRefusedNotCut() {
        // Three bytes is not a whole number of 2-byte words, so the write is refused before it
        // reaches the tag.
        assertEquals("Byte count must be multiple of 2!", CDadosCarregados.cardReader.writeTagMemory(TAG1, 3, 2, "414243", "0"));
    }

    @Test
    public void aTagLocateThatFailsLeavesTheReaderFreeForOtherWork() {
        // An entry in refused makes TransportBT fail the named command with the given reader
        // message.
        TransportBT.refused.put("locatetag", "Command Not Allowed- Region Not Set");
        String error = CDadosCarregados.cardReader.startTagLocating("F(1)", true, TAG1, 0, 0, false, "", "", -1, 0, 0);
        assertTrue(error, !error.isEmpty());
        TransportBT.refused.clear();
        // This write must succeed after the locate failed, which shows that the failed locate did
        // not leave the reader busy.
        assertEquals("", CDadosCarregados.cardReader.writeTagMemory(TAG1, 3, 2, "41424344", "0"));
    }

    @Test
    public void aRefusedCommandComesBackAsTheReadersError() {
        TransportBT.refused.put("inventory", "Command Not Allowed- Region Not Set");
        String error = CDadosCarregados.cardReader.performInventory(new StringHolder(""), ";", new IntResult(0), false, "", 0, 0, null, null);
        // The reader's raw message is not passed on unchanged; CardReader returns its own text,
        // which begins this way.
        assertTrue(error, error.startsWith("Reader region not configured"));
    }
}
