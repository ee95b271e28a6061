/*
 * Checks, under Robolectric with the application context, that turning the Code 39 switch of
 * SymbologyConfig2 on and off is read back by isEnabled and is reported by NativeLib's CRD_Get
 * query as 1 and then 0.
 */
package pelbero.symbology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavex.NativeLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SymbologyConfig2Test {
    @Test
    public void enablingASymbologyIsSavedAndReachesTheDecoder() {
        Context ctx = RuntimeEnvironment.getApplication();
        SymbologyConfig2.Code39Config code39 = new SymbologyConfig2.Code39Config();
        code39.setEnabled(ctx, true);
        assertTrue(code39.isEnabled(ctx));
        // A new NativeLib answers each query, so the setting must reach state beyond any single
        // NativeLib object.
        assertEquals(1, new NativeLib().CRD_Get(1, 111, -1));
        code39.setEnabled(ctx, false);
        assertFalse(code39.isEnabled(ctx));
        assertEquals(0, new NativeLib().CRD_Get(1, 111, -1));
    }
}
