/*
 * Connects PlayBillingManager through the main-thread Handler and checks what happens when nothing
 * has been bought: the purchase query succeeds but returns no products, and acknowledging a
 * product fails with a message.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import app.scanner.StringArrayHolder;
import app.scanner.StringHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayBillingManagerTest {
    @Test
    public void reportsNoPurchase() {
        PlayBillingManager billing = new PlayBillingManager();
        Handler main = new Handler(Looper.getMainLooper());
        // 0 means the connection was started; waitForConnection then waits up to 3000 ms for it to
        // be ready.
        assertEquals(0, billing.startConnection(RuntimeEnvironment.getApplication(), main, false));
        assertTrue(billing.waitForConnection(3000, new StringHolder(""), main));

        StringArrayHolder orders = new StringArrayHolder(null), skus = new StringArrayHolder(null);
        StringArrayHolder products = new StringArrayHolder(null), times = new StringArrayHolder(null);
        // The query succeeds with code 0 but leaves products null when there are no purchases.
        assertEquals(0, billing.queryPurchases(main, PlayBillingManager.ProductType.IN_APP_PRODUCT, 0, orders, skus, products, times));
        assertNull(products.values);
        // Acknowledging a product that was never bought returns -1, and the reason is kept as the
        // last message.
        assertEquals(-1, billing.acknowledgePurchase(main, "full_version"));
        assertEquals("Purchase not found!", billing.getLastMessage());
    }
}
