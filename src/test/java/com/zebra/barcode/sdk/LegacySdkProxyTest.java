/*
 * Checks how LegacySdkProxy sorts scanners from the scanner SDK by connection mode. A SNAPI
 * scanner is listed as USB and can be connected by id. A normal Bluetooth scanner cannot be
 * connected and raises "Scanner Not Available". A Bluetooth LE scanner is listed among the LE
 * scanners. Each test first detaches every scanner so earlier attachments don't leak in.
 */
package com.zebra.barcode.sdk;

import static org.junit.Assert.assertEquals;

import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegacySdkProxyTest {
    @Test
    public void listsUsbScannersAndConnectsOne() throws Exception {
        SDKHandler.detachAll();
        SDKHandler.attach(new DCSScannerInfo(7, "DS2278", "S/N 123"), DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
        SDKHandler.attach(new DCSScannerInfo(8, "RS5100", "S/N 456"), DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        LegacySdkProxy.init(RuntimeEnvironment.getApplication());
        LegacySdkProxy proxy = new LegacySdkProxy(RuntimeEnvironment.getApplication());

        // Of the two attached scanners only the SNAPI one counts as USB.
        List<BarcodeScannerInfo> usb = proxy.getUsbScanners();
        assertEquals(1, usb.size());
        assertEquals(BarcodeScannerType.USB, usb.get(0).getBarcodeScannerType());
        // The serial number maps back to the id the scanner was attached with.
        assertEquals(7, proxy.getScannerId("S/N 123"));
        proxy.connect(7);
        try {
            proxy.connect(8);
        } catch (BarcodeScannerSdkException e) {
            assertEquals("Scanner Not Available", e.getMessage());
            // Returning here passes the test; reaching the throw below means connect(8) succeeded.
            return;
        }
        throw new AssertionError("a scanner out of reach connected");
    }

    @Test
    public void listsBluetoothLeScannersTaggedAsLe() throws Exception {
        SDKHandler.detachAll();
        SDKHandler.attach(new DCSScannerInfo(9, "CS6080", "S/N 789"), DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);
        LegacySdkProxy.init(RuntimeEnvironment.getApplication());
        LegacySdkProxy proxy = new LegacySdkProxy(RuntimeEnvironment.getApplication());

        List<BarcodeScannerInfo> le = proxy.getBluetoothLeScanners();
        assertEquals(1, le.size());
        assertEquals(9, le.get(0).getId());
        assertEquals(BarcodeScannerType.BLUETOOTH_LE, le.get(0).getBarcodeScannerType());
    }
}
