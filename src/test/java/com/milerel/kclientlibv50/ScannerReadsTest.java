/*
 * Checks each scanner integration class the same way. It sets the class up in the Robolectric
 * application, pushes a read through the matching library class's static deliver call or through a
 * broadcast, and asserts what was recorded in CDadosCarregados.lastScanData and lastScanType. This
 * shared state is static, so each test starts with a new CMyFormDlg as dialogHead and empty
 * last-scan values. The NoFormOpen tests set dialogHead to null before delivering, and pass as
 * long as nothing throws. Set-up calls that wait on the main looper run through offMain.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.symbol.emdk.barcode.ScanDataCollection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Each scanner kind hands a read given to its (stand-in) device to the form's barcode entry. */
@RunWith(RobolectricTestRunner.class)
public class ScannerReadsTest {
    private Application app;

    /**
     * Runs before each test. Clearing the last-scan values lets assertRead tell a new read from no
     * read, which the listening-pause test relies on.
     */
    @Before
    public void form() {
        app = RuntimeEnvironment.getApplication();
        CDadosCarregados.dialogHead = new CMyFormDlg();
        CDadosCarregados.lastScanData = "";
        CDadosCarregados.lastScanType = "";
    }

    private void assertRead(String data, String type) {
        // Idling first runs pending main-looper work, so reads dispatched there are recorded
        // before the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(data, CDadosCarregados.lastScanData);
        assertEquals(type, CDadosCarregados.lastScanType);
    }

