/*
 * Robolectric tests that drive ZebraHud against a StandInHudService bound in place of the HUD
 * service, then check what reaches that service. connect() registers the service for the HUD
 * intent and for binding, starts the hud on a real activity, and idles the main looper so the bind
 * completes before any call. The frame tests decode service.lastFrame and sample its pixels. The
 * brightness test replays a display callback through the callback list the hud registered, and
 * checks what the hud keeps and resends.
 */
package com.symbol.zebrahud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import vendor.hudservice.BooleanHolder;
import vendor.hudservice.HudServiceCallback;
import vendor.hudservice.StandInHudService;

/**
 * Native graphics mode makes Bitmap drawing and decoding produce real pixels, which the pixel
 * checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZebraHudTest {
    @Test
    public void showsMessageAndImageOnTheHud() throws Exception {
        StandInHudService service = new StandInHudService();
        ZebraHud hud = connect(service);

        // The service keeps the last frame it received in lastFrame, so each showX call overwrites
        // what is decoded next.
        byte[] sent = hud.showMessage("Pick", "Aisle 7, shelf 3");
        assertNotNull(sent);
        Bitmap frame = BitmapFactory.decodeByteArray(service.lastFrame, 0, service.lastFrame.length);
        assertEquals(640, frame.getWidth());
        // countBright only counts pixels whose green channel is above 128, so the count is zero
        // unless something light was drawn.
        assertTrue("text drawn on the black frame", countBright(frame) > 0);

        Bitmap red = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        hud.showImage(red);
        frame = BitmapFactory.decodeByteArray(service.lastFrame, 0, service.lastFrame.length);
        // x 320 is half the 640-pixel width, so this point lands in the middle of the frame, where
        // the 64x40 red image is expected. The loose thresholds accept a strong red rather than
        // exactly 0xFFFF0000.
        int centre = frame.getPixel(320, 200);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    @Test
    public void keepsTheBrightnessTheHudReports() throws Exception {
        StandInHudService service = new StandInHudService();
        ZebraHud hud = connect(service);

        // A request of 75 reaches the service as level 2, as the next assertion shows.
        hud.setBrightness(75);
        assertEquals(2, service.brightness);
        // The callbacks field is private, so it is read through reflection. Entry 0 is the
        // callback the hud registered while connecting.
        List<HudServiceCallback> callbacks = ReflectionHelpers.getField(service, "callbacks");
        callbacks.get(0).onDisplay(BooleanHolder.HC_DISP_BRT.value(), "{\"brightness\":2}");
        // The reported brightness is handled on the main looper, so it must be drained before the
        // hud is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Getting 75 back shows the hud keeps the value that was set when the HUD reports the
        // matching level 2, rather than replacing it with something derived from 2.
        assertEquals(75, hud.getBrightness());

        // Setting -1 clears the last value, so a 2 seen afterwards can only come from setDisplayOn
        // resending the kept brightness.
        service.brightness = -1;
        hud.setDisplayOn(true);
        assertEquals(2, service.brightness);
    }

    private static ZebraHud connect(StandInHudService service) {
        // Build.BRAND is a static final field, so it can only be set through reflection, and it is
        // set before the hud starts.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Zebra");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName name = new ComponentName("com.six15.hudservice", "com.six15.hudservice.HudService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        // The package manager resolves the service action to the named component. Without this
        // entry there would be no component to bind.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.six15.hudservice.SERVICE"), info);
        // Binding that component hands `service` to the hud as the connected binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(name, service);

        ZebraHud hud = new ZebraHud();
        hud.onStart(activity);
        // The connection callback is posted to the main looper, so isConnected stays false until
        // it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hud.isConnected());
        return hud;
    }

    private static int countBright(Bitmap b) {
        int n = 0;
        // Only every second pixel in each direction is sampled, a quarter of the frame, which is
        // enough for a non-zero check.
        for (int y = 0; y < b.getHeight(); y += 2)
            for (int x = 0; x < b.getWidth(); x += 2)
                if (Color.green(b.getPixel(x, y)) > 128) n++;
        return n;
    }
}
