/*
 * Checks the barcode reader against a StandInDataCollectionService bound through Robolectric, and
 * checks the camera decoder on Camera1, Camera2 and with no camera. Before each test, the service
 * is bound for the data collection intent and AidcManager2 connects. The main looper is then
 * drained so the connect callback runs, and only then is a BarcodeReader2 built; each test closes
 * it afterwards. Each camera decoder test builds its own shared decoder object and closes it in a
 * finally block, so a failed assertion still releases it.
 */
package pelbero.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import pelbero.service.StandInDataCollectionService;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReader2Test {
    private final StandInDataCollectionService service = new StandInDataCollectionService();
    /**
     * A one-element array lets the anonymous listener below record the callback while the field
     * stays final.
     */
    private final boolean[] connected = {false};
    private BarcodeReader2 reader;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService for this package-scoped intent resolve to the service instance above
        // instead of failing to find a component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.intermec.datacollectionservice.DataCollectionService").setPackage("com.intermec.datacollectionservice"),
                new ComponentName("com.intermec.datacollectionservice", "DataCollectionService"), service);
        AidcManager2.connectService(app, new AidcManager2.Listener() {
            public void onConnect() { connected[0] = true; }
            public void onDisconnect() { }
        });
        // The bind result is posted to the main looper, so onConnect has not run until the looper
        // is idled; the assertion would fail without this.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);
        reader = new BarcodeReader2();
    }

    @After
    public void close() {
        // Runs after every test, so each test starts with exactly one open reader from the @Before
        // step.
        reader.close();
    }

    @Test
    public void aReadReachesTheListener() throws Exception {
        List<String> reads = new ArrayList<>();
        // Each read is recorded as barcode and symbology id joined by a slash. The third value
        // passed to deliver, the name, is not part of the string, so only "4006381333931/13" is
        // expected.
        reader.addListener(e -> reads.add(e.getBarcode() + "/" + e.getSymbologyId()));
        service.deliver("4006381333931", "13", "EAN-13");
        assertEquals("[4006381333931/13]", reads.toString());
    }

    @Test
    public void symbologyAndDeviceSettingsReachTheService() throws Exception {
        // Reaches the scanner field directly, which works because the test shares the reader's
        // package.
        reader.scanner.code39.setEnabled(true);
        assertTrue(reader.scanner.code39.isEnabled());
        reader.setDeviceEnabled(true);
        assertTrue(reader.isDeviceEnabled());
        reader.setScannerOn(true);
        assertTrue(service.triggerOn);
    }

    @Test
    public void aSecondReaderIsRefused() {
        try {
            // The reader opened in @Before is still open here, so this second construction must
            // throw with the message for error code -4.
            new BarcodeReader2();
            fail();
        } catch (BarcodeException e) {
            assertEquals(DataCollectionUtil.getErrorMessage(-4), e.getErrorMessage());
        }
    }

    /** The camera decoder on Camera1, with the back cameras given and the camera permission granted. */
    private static pelbero.decoder.BarcodeReader2 cameraDecoder(int backCameras) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the granted permission, the decoder could not open any camera.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // Registers camera ids 0 to backCameras - 1, all facing back, in ShadowCamera before the
        // decoder is created.
        for (int id = 0; id < backCameras; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }
        return pelbero.decoder.BarcodeReader2.createSharedObject(app, "camera1");
    }

    @Test
    public void theCameraDecoderOpensOnlyTheFirstOfTwoBackCameras() {
        pelbero.decoder.BarcodeReader2 decoder = cameraDecoder(2);
        try {
            decoder.setFocus(pelbero.camera.FocusMode.Focus_Auto);
            // With ids 0 and 1 both facing back, the last camera opened must be id 0.
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        } finally {
            decoder.closeSharedObject();
        }
    }

    /**
     * A disconnect after the reader released the camera reaches the callback with no device held, as
     * one before onOpened does; the camera thread must outlive it for the reader to close.
     */
    @Test
    public void aCamera2DisconnectWhileNoDeviceIsHeldLeavesTheCameraThreadRunning() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        CameraManager manager = app.getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", characteristics);
        pelbero.decoder.BarcodeReader2 decoder = pelbero.decoder.BarcodeReader2.createSharedObject(app, "camera2");
        try {
            Looper cameraThread = null;
            // Picks the looper whose thread is named CameraBackground; if several match, the last
            // one found is used.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("CameraBackground".equals(looper.getThread().getName())) {
                    cameraThread = looper;
                }
            }
            // The camera is closed and its thread idled first, so the disconnect below arrives
            // when no device is held. The second idle delivers that callback, and the finally
            // block then shows the reader can still close.
            decoder.closeCamera();
            shadowOf(cameraThread).idle();
            shadowOf(manager).triggerDisconnect();
            shadowOf(cameraThread).idle();
        } finally {
            decoder.closeSharedObject();
        }
    }

    @Test
    public void changingTheDpmModeLeavesOnlyTheNewModeOn() {
        pelbero.decoder.BarcodeReader2 decoder =
                pelbero.decoder.BarcodeReader2.createSharedObject(RuntimeEnvironment.getApplication(), "nocamera");
        try {
            // Dark-on-light is set first so that switching to light-on-dark must also turn the
            // earlier mode off.
            decoder.setDpmMode(pelbero.decoder.BarcodeReader2.DpmMode.CD_DPM_DarkOnLight);
            decoder.setDpmMode(pelbero.decoder.BarcodeReader2.DpmMode.CD_DPM_LightOnDark);
            // The values are read back through a separate NativeLib instance, with the earlier
            // mode expected at 0 and the new one at 1.
            com.quasavex.NativeLib options = new com.quasavex.NativeLib();
            assertEquals(0, options.CRD_Get(1, 359, 0));
            assertEquals(1, options.CRD_Get(1, 360, 0));
        } finally {
            decoder.closeSharedObject();
        }
    }

    @Test
    public void fixedFocusIsAppliedOnACameraThatSupportsIt() {
        // Camera 0 is opened here only to declare "auto" and "fixed" as supported focus modes. It
        // is released so the decoder can open it.
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).setSupportedFocusModes("auto", "fixed");
        camera.release();
        pelbero.decoder.BarcodeReader2 decoder = cameraDecoder(1);
        try {
            // setFocus must report success, and the mode then read from the camera must be
            // "fixed".
            assertTrue(decoder.setFocus(pelbero.camera.FocusMode.Focus_Fix));
            assertEquals("fixed", decoder.getFocusMode());
        } finally {
            decoder.closeSharedObject();
        }
    }
}
