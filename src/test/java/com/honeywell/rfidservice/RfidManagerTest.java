/*
 * Checks that an RfidManager created through a bound RfidService can open a reader on a module
 * attached to the USB layer and read the module's single tag. The service's binder is registered
 * with the shadow application so that bindService connects in-process. The test then idles the
 * main looper for the manager callback and waits on a latch for onReaderCreated before it reads.
 * unplug detaches the module after each test.
 */
package com.honeywell.rfidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.honeywell.rfidservice.rfid.RfidReader;
import com.honeywell.rfidservice.rfid.TagAdditionData;
import com.honeywell.rfidservice.rfid.TagReadData;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelbero.transport.StandInUhfModule;
import vendor.usb.CommandArgs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RfidManagerTest {
    @After
    public void unplug() {
        // CommandArgs holds the attached module statically, so it is cleared after each test to
        // keep it from reaching later tests.
        CommandArgs.attach(null);
    }

    @Test
    public void aReaderCreatedOnTheUsbSledInventoriesTheModulesTags() throws Exception {
        // The module is an SLR5100 holding one tag with EPC E2000017221101441890ABCD and an RSSI
        // of -48.
        CommandArgs.attach(new StandInUhfModule(StandInUhfModule.Module.SLR5100,
                Arrays.asList(new StandInUhfModule.Tag("E2000017221101441890ABCD", -48, 1))));
        Application app = RuntimeEnvironment.getApplication();
        RfidService service = Robolectric.buildService(RfidService.class).create().get();
        // Without this mapping, bindService would not reach the service; the binder comes from the
        // service's own onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RfidService.class),
                service.onBind(new Intent()));

        // The anonymous callbacks can only capture effectively final locals, so the
        // AtomicReference carries the value back out of the callback.
        final AtomicReference<RfidManager> manager = new AtomicReference<RfidManager>();
        RfidManager.create(app, new RfidManager.CreatedCallback() {
            @Override
            public void onCreated(RfidManager rfidManager) {
                manager.set(rfidManager);
            }
        });
        // onCreated is delivered on the main looper, so idling it here runs the callback before
        // the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.get());
        assertEquals(ConnectionState.STATE_CONNECTED, manager.get().getConnectionState());

        final CountDownLatch created = new CountDownLatch(1);
        final AtomicReference<RfidReader> reader = new AtomicReference<RfidReader>();
        manager.get().addEventListener(new EventListener() {
            public void onDeviceConnected(Object device) {
            }

            public void onDeviceDisconnected(Object device) {
            }

            public void onUsbDeviceAttached(Object device) {
            }

            public void onUsbDeviceDetached(Object device) {
            }

            // A failed creation stores null, which makes the later assertNotNull fail; the latch
            // counts down in both cases so the wait still ends.
            public void onReaderCreated(boolean success, RfidReader r) {
                reader.set(success ? r : null);
                created.countDown();
            }

            public void onRfidTriggered(boolean pressed) {
            }

            public void onTriggerModeSwitched(TriggerMode mode) {
            }

            public void onReceivedFindingTag(int rssi) {
            }
        });
        manager.get().createReader();
        // Reader creation finishes off the test thread, so the test waits for it, but no longer
        // than 20 seconds.
        assertTrue(created.await(20, TimeUnit.SECONDS));
        assertNotNull(reader.get());

        TagReadData[] tags = reader.get().syncRead(TagAdditionData.NONE, 200);
        assertEquals(1, tags.length);
        assertEquals("E2000017221101441890ABCD", tags[0].getEpcHexStr());
        assertEquals(-48, tags[0].getRssi());

        // Turning auto-reconnect on must leave the manager connected.
        manager.get().setAutoReconnect(true);
        assertEquals(ConnectionState.STATE_CONNECTED, manager.get().getConnectionState());
    }
}