    /** Runs a call that waits for the main looper on another thread, running the looper meanwhile. */
    private int offMain(java.util.concurrent.Callable<Integer> call) throws Exception {
        // Under Robolectric the main looper advances only when idle() is called, so a call that
        // waits on it from the test thread would never finish. Here the call runs on a new thread
        // while this thread idles the looper every 10 ms. task.get() returns the call's result, or
        // rethrows its exception wrapped in an ExecutionException.
        java.util.concurrent.FutureTask<Integer> task = new java.util.concurrent.FutureTask<>(call);
        Thread t = new Thread(task);
        t.start();
        while (t.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    @Test
    public void pointMobile() {
        // moduleType is static state on ScanManager. With 1 here, init returns 0;
        // pointMobileWithoutScannerModuleFails sets 0 and gets -908.
        device.sdk.ScanManager.moduleType = 1;
        assertEquals(0, new BarcodeScanner4().init(app));
        device.sdk.ScanManager.deliver(app, "PM-42".getBytes(), 10);
        assertRead("PM-42", "19");
    }

    @Test
    public void pointMobileScanWithNoFormOpenIsDropped() {
        device.sdk.ScanManager.moduleType = 1;
        assertEquals(0, new BarcodeScanner4().init(app));
        CDadosCarregados.dialogHead = null;
        device.sdk.ScanManager.deliver(app, "PM-42".getBytes(), 10);
        // No assertion follows. The test passes when delivery and the idle run without an
        // exception while dialogHead is null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pointMobileWithoutScannerModuleFails() {
        device.sdk.ScanManager.moduleType = 0;
        BarcodeScanner4 scanner = new BarcodeScanner4();
        assertEquals(-908, scanner.init(app));
    }

    @Test
    public void urovoAndItsSymbologySwitches() {
        BarcodeScanner6 scanner = new BarcodeScanner6();
        assertEquals(0, scanner.open(app));
        android.device.ScanManager.deliver(app, "4006381333931", (byte) 'd');
        assertRead("4006381333931", "1");
        // The symbology switch lands in ScanManager's static state, which the next two asserts
        // read back.
        assertEquals(0, scanner.enableSymbologies(new int[] {13}, 1));
        assertTrue(android.device.ScanManager.isEnabled(android.device.scanner.configuration.Symbology.CODE39));
        assertFalse(android.device.ScanManager.isEnabled(android.device.scanner.configuration.Symbology.EAN13));
    }

    @Test
    public void urovoScanWithNoFormOpenIsDropped() {
        assertEquals(0, new BarcodeScanner6().open(app));
        CDadosCarregados.dialogHead = null;
        android.device.ScanManager.deliver(app, "4006381333931", (byte) 'd');
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void urovoListeningPausedTwiceAndClosedAfterPause() {
        BarcodeScanner6 scanner = new BarcodeScanner6();
        assertEquals(0, scanner.open(app));
        // Stopping twice, with a start in between, must succeed each time. A read delivered while
        // stopped must record nothing, and close after the pause must leave the trigger unlocked.
        assertEquals(0, scanner.stopListening());
        assertEquals(0, scanner.startListening());
        assertEquals(0, scanner.stopListening());
        android.device.ScanManager.deliver(app, "4006381333931", (byte) 'd');
        assertRead("", "");
        assertEquals(0, scanner.close());
        assertFalse(android.device.ScanManager.triggerLocked);
    }

    @Test
    public void zebraEmdk() {
        BarcodeScanner5 scanner = new BarcodeScanner5();
        // Scanning is enabled before deliver. The two reads differ only in label type and yield
        // different type strings. Each is checked before the next read overwrites lastScanData.
        assertEquals(0, scanner.initScanner(app, ""));
        assertEquals(0, scanner.setScanEnabled(true));
        com.symbol.emdk.barcode.Scanner.deliver("2D Barcode Imager", "ZB-7", ScanDataCollection.LabelType.CODE128);
        assertRead("ZB-7", "23");
        com.symbol.emdk.barcode.Scanner.deliver("2D Barcode Imager", "=A9999", ScanDataCollection.LabelType.ISBT128);
        assertRead("=A9999", "35");
    }

    @Test
    public void honeywellAidc() {
        BarcodeScanner3 scanner = new BarcodeScanner3();
        assertEquals(0, scanner.initReader(app));
        assertEquals(0, scanner.configureScan(true, "T", "F"));
        com.honeywell.aidc.BarcodeReader.deliver("HW-9", "b");
        assertRead("HW-9", "13");
    }

    @Test
    public void honeywellAidcScanWithNoFormOpenIsDropped() {
        BarcodeScanner3 scanner = new BarcodeScanner3();
        assertEquals(0, scanner.initReader(app));
        assertEquals(0, scanner.configureScan(true, "T", "F"));
        CDadosCarregados.dialogHead = null;
        com.honeywell.aidc.BarcodeReader.deliver("HW-9", "b");
    }

    @Test
    public void newlandBroadcast() {
        NewlandScanner scanner = new NewlandScanner();
        // Build.BRAND is public static final, so it is changed through ReflectionHelpers before
        // connect.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Newland");
        assertEquals(0, scanner.connect(app));
        // The state, barcode text and numeric type travel as extras on the broadcast action used
        // here.
        app.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_STATE", "ok")
                .putExtra("SCAN_BARCODE1", "NL-1").putExtra("SCAN_BARCODE_TYPE", 8));
        assertRead("NL-1", "1");
    }

    @Test
    public void intermecDataCollectionService() throws Exception {
        pelbero.service.StandInDataCollectionService service = new pelbero.service.StandInDataCollectionService();
        // Binding to the data collection service intent resolves to the in-process service object,
        // so open can bind without that package installed. open waits on the looper, so it runs
        // through offMain.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.intermec.datacollectionservice.DataCollectionService").setPackage("com.intermec.datacollectionservice"),
                new android.content.ComponentName("com.intermec.datacollectionservice", "DataCollectionService"), service);
        BarcodeScannerDriver driver = new BarcodeScannerDriver();
        assertEquals(0, offMain(() -> driver.open(app)));
        service.deliver("IM-13", "13", "Code 39");
        assertRead("IM-13", "13");
        // Two applySymbologies calls change the enabled set before fillSymbologies copies it into
        // symbols. count.value gives its length, and only that many entries are compared.
        assertEquals(0, driver.applySymbologies(new int[] {4}, 1));
        assertEquals(0, driver.applySymbologies(new int[] {1, 9}, 2));
        IntArrayHolder symbols = new IntArrayHolder();
        IntResult count = new IntResult(0);
        assertEquals(0, driver.fillSymbologies(symbols, count));
        // EAN-8 (2, 48, 56 and its add-on 10) stays on while the decoder isn't GTIN compliant.
        assertEquals("[9, 10, 1, 47, 55, 2, 48, 56]", java.util.Arrays.toString(java.util.Arrays.copyOf(symbols.value, count.value)));
        driver.close();
    }

    @Test
    public void aBroadcastScanWithNoFormOpenIsDropped() {
        M3ScannerManager scanner = new M3ScannerManager();
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "M3");
        assertEquals(0, scanner.connect(app));
        CDadosCarregados.dialogHead = null;
        // Same broadcast as in m3BroadcastAndNonM3Device, but no form is open to receive it.
        // disconnect then only has to run without throwing.
        app.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                .putExtra("m3scannerdata", "M3-8").putExtra("m3scanner_code_type", "EAN-13"));
        shadowOf(Looper.getMainLooper()).idle();
        scanner.disconnect();
    }

    @Test
    public void unitechDisconnectAfterThePauseUnregistered() {
        // present is static state on ScanManager, so it is cleared here and restored in finally so
        // that later tests see it set again.
        android.device.ScanManager.present = false;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Unitech");
        try {
            UnitechScanner scanner = new UnitechScanner();
            assertEquals(0, scanner.connect(app));
            // disconnect must still return 0 after unregister has already run.
            assertEquals(0, scanner.unregister());
            assertEquals(0, scanner.disconnect());
        } finally {
            android.device.ScanManager.present = true;
        }
    }

    @Test
    public void datalogic() {
        BarcodeScanner7 scanner = new BarcodeScanner7();
        // connect is given a Handler bound to the main looper, which assertRead's idle then runs.
        assertEquals(0, scanner.connect(app, new Handler(Looper.getMainLooper())));
        assertEquals(0, scanner.setListening(true));
        com.datalogic.decode.BarcodeManager.deliver("DL-5", com.datalogic.decode.BarcodeID.CODE39);
        assertRead("DL-5", "13");
    }

    @Test
    public void denso() throws Exception {
        // DensoScanner takes a ScannerConfig at construction. initialize waits on the looper, so
        // it runs through offMain.
        ScannerConfig target = new ScannerConfig();
        DensoScanner scanner = new DensoScanner(target);
        assertEquals(0, offMain(() -> scanner.initialize(app)));
        assertEquals(0, scanner.setEnabled(true));
        com.densowave.bhtsdk.barcode.BarcodeScanner.deliver("DN-3", "A");
        assertRead("DN-3", "1");
    }

    @Test
    public void densoScanWithNoFormOpenIsDropped() throws Exception {
        DensoScanner scanner = new DensoScanner(new ScannerConfig());
        assertEquals(0, offMain(() -> scanner.initialize(app)));
        assertEquals(0, scanner.setEnabled(true));
        CDadosCarregados.dialogHead = null;
        com.densowave.bhtsdk.barcode.BarcodeScanner.deliver("DN-3", "A");
    }

    @Test
    public void nordicTriggerWithNoFormOpenIsDropped() {
        ReaderConnection reader = new ReaderConnection();
        // connect uses the dialogHead from setup and reports lastError as the failure message.
        // dialogHead is cleared only afterwards, so the trigger press and release find no form.
        assertEquals(reader.lastError, 0, reader.connect(CDadosCarregados.dialogHead, ReaderConnection.ScanType.BARCODE, 0, "", 0));
        CDadosCarregados.dialogHead = null;
        com.nordicid.nurapi.c.pressTrigger(true);
        com.nordicid.nurapi.c.pressTrigger(false);
        reader.disconnect(ReaderConnection.ScanType.BARCODE);
    }

    @Test
    public void m3BroadcastAndNonM3Device() {
        M3ScannerManager scanner = new M3ScannerManager();
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
        // Another brand makes connect return -908. The same object then connects once BRAND is M3.
        assertEquals(-908, scanner.connect(app));
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "M3");
        assertEquals(0, scanner.connect(app));
        app.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                .putExtra("m3scannerdata", "M3-8").putExtra("m3scanner_code_type", "EAN-13"));
        assertRead("M3-8", "1");
    }

    @Test
    public void unitechBroadcastWhenNoUrovoEngine() {
        android.device.ScanManager.present = false;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Unitech");
        try {
            UnitechScanner scanner = new UnitechScanner();
            assertEquals(0, scanner.connect(app));
            // Data and type arrive as two separate broadcasts, data first. The type is sent as an
            // int extra holding the character 'b'.
            app.sendBroadcast(new Intent("unitech.scanservice.data").putExtra("text", "UT-1"));
            app.sendBroadcast(new Intent("unitech.scanservice.datatype").putExtra("text", (int) 'b'));
            assertRead("UT-1", "13");
        } finally {
            android.device.ScanManager.present = true;
        }
    }

    @Test
    public void honeywellDecodeManager() throws Exception {
        BarcodeScanner2 scanner = new BarcodeScanner2();
        // The read is delivered only after initialize, enableScan and startDecode have all run.
        assertEquals(0, offMain(() -> scanner.initialize(app)));
        assertEquals(0, scanner.enableScan(true, "T", "F"));
        scanner.startDecode();
        com.honeywell.decodemanager.DecodeManager.deliver("DM-2", 'D');
        assertRead("DM-2", "2");
    }
}
