/*
 * Checks that each reader job passes its device's readings to the open form's event. This covers
 * Point Mobile and Nordic NUR inventories, a Honeywell sled, NFC dispatch, beacon ranging and the
 * light sensor. Each test preloads the device libraries with one reading and opens form 1 through
 * open(), whose event script tests that reading's values in form variables. It then starts the
 * reader, usually connecting off the main thread through offMain, and waits in assertEventRan for
 * the alert that opcode 62 raises. Static state in CDadosCarregados and attached modules is reset
 * in finally blocks so later tests start clean.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.honeywell.rfidservice.RfidService;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPI.MemoryBank;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSensor;

import pelbero.transport.StandInUhfModule;
import vendor.usb.CommandArgs;

/**
 * Each reader job hands what its (stand-in) device holds to the open form's event: the event's script compares the
 * form variables the job set (F(n)) and, when they hold the device's values, runs opcode 62, whose error shows.
 * One tag a reader: each tag's event runs on its own thread and sets the same form variables.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
    /**
     * Kept from the last open() so the NFC test can deliver its tag intent to the same running
     * form.
     */
    private ActivityController<CMyFormDlg> controller;

    /** Opens form 1 whose event runs opcode 62 when condition holds. */
    private CMyFormDlg open(String event, String condition) {
        // Every PAGE_COLUMNS suffix becomes a PGD column defaulting to '', so the short insert
        // below leaves all other page fields empty.
        StringBuilder page = new StringBuilder("Create Table MFPGD (");
        for (String column : ScriptEventTest.PAGE_COLUMNS.split(",")) {
            page.append("PGD").append(column).append(" Default '', ");
        }
        // Shared prefix of the three MFACT rows: form 1, control -2, the given event name, then
        // order, opcode, parameter and ACTIDA.
        String row = "Insert Into MFACT Values (1, -2, '" + event + "', ";
        // substring drops the trailing ", " before closing the column list; the condition's single
        // quotes are doubled so that, for example, O'K lands in SQL as 'O''K'.
        CDadosCarregados.dataDb = ScriptEventTest.open("R.KDB", page.substring(0, page.length() - 2) + ")",
                "Insert Into MFPGD (PGDIDJ, PGDSEC, PGDPID, PGDIDC, PGDTIP) Values (1, 0, 0, 7, 5)",
                "Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)",
                row + "0, 31, '" + condition.replace("'", "''") + "', 0)", row + "1, 62, '', 1)", row + "2, 32, '', 2)");
        // Cleared so the form opens with no dialog chain left by an earlier test.
        CDadosCarregados.dialogHead = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMyFormDlg.class).putExtra(CMyFormDlg.EXTRA_FORM_ID, 1);
        controller = Robolectric.buildActivity(CMyFormDlg.class, intent).setup();
        return controller.get();
    }

    private void assertEventRan() throws Exception {
        // Polls up to 500 times, 10 ms apart, about five seconds, idling the main looper each time
        // so the dialog posted from the event's thread can appear.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the event's script didn't run with the device's values", ShadowAlertDialog.getLatestAlertDialog());
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        // This text is the error raised by opcode 62, the only command in the event's true branch,
        // so seeing it proves the condition held.
        assertEquals("The command \"RFID Jet Set Label Type\" (1.2601) is not available on this device!", message.getText().toString());
    }

    /** Runs a call that waits for the main looper on another thread, running the looper meanwhile. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // The FutureTask keeps the call's result or exception for task.get below.
        FutureTask<T> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        thread.start();
        // The looper is idled every 10 ms until the worker ends, so whatever the call posts to the
        // main thread can run and the call can return.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns the call's result, or throws an ExecutionException wrapping whatever the call
        // threw.
        return task.get();
    }

    /** A plug-in reader reports its tags through the app's bridge, which labels EPC and RSSI as F(0) and F(1). */
    private ExternalEventsBridge tagBridge(CMyFormDlg form) {
        // Without this flag the form would not run its event for tag reads.
        form.tagReadEventEnabled = true;
        ExternalEventsBridge bridge = new ExternalEventsBridge();
        bridge.tagIdLabel = "F(0)";
        bridge.rssiLabel = "F(1)";
        return bridge;
    }

    @Test
    public void pointMobileInventory() throws Exception {
        // One tag preloaded: this EPC with RSSI -47; the condition below compares F(1) with the
        // text "-47".
        device.sdk.RFIDManager.setField(Arrays.asList(new device.sdk.RFIDManager.FieldTag("300833B2DDD9014000000002", -47, 1)));
        CMyFormDlg form = open("S_(12)", "F(0) = \"300833B2DDD9014000000002\" AND F(1) = \"-47\"");
        ExternalEventsBridge bridge = tagBridge(form);
        RfidReaderImpl reader = new RfidReaderImpl();
        // Connect runs off the main thread, while StartInventory and the later calls run on it.
        offMain(() -> {
            reader.Connect(form, form, KExternalRfidAPI.ConnectionType.USB, "", "", bridge);
            return null;
        });
        // Only the EPC bank is requested, with no filter bank and an empty mask.
        reader.StartInventory(form, MemoryBank.NONE, "", 0, 0, true, MemoryBank.EPCID, 0, 0, "");
        assertEventRan();
        reader.Disconnect(form, "");
    }

    @Test
    public void nordicNurInventory() throws Exception {
        // The Nordic API's tag list holds one tag whose RSSI -38 the condition compares as a
        // number, not as text.
        com.nordicid.nurapi.c.setField(Arrays.asList(new com.nordicid.nurapi.r("E28011606000020000000A02", -38, 0)));
        CMyFormDlg form = open("S_(12)", "F(0) = \"E28011606000020000000A02\" AND F(1) = -38");
        // This path uses no bridge: the labels F(0) and F(1) go straight into startInventory
        // below.
        form.tagReadEventEnabled = true;
        ReaderConnection reader = new ReaderConnection();
        // lastError is the assertion message, so a failing connect shows the reader's own error.
        assertEquals(reader.lastError, 0, reader.connect(form, ReaderConnection.ScanType.RFID, 0, "", 0));
        assertEquals(reader.lastError, 0, reader.startInventory("F(0)", 1, 2, 6, false, 0, "", 0, 0, -1, 0, 0, "F(1)", "", ""));
        assertEventRan();
        reader.stopInventory();
        reader.disconnect(ReaderConnection.ScanType.RFID);
    }

    @Test
    public void honeywellSledInventory() throws Exception {
        // Attaches a simulated SLR5100 module holding one tag with RSSI -48; the finally block
        // detaches it so later tests see no module.
        CommandArgs.attach(new StandInUhfModule(StandInUhfModule.Module.SLR5100,
                Arrays.asList(new StandInUhfModule.Tag("E2000017221101441890ABC2", -48, 1))));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Makes the form's bindService for RfidService connect to a real RfidService binder built
        // by Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RfidService.class),
                Robolectric.buildService(RfidService.class).create().get().onBind(new Intent()));
        CMyFormDlg form = open("S_(12)", "F(0) = \"E2000017221101441890ABC2\" AND F(1) = \"-48\"");
        ExternalEventsBridge bridge = tagBridge(form);
        HoneywellRfidPlugin reader = new HoneywellRfidPlugin();
        try {
            offMain(() -> {
                reader.Connect(form, form, KExternalRfidAPI.ConnectionType.USB, "", "", bridge);
                return null;
            });
            reader.StartInventory(form, MemoryBank.NONE, "", 0, 0, true, MemoryBank.EPCID, 0, 0, "");
            assertEventRan();
            // Inventory is stopped inside the try so Disconnect in finally still runs if an
            // assertion fails.
            reader.StopInventory(form, "");
        } finally {
            reader.Disconnect(form, "");
            CommandArgs.attach(null);
        }
    }

    @Test
    public void honeywellSledTagListFilteredByEpcIdWhileReadingTid() throws Exception {
        CommandArgs.attach(new StandInUhfModule(StandInUhfModule.Module.SLR5100,
                Arrays.asList(new StandInUhfModule.Tag("E2000017221101441890ABC2", -48, 1))));
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RfidService.class),
                Robolectric.buildService(RfidService.class).create().get().onBind(new Intent()));
        // "1 = 1" because only the returned tag list is checked here, not the event.
        CMyFormDlg form = open("S_(12)", "1 = 1");
        HoneywellRfidPlugin reader = new HoneywellRfidPlugin();
        try {
            offMain(() -> {
                reader.Connect(form, form, KExternalRfidAPI.ConnectionType.USB, "", "", tagBridge(form));
                return null;
            });
            // Filters on the EPC bank with the tag's own EPC while reading EPC and TID, so exactly
            // the one tag should match.
            java.util.List tags = reader.GetTagList(form, MemoryBank.EPCID, "E2000017221101441890ABC2", 0, 0,
                    MemoryBank.EPCID_AND_TID, 0, 0, "");
            assertEquals(1, tags.size());
            assertEquals("E2000017221101441890ABC2", ((com.milerel.external.kclientv50.KExternalRfidTagInformation) tags.get(0)).tagID);
        } finally {
            reader.Disconnect(form, "");
            CommandArgs.attach(null);
        }
    }

    @Test
    public void nfcTagDispatchedToTheForm() throws Exception {
        // NFC hardware, the NFC system feature and an enabled adapter are all set so
        // getDefaultAdapter returns a usable adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        CMyFormDlg form = open("N_(1)", "1 = 1");
        shadowOf(NfcAdapter.getDefaultAdapter(form)).setEnabled(true);
        CDadosCarregados.nfcTagHandler = new NfcTagHandler();
        try {
            // An empty string means foreground dispatch was enabled.
            assertEquals("", CDadosCarregados.nfcTagHandler.enableDispatch(form, ""));
            // Delivers a discovered-tag intent holding a mock tag to the form, as the system would
            // during foreground dispatch.
            controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
            assertEventRan();
        } finally {
            CDadosCarregados.nfcTagHandler = null;
        }
    }

    @Test
    public void beaconInRange() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The condition expects the region name in F(0), the beacon's first and second ids in F(1)
        // and F(2), and RSSI -70 in F(5).
        CMyFormDlg form = open("S_(20)", "F(0) = \"dock\" AND F(1) = \"2f234454-cf6d-4a0f-adf2-f4911ba9ffa6\" AND F(2) = \"7\" AND F(5) = -70");
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BeaconScanner scanner = new BeaconScanner();
        // The cast gives the Object that offMain returns for this call the type of init's result;
        // the labels fill F(0), F(1), F(2) and F(5), and empty strings leave the other fields
        // unlabelled.
        int rc = (int) offMain(() -> scanner.init(form, CMyFormDlg.TargetScope.TopestWithEvent, 0, "", CMyFormDlg.TargetScope.TopestWithEvent, 0,
                "F(0)", "F(1)", "F(2)", "", "", "", "", "F(5)", "", "", "", ""));
        assertEquals(scanner.lastError, 0, rc);
        assertEquals(scanner.lastError, 0, scanner.removeRegion("dock", 1, "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", "", "")); // starts ranging, as written
        // id1 and id2 match the region and the condition; RSSI -70 is the value the condition
        // expects in F(5).
        Beacon beacon = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("7").setId3("1").setManufacturer(0x4c)
                .setTxPower(-59).setRssi(-70).setBluetoothAddress("00:11:22:33:44:55").build();
        BeaconManager manager = BeaconManager.getInstanceForApplication(form); // a scan cycle's beacons go to the range notifiers
        // The beacon goes to every ranged region and every notifier, so the condition holds only
        // through the region registered as "dock".
        for (Region region : manager.getRangedRegions()) {
            for (RangeNotifier notifier : manager.getRangingNotifiers()) {
                notifier.didRangeBeaconsInRegion(Arrays.asList(beacon), region);
            }
        }
        assertEventRan();
        scanner.release();
    }

    @Test
    public void lightSensorChange() throws Exception {
        // The event's condition expects the lux value 320.5 in F(0).
        CMyFormDlg form = open("A_(7)", "F(0) = 320.5");
        SensorManager sensors = (SensorManager) form.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // The shadow manager must know the light sensor before startLight can register a listener
        // on it.
        shadowOf(sensors).addSensor(light);
        SensorReader reader = new SensorReader();
        // An empty string means the listener started; 1 and "F(0)" are passed as given.
        assertEquals("", reader.startLight(form, 1, "F(0)"));
        // One reading of 320.5 at timestamp 1 goes to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {320.5f}).setTimestamp(1).build());
        assertEventRan();
        reader.stopLight();
    }
}
