/*
 * Wraps the Play Billing client library so that callers on another thread can make blocking calls
 * and get plain arrays, holders and integer codes back. startConnection builds the client and
 * begins connecting, and waitForConnection polls until the setup callback marks the connection
 * CONNECTED. The query, acknowledge, consume and purchase methods then each issue an asynchronous
 * request and block on a private flag and lock until its listener fires. connectionState,
 * lastMessage, the SKU cache and the purchase-update fields are shared between the calling thread
 * and the listener callbacks. Failures return a negative code and leave their text in lastMessage.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.scanner.Callback;
import pelbero.util.DoubleArrayHolder;
import app.scanner.StringArrayHolder;
import app.scanner.StringHolder;
import pelbero.billing.AcknowledgeListener;
import pelbero.billing.AcknowledgeParams;
import pelbero.billing.BillingStateListener;
import pelbero.billing.ConsumeListener;
import pelbero.billing.ConsumeParams;
import pelbero.billing.PurchaseQueryListener;
import pelbero.billing.PurchaseUpdateListener;
import pelbero.billing.QueryPurchasesParams;
import pelbero.billing.SkuDetailsListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

//the purpose of this class is to wrap Google Play billing api calls
public class PlayBillingManager implements BillingStateListener, PurchaseUpdateListener {
    /**
     * Holds the text of the most recent failure. The public methods return only a numeric code and
     * put the detail here. Listener callbacks on other threads also write it.
     */
    private String lastMessage = "";
    /**
     * Only waitForConnection reports this value. startConnection presets it, and the setup and
     * disconnect callbacks overwrite it with the latest failure reason.
     */
    private String connectionError = "";

    /**
     * Created by startConnection and set to null by endConnection. The NOT_INITIALIZED checks at
     * the top of the public methods are what stop calls on it before startConnection has run.
     */
    com.android.billingclient.api.a billingClient = null;
    /**
     * Moves from NOT_INITIALIZED to CONNECTING in startConnection. The callbacks and
     * waitForConnection then move it between CONNECTING, CONNECTED and DISCONNECTED. It never
     * returns to NOT_INITIALIZED.
     */
    private ConnectionState2 connectionState = ConnectionState2.NOT_INITIALIZED;
    /**
     * Allows a single automatic reconnect after a failure that happens outside waitForConnection.
     * It is cleared when used and set to true again on a successful setup and in startConnection.
     */
    private boolean retryOnDisconnect = true;
    /**
     * True only while waitForConnection is polling. While it is set, both callbacks reconnect
     * after every failure instead of only once.
     */
    private boolean waitingForConnection = false;

    /**
     * Maps each product id from a details query to the string that launchPurchaseFlow turns back
     * into a SkuDetails. The listener thread writes to it through Hashtable's synchronized
     * methods. startConnection replaces it with an empty table.
     */
    Hashtable skuDetailsById = new Hashtable();

    /**
     * Connection lifecycle as tracked locally. The public methods require CONNECTED before
     * touching billingClient.
     */
    private enum ConnectionState2 {
        NOT_INITIALIZED,
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Selects the "inapp" or "subs" type string sent with each query.
     */
    public enum ProductType {
        IN_APP_PRODUCT,
        SUBSCRIPTION
    }

    /**
     * Hand-off from onPurchasesUpdated to the blocked launchPurchaseFlow. The callback stores
     * lastBillingResult and lastPurchases first and then sets this flag, so a waiter that sees
     * true also sees both values.
     */
    final AtomicBoolean purchaseUpdateReceived = new AtomicBoolean(false);
    final Object updateLock = new Object();
    com.android.billingclient.api.d lastBillingResult = null;
    List lastPurchases = null;

    /**
     * Read this after any method returns a non-zero code. It is not cleared on success.
     */
    public String getLastMessage() {
        return lastMessage;
    }

    /**
     * Maps an integer result code to a fixed message. For example, 8 gives the not-owned text,
     * while a value such as 12 falls through to the "Unknown error" text built with
     * CUtil.IntToString of the code.
     */
    private static String describeResponseCode(int responseCode) {

        switch (responseCode) {
            case -3:
                return "The request has reached the maximum timeout before Google Play responds.";
            case -2:
                return "Requested feature is not supported by Play Store on the current device.";
            case -1:
                return "Play Store service is not connected now - potentially transient state.";
            case 0:
                return "Success";
            case 1:
                return "User pressed back or canceled a dialog.";
            case 2:
                return "Network connection is down.";
            case 3:
                return "Billing API version is not supported for the type requested.";
            case 4:
                return "Requested product is not available for purchase.";
            case 5:
                return "Invalid arguments provided to the API.";
            case 6:
                return "Fatal error during the API action.";
            case 7:
                return "Failure to purchase since item is already owned.";
            case 8:
                return "Failure to consume since item is not owned.";

        }
        return "Unknown error (" + CUtil.IntToString(responseCode) + ")!";
    }

    /**
     * Queries product details and copies each field into parallel arrays, so that index i of every
     * output describes the same product. It also caches each product's string for
     * launchPurchaseFlow. Returns 0 on success, -13 when not connected, and -1 on an error code or
     * exception.
     */
    public int querySkuDetails(Handler handler, ProductType productType,
                               String[] productIds,
                               StringArrayHolder skusOut,
                               StringArrayHolder titlesOut,
                               StringArrayHolder descriptionsOut,
                               DoubleArrayHolder pricesOut,
                               StringArrayHolder priceStringsOut,
                               StringArrayHolder currencyCodesOut,
                               StringArrayHolder pricingPhaseJsonOut) {

        // All five request methods run the same three checks in order. NOT_INITIALIZED comes first
        // so the caller is told to initialize rather than only that the service is not connected.
        if (connectionState == ConnectionState2.NOT_INITIALIZED) {
            lastMessage = "Billing not initialized.\r\nCall Initialize() first!";
            return -13;
        }

        if (connectionState != ConnectionState2.CONNECTED) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        // Even when the local state says CONNECTED, the client itself is asked again, because the
        // state field can lag behind a dropped connection.
        if (!isBillingReady(handler)) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        IntResult res = new IntResult(0);
        try {
            final com.android.billingclient.api.e.a qPrms = com.android.billingclient.api.e.c();
            // IN_APP_PRODUCT sends "inapp". Every other value sends "subs".
            qPrms.c(productType == ProductType.IN_APP_PRODUCT ? "inapp" : "subs");

            // A null or empty productIds leaves the id list unset on the builder, so the request
            // goes out without ids.
            if (productIds != null && productIds.length > 0) {
                final List skuList = new ArrayList();
                for (String productId : productIds) {
                    skuList.add(productId);
                }
                qPrms.b(skuList);
            }

            // A local flag and lock per call, so that concurrent queries do not wake each other.
            final AtomicBoolean gotSkuDetails = new AtomicBoolean(false);
            final Object syncObj = new Object();

            com.android.billingclient.api.e sPrms = qPrms.a();
            // Unlike queryPurchases, this request is issued directly on the calling thread and not
            // posted through the handler.
            billingClient.h(sPrms, new SkuDetailsListener() {
                @Override
                public void onSkuDetailsResponse(com.android.billingclient.api.d responseCode, List skuDetailsList) {
                    // Only code 0 fills the outputs. Any other code leaves every holder as it was
                    // and makes the method return -1.
                    if (responseCode.b() == 0) {
                        String[] skusDetailsSkus = null;
                        String[] skusDetailsTitles = null;
                        String[] skusDetailsDescriptions = null;
                        double[] skusDetailsPrices = null;
                        String[] skusDetailsPriceStrings = null;
                        String[] skusDetailsCurrencyCodes = null;
                        String[] skusDetailsPricingPhaseJson = null;

                        // A successful response with a null or empty list leaves all seven arrays
                        // null. Each non-null holder then receives null, and the method still
                        // returns 0.
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            skusDetailsSkus = new String[skuDetailsList.size()];
                            skusDetailsTitles = new String[skuDetailsList.size()];
                            skusDetailsDescriptions = new String[skuDetailsList.size()];
                            skusDetailsPrices = new double[skuDetailsList.size()];
                            skusDetailsPriceStrings = new String[skuDetailsList.size()];
                            skusDetailsCurrencyCodes = new String[skuDetailsList.size()];
                            skusDetailsPricingPhaseJson = new String[skuDetailsList.size()];

                            int index = 0;
                            for (Object skuObj : skuDetailsList) {
                                SkuDetails skuDetailsEntry = (SkuDetails) skuObj;
                                skusDetailsSkus[index] = skuDetailsEntry.f();
                                skusDetailsTitles[index] = skuDetailsEntry.h();
                                skusDetailsDescriptions[index] = skuDetailsEntry.a();
                                //price micros to double
                                skusDetailsPrices[index] = ((double) skuDetailsEntry.d()) / 1000000.0d;
                                skusDetailsPriceStrings[index] = skuDetailsEntry.e();
                                skusDetailsCurrencyCodes[index] = skuDetailsEntry.c();
                                skusDetailsPricingPhaseJson[index] = skuDetailsEntry.g();
                                // Caches the f() value as key and the b() value as the stored
                                // string. launchPurchaseFlow later reads the entry back by product
                                // id.
                                skuDetailsById.put(skuDetailsEntry.f(), skuDetailsEntry.b());
                                index++;
                            }
                        }

                        // Every holder is optional. launchPurchaseFlow passes all nulls so that
                        // the query only fills the cache.
                        if (skusOut != null)
                            skusOut.values = skusDetailsSkus;
                        if (titlesOut != null)
                            titlesOut.values = skusDetailsTitles;
                        if (descriptionsOut != null)
                            descriptionsOut.values = skusDetailsDescriptions;
                        if (pricesOut != null)
                            pricesOut.values = skusDetailsPrices;
                        if (priceStringsOut != null)
                            priceStringsOut.values = skusDetailsPriceStrings;
                        if (currencyCodesOut != null)
                            currencyCodesOut.values = skusDetailsCurrencyCodes;
                        if (pricingPhaseJsonOut != null)
                            pricingPhaseJsonOut.values = skusDetailsPricingPhaseJson;

                    } else {
                        // Written on the listener's thread. The caller reads it after the wait
                        // loop below ends.
                        lastMessage = describeResponseCode(responseCode.b());
                        res.value = -1;
                    }
                    // The flag is set before notify, so a notify sent before the caller reaches
                    // wait is not lost. The loop re-checks the flag every second.
                    gotSkuDetails.set(true);
                    synchronized (syncObj) {
                        syncObj.notify();
                    }
                } //onSkuDetailsResponse
            });

            // Polls in one-second slices with no overall limit, so the call returns only once the
            // listener has fired. Interrupts are ignored and the loop continues.
            while (!gotSkuDetails.get()) {
                // Wait on notification.
                synchronized (syncObj) {
                    try {
                        syncObj.wait(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception while building or sending the request yields -1 with the exception
            // text, and no holders are touched.
            lastMessage = CUtil.exceptionToString(ex);
            return -1;
        }

        return res.value;
    }


    /**
     * Runs billingClient.d() through CUtil.runOnHandler and reads the stored value as soon as that
     * call returns. If the callback has not run by then, the initial false is returned.
     */
    private boolean isBillingReady(Handler handler) {
        final AtomicBoolean isReady = new AtomicBoolean(false);

        CUtil.runOnHandler(true, handler, new Callback() {
            @Override
            public void run() {
                isReady.set(billingClient.d());
            }
        });

        return isReady.get();
    }

    /**
     * Lists purchases of one product type and returns rows as four parallel arrays, one row per
     * item in each purchase's c() list. All four holders must be non-null because they are written
     * without checks. Returns 0 on success, -13 when not connected, and -1 on timeout or a failed
     * response.
     */
    public int queryPurchases(Handler handler,
                              ProductType productType,
                              int filter,
                              StringArrayHolder orderIdsOut,
                              StringArrayHolder skusOut,
                              StringArrayHolder productIdsOut,
                              StringArrayHolder purchaseTimesOut) {

        if (connectionState == ConnectionState2.NOT_INITIALIZED) {
            lastMessage = "Billing not initialized.\r\nCall Initialize() first!";
            return -13;
        }

        if (connectionState != ConnectionState2.CONNECTED) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        if (!isBillingReady(handler)) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        final ResultHolder respCode = new ResultHolder(null);
        final ResultHolder respPurchases = new ResultHolder(null);
        final AtomicBoolean gotPurchases = new AtomicBoolean(false);

        final Object syncObj = new Object();

        // The query is issued on the handler's thread. Its result comes back through the holders
        // and flag below.
        CUtil.runOnHandler(true, handler, new Callback() {
            @Override
            public void run() {
                billingClient.g(QueryPurchasesParams.a().b((productType == ProductType.SUBSCRIPTION ? "subs" : "inapp")).a(), new PurchaseQueryListener() {
                    @Override
                    public void onPurchasesQueried(com.android.billingclient.api.d responseCode, List purchases) {
                        respCode.value = responseCode;
                        respPurchases.value = purchases;
                        gotPurchases.set(true);
                        //notify waiter
                        synchronized (syncObj) {
                            syncObj.notify();
                        }
                    }
                });
            }
        });//.runOnHandler

        // A single wait of up to 20 s. The flag is checked afterwards, so a result that has
        // already arrived is accepted, and a missing one is reported as a timeout.
        synchronized (syncObj) {
            try {
                syncObj.wait(20000);
                if (!gotPurchases.get())
                    throw new InterruptedException("Timeout");
            } catch (InterruptedException ex) {
                lastMessage = "Timeout waiting to retrieve purchase information from server!";
                return -1;
            }
        }

        // Guards against the flag being set without a response object.
        if (respCode.value == null) {
            lastMessage = "Unable to retrieve purchase information from server!";
            return -1;
        }

        com.android.billingclient.api.d billingResult = (com.android.billingclient.api.d) respCode.value;
        if (billingResult.b() != 0) {
            lastMessage = "Unable to retrieve purchase information from server!";
            return -1;
        }

        List purchases = (List) respPurchases.value;
        // A null list is treated like an empty one, which gives the all-null outputs below.
        int len = (purchases == null ? 0 : purchases.size());

        ArrayList orderIds = new ArrayList();
        ArrayList skus = new ArrayList();
        ArrayList productIds = new ArrayList();
        ArrayList purchaseTimes = new ArrayList();

        if (len > 0) {
            for (Object objPurchase : purchases) {
                Purchase result = (Purchase) objPurchase;

                // Entries whose d() is not 1 are kept unless filter is 3. Entries whose d() is 1
                // are kept only for filter 1 when h() is true, or for filter 2 when h() is false,
                // and are dropped for any other filter value.
                if (result.d() != 1) { // not in purchased state
                    if (filter == 3) {
                        continue;
                    }
                } else if (filter == 1) {
                    if (!result.h()) { // not acknowledged
                        continue;
                    }
                } else if (filter != 2 || result.h()) {
                    continue;
                }
                // A purchase whose c() list has two entries produces two rows that share the same
                // a() and f() values but have different productIds entries.
                List skuList = result.c();
                for (Object skuObj : skuList) {
                    String sku = (String) skuObj;
                    orderIds.add(result.a());
                    skus.add(result.f());
                    productIds.add(sku);
                    Calendar cal = Calendar.getInstance();
                    // e() is used as epoch milliseconds, and CUtil.formatTimestamp turns it into
                    // the text stored for the row.
                    cal.setTimeInMillis(result.e());
                    purchaseTimes.add(CUtil.formatTimestamp(cal, true));
                }
            } // For each purchase
        }
        // No matching rows gives null in all four holders, not empty arrays.
        if (orderIds.isEmpty()) {
            orderIdsOut.values = null;
            skusOut.values = null;
            productIdsOut.values = null;
            purchaseTimesOut.values = null;
        } else {
            orderIdsOut.values = (String[]) orderIds.toArray(new String[orderIds.size()]);
            skusOut.values = (String[]) skus.toArray(new String[skus.size()]);
            productIdsOut.values = (String[]) productIds.toArray(new String[productIds.size()]);
            purchaseTimesOut.values = (String[]) purchaseTimes.toArray(new String[purchaseTimes.size()]);
        }
        return 0;
    }


    /**
     * Finds the purchase whose f() equals sku, first among subscriptions and then among in-app
     * products, and acknowledges it if h() is false. Returns 0 on success or when no acknowledge
     * was needed, -13 when not connected, and -1 on timeout, query failure, acknowledge failure or
     * no match.
     */
    public int acknowledgePurchase(final Handler handler, final String sku) {
        if (connectionState == ConnectionState2.NOT_INITIALIZED) {
            lastMessage = "Billing not initialized.\r\nCall Initialize() first!";
            return -13;
        }

        if (connectionState != ConnectionState2.CONNECTED) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        if (!isBillingReady(handler)) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        // Pass 0 queries "subs" and pass 1 queries "inapp". A timeout or failed query in pass 0
        // returns -1 at once, without trying in-app purchases.
        for (int loop = 0; loop < 2; loop++) { // 0-subs; 1-inapp
            final int timesLooped = loop;

            // Fresh holders, flag and lock for each pass, so a late reply from pass 0 cannot
            // satisfy the wait in pass 1.
            final ResultHolder respCode = new ResultHolder(null);
            final ResultHolder respPurchases = new ResultHolder(null);
            final AtomicBoolean gotPurchases = new AtomicBoolean(false);

            final Object syncObj = new Object();

            CUtil.runOnHandler(true, handler, new Callback() {
                @Override
                public void run() {
                    billingClient.g(QueryPurchasesParams.a().b((timesLooped == 0 ? "subs" : "inapp")).a(), new PurchaseQueryListener() {
                        @Override
                        public void onPurchasesQueried(com.android.billingclient.api.d responseCode, List purchases) {
                            respCode.value = responseCode;
                            respPurchases.value = purchases;
                            gotPurchases.set(true);
                            //notify waiter
                            synchronized (syncObj) {
                                syncObj.notify();
                            }
                        }
                    });
                }
            });

            synchronized (syncObj) {
                try {
                    syncObj.wait(20000);
                    if (!gotPurchases.get())
                        throw new InterruptedException("Timeout");
                } catch (InterruptedException ex) {
                    lastMessage = "Timeout waiting to retrieve purchase information from server!";
                    return -1;
                }
            }

            if (respCode.value == null) {
                lastMessage = "Unable to retrieve purchase information from server!";
                return -1;
            }

            com.android.billingclient.api.d billingResult = (com.android.billingclient.api.d) respCode.value;
            if (billingResult.b() != 0) {
                lastMessage = "Unable to retrieve purchase information from server!";
                return -1;
            }

            List purchases = (List) respPurchases.value;
            int len = (purchases == null ? 0 : purchases.size());
            if (len > 0) {
                for (Object objPurchase : purchases) {
                    Purchase result = (Purchase) objPurchase;
                    // Exact, case-sensitive match on f(). The first match ends the method through
                    // the return below, whether or not an acknowledge was sent.
                    if (result.f().equals(sku)) {
                        //found the purchase
                        IntResult ackResult = new IntResult(0);
                        // When h() is already true, no request is sent and ackResult stays 0.
                        if (!result.h()) {

                            AcknowledgeParams acknowledgeParams =
                                    AcknowledgeParams.b()
                                            .b(sku)
                                            .a();

                            final AtomicBoolean gotAck = new AtomicBoolean(false);
                            final Object ackSyncObject = new Object();

                            AcknowledgeListener listener = new AcknowledgeListener() {
                                @Override
                                public void onAcknowledged(com.android.billingclient.api.d responseCode) {

                                    if (responseCode.b() != 0) {
                                        lastMessage = "Unable to send purchase acknowledge to the server!";
                                        ackResult.value = -1;
                                    }
                                    gotAck.set(true);
                                    //notify waiter
                                    synchronized (ackSyncObject) {
                                        ackSyncObject.notify();
                                    }
                                }
                            };
                            billingClient.a(acknowledgeParams, listener);

                            // Waits with no overall limit until the acknowledge listener fires,
                            // polling each second.
                            while (!gotAck.get()) {
                                // Wait on notification.
                                synchronized (ackSyncObject) {
                                    try {
                                        ackSyncObject.wait(1000);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }
                        return ackResult.value;
                    }
                }
            }
        }

        // Reached only after both lists were fetched and neither had a purchase matching sku.
        lastMessage = "Purchase not found!";
        return -1;
    }


    /**
     * Like acknowledgePurchase, but it sends a consume request for the first purchase whose f()
     * equals sku, whatever its h() state. Returns 0 on success, -13 when not connected, and -1 on
     * timeout, query failure, consume failure or no match.
     */
    public int consumePurchase(final Handler handler, final String sku) {
        if (connectionState == ConnectionState2.NOT_INITIALIZED) {
            lastMessage = "Billing not initialized.\r\nCall Initialize() first!";
            return -13;
        }

        if (connectionState != ConnectionState2.CONNECTED) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        if (!isBillingReady(handler)) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        for (int loop = 0; loop < 2; loop++) { // 0-subs; 1-inapp
            final int timesLooped = loop;

            final ResultHolder respCode = new ResultHolder(null);
            final ResultHolder respPurchases = new ResultHolder(null);
            final AtomicBoolean gotPurchases = new AtomicBoolean(false);

            final Object syncObj = new Object();

            CUtil.runOnHandler(true, handler, new Callback() {
                @Override
                public void run() {
                    billingClient.g(QueryPurchasesParams.a().b((timesLooped == 0 ? "subs" : "inapp")).a(), new PurchaseQueryListener() {
                        @Override
                        public void onPurchasesQueried(com.android.billingclient.api.d responseCode, List purchases) {
                            respCode.value = responseCode;
                            respPurchases.value = purchases;
                            gotPurchases.set(true);
                            //notify waiter
                            synchronized (syncObj) {
                                syncObj.notify();
                            }
                        }
                    });
                }
            });

            synchronized (syncObj) {
                try {
                    syncObj.wait(20000);
                    if (!gotPurchases.get())
                        throw new InterruptedException("Timeout");
                } catch (InterruptedException ex) {
                    lastMessage = "Timeout waiting to retrieve purchase information from server!";
                    return -1;
                }
            }

            if (respCode.value == null) {
                lastMessage = "Unable to retrieve purchase information from server!";
                return -1;
            }

            com.android.billingclient.api.d billingResult = (com.android.billingclient.api.d) respCode.value;
            if (billingResult.b() != 0) {
                lastMessage = "Unable to retrieve purchase information from server!";
                return -1;
            }

            List purchases = (List) respPurchases.value;
            int len = (purchases == null ? 0 : purchases.size());
            if (len > 0) {
                for (Object purchaseObj : purchases) {
                    Purchase result = (Purchase) purchaseObj;
                    if (result.f().equals(sku)) {
                        //found the purchase
                        IntResult ackResult = new IntResult(0);

                        // Unlike acknowledgePurchase, there is no h() check here, so a consume is
                        // sent for any match.
                        ConsumeParams ackparams =
                                ConsumeParams.b()
                                        .b(sku)
                                        .a();

                        final AtomicBoolean gotAck = new AtomicBoolean(false);
                        final Object ackSyncObject = new Object();

                        ConsumeListener listener = new ConsumeListener() {
                            @Override
                            public void onConsumeResponse(com.android.billingclient.api.d responseCode, String strPurchaseToken) {
                                // On failure the message gets the base text, the described code
                                // and, when the match came from pass 0, the subscription note.
                                // Example: code 8 in pass 1 gives the base text followed by the
                                // not-owned text.
                                if (responseCode.b() != 0) {
                                    lastMessage = "Unable to send purchase consume to the server!";
                                    lastMessage += "\r\n" + PlayBillingManager.describeResponseCode(responseCode.b());
                                    if (timesLooped == 0)
                                        lastMessage += "\r\nSubscriptions cannot be consumed!";
                                    ackResult.value = -1;
                                }
                                gotAck.set(true);
                                //notify waiter
                                synchronized (ackSyncObject) {
                                    ackSyncObject.notify();
                                }
                            }
                        };
                        billingClient.b(ackparams, listener);

                        // Waits with no overall limit until the consume listener fires.
                        while (!gotAck.get()) {
                            // Wait on notification.
                            synchronized (ackSyncObject) {
                                try {
                                    ackSyncObject.wait(1000);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                        return ackResult.value;
                    }
                }
            }
        }

        lastMessage = "Purchase not found!";
        return -1;
    }

    /**
     * Listener for purchase results. The stored values are read by launchPurchaseFlow once its
     * wait loop sees purchaseUpdateReceived.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d responseCode, List purchases) {
        // Save the purchase result for the waiting purchase flow
        lastBillingResult = responseCode;
        // Both fields are written before the flag is set, which gives the waiting thread a
        // complete pair.
        lastPurchases = purchases;
        purchaseUpdateReceived.set(true);
        //notify waiter

        synchronized (updateLock) {
            updateLock.notify();
        }
    }

    /**
     * On success, marks CONNECTED and re-arms the single retry. On failure, records the reason and
     * reconnects, either every time while waitForConnection runs or once otherwise. Example: a
     * first failure outside waitForConnection sets CONNECTING and retries. A second failure finds
     * retryOnDisconnect false and stays DISCONNECTED.
     */
    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.d responseCode) {
        if (responseCode.b() == 0) {
            connectionState = ConnectionState2.CONNECTED;
            retryOnDisconnect = true; // reset for next time
        } else {
            connectionError = describeResponseCode(responseCode.b());
            connectionState = ConnectionState2.DISCONNECTED;
            // While waitForConnection is polling, every failure triggers another billingClient.i
            // call with this listener.
            if (waitingForConnection) {
                connectionState = ConnectionState2.CONNECTING;
                billingClient.i(this);
            } else if (retryOnDisconnect) {
                // Retry, but only one time
                connectionState = ConnectionState2.CONNECTING;
                retryOnDisconnect = false;
                billingClient.i(this);
            }
        }
    }

    /**
     * Same retry rule as a failed setup: unlimited retries while waitForConnection polls,
     * otherwise one. With no retry left the state stays DISCONNECTED, and the request methods
     * return -13 until a reconnect succeeds.
     */
    @Override
    public void onBillingServiceDisconnected() {
        connectionError = "Connection lost!";
        connectionState = ConnectionState2.DISCONNECTED;

        if (waitingForConnection) {
            connectionState = ConnectionState2.CONNECTING;
            billingClient.i(this);
        } else if (retryOnDisconnect) {
            // Retry, but only one time
            connectionState = ConnectionState2.CONNECTING;
            retryOnDisconnect = false;
            billingClient.i(this);
        }
    }

    /**
     * Builds the client with this object as its listener, resets the cache and retry state, and
     * starts connecting. Returns -1 only if building threw and the handler callback recorded it
     * before the value is read. Otherwise it returns 0 without waiting for the connection, so
     * callers follow it with waitForConnection.
     */
    public int startConnection(final Context androidContext, Handler handler, final boolean pendingPurchases) {
        final IntResult result = new IntResult(0);
        CUtil.runOnHandler(true, handler, new Callback() {
            @Override
            public void run() {
                try {
                    // The two branches differ only in the extra b() call in the builder chain.
                    if (pendingPurchases) {
                        billingClient = com.android.billingclient.api.a.f(androidContext)
                                .c(PlayBillingManager.this)
                                .b()
                                .a();

                    } else {
                        billingClient = com.android.billingclient.api.a.f(androidContext)
                                .c(PlayBillingManager.this)
                                .a();
                    }
                    // A new client starts with an empty cache, so launchPurchaseFlow queries
                    // details again for each product.
                    skuDetailsById = new Hashtable();

                    // These are set before billingClient.i, so a callback that fires at once finds
                    // retryOnDisconnect already re-armed.
                    connectionState = ConnectionState2.CONNECTING;
                    retryOnDisconnect = true;
                    // Preset so that waitForConnection reports a timeout if neither callback
                    // arrives before it gives up.
                    connectionError = "Timeout waiting for connection";
                    billingClient.i(PlayBillingManager.this);

                } catch (Exception ex) {
                    lastMessage = CUtil.exceptionToString(ex);
                    result.value = -1;
                }
            } //.run
        }); //.runOnHandler
        return result.value;

    }

    /**
     * Blocks for up to millis, polling connectionState, and returns true once it is CONNECTED. On
     * false, errMsg gets the not-initialized text or connectionError. errMsg may be null.
     */
    public boolean waitForConnection(int millis, StringHolder errMsg, Handler handler) {
        if (errMsg != null)
            errMsg.value = "";

        if (connectionState == ConnectionState2.NOT_INITIALIZED) {
            if (errMsg != null)
                errMsg.value = "Billing not initialized.\r\nCall Initialize() first!";
            return false;
        }

        // A CONNECTED state is trusted only if the client also reports ready. Otherwise the state
        // is downgraded and the loop below reconnects.
        if (connectionState == ConnectionState2.CONNECTED) {
            if (isBillingReady(handler)) // Check again just in case
                return true;
            else
                connectionState = ConnectionState2.DISCONNECTED;
        }

        // Makes both callbacks keep reconnecting for as long as this loop runs.
        waitingForConnection = true;
        // Example: millis 1200 sleeps 500, 500 and then 200, and the slice becomes 0 and ends the
        // loop. A millis of zero or less skips the loop and returns false at once.
        int iterationTime = Math.min(millis, 500);
        while (iterationTime > 0) {
            CUtil.sleep(iterationTime);
            if (connectionState == ConnectionState2.CONNECTED) {
                waitingForConnection = false;
                return true;
            } else if (connectionState == ConnectionState2.DISCONNECTED) {
                // A DISCONNECTED state seen here means the callbacks did not reconnect on their
                // own, so a new attempt is started from this thread.
                connectionState = ConnectionState2.CONNECTING;  // Keep trying to reconnect until time runs out
                billingClient.i(this);
            }
            millis -= iterationTime;
            iterationTime = Math.min(millis, 500);
        }
        // Cleared on both exits so that later failures fall back to the single-retry rule.
        waitingForConnection = false;
        if (errMsg != null)
            errMsg.value = connectionError;
        return false; // timed out while waiting for the connect event
    }


    /**
     * Ensures details for sku are cached, starts the purchase flow on the dialog's handler, and
     * blocks until onPurchasesUpdated delivers a result. On success it fills the three return
     * holders, which must be non-null. errCode may be null. Returns 0, -13, -17, -1, or any
     * non-zero code from querySkuDetails.
     */
    public int launchPurchaseFlow(final CMyFormDlg dialog,
                                  final String sku,
                                  IntResult errCode,
                                  StringHolder orderIdRet,
                                  StringHolder responseSkuRet,
                                  IntResult purchaseStateRet) {

        if (errCode != null)
            errCode.value = 0; // Assume ok unless otherwise reported

        if (connectionState == ConnectionState2.NOT_INITIALIZED) {
            lastMessage = "Billing not initialized.\r\nCall Initialize() first!";
            return -13;
        }

        if (connectionState != ConnectionState2.CONNECTED) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        if (!isBillingReady(dialog.handler)) {
            lastMessage = "Not connected to billing service!";
            return -13;
        }

        try {
            // A missing entry is fetched as an in-app product first and as a subscription only if
            // that query succeeds without adding it.
            String skuJson = (String) skuDetailsById.get(sku);
            if (skuJson == null) {
                // if we didn't query them for the product beforehand, do it now on the spot
                final int r = querySkuDetails(dialog.handler, PlayBillingManager.ProductType.IN_APP_PRODUCT, new String[]{sku}, null, null, null, null, null, null, null);

                // A query failure is returned as is (-13 or -1), and lastMessage already holds its
                // text.
                if (r != 0)
                    return r;

                skuJson = (String) skuDetailsById.get(sku);
            }
            if (skuJson == null) {
                final int r = querySkuDetails(dialog.handler, PlayBillingManager.ProductType.SUBSCRIPTION, new String[]{sku}, null, null, null, null, null, null, null);

                if (r != 0)
                    return r;

                skuJson = (String) skuDetailsById.get(sku);
            }
            // Both queries succeeded, but neither returned this id.
            if (skuJson == null) {
                lastMessage = "Unable to retrieve product information from server or product does not exist!";
                return -17;
            }
            final SkuDetails skuDetails = new SkuDetails(skuJson);

            final com.android.billingclient.api.c purflowParamsResponse = com.android.billingclient.api.c.a()
                    .b(skuDetails)
                    .a();

            final ResultHolder respCode = new ResultHolder(null);

            // purchaseBusy is cleared again when the launch fails and after the update arrives.
            // purchaseLocked is not cleared anywhere in this class.
            dialog.purchaseBusy = true;
            dialog.purchaseLocked = true;

            // The launch call runs on the dialog's handler thread. Its result is read from
            // respCode after runOnHandler returns.
            CUtil.runOnHandler(true, dialog.handler, new Callback() {
                @Override
                public void run() {
                    final com.android.billingclient.api.d responseCode =
                            billingClient.e(dialog, purflowParamsResponse);
                    respCode.value = responseCode;
                }
            });

            com.android.billingclient.api.d responseCode = (com.android.billingclient.api.d) respCode.value;

            // Cleared before waiting, so a flag left over from an earlier purchase does not end
            // the wait below early.
            purchaseUpdateReceived.set(false); // Initialize flag to false
            // Only three codes get a distinct errCode: 7 gives 1, 1 gives 2 and 4 gives 3. Any
            // other non-zero code, such as 2, leaves errCode at 0 while the method still returns
            // -1.
            if (responseCode.b() != 0) {
                if (errCode != null) {
                    if (responseCode.b() == 7) {
                        errCode.value = 1; // ALREADY OWNED
                    } else if (responseCode.b() == 1) {
                        errCode.value = 2; // CANCELED
                    } else if (responseCode.b() == 4) {
                        errCode.value = 3; // ITEM_UNAVAILABLE
                    }
                }

                dialog.purchaseBusy = false;

                lastMessage = describeResponseCode(responseCode.b());

                if (lastMessage.isEmpty())
                    lastMessage = "Error in purchase!";
                return -1;
            }

            // Wait for onPurchasesUpdated to provide a result
            while (!purchaseUpdateReceived.get()) {
                // Wait on notification.
                synchronized (updateLock) {
                    // Waits with no overall limit, in one-second slices, until onPurchasesUpdated
                    // sets the flag.
                    try {
                        updateLock.wait(1000);
                    } catch (InterruptedException e) {
                        // Just cycle around
                    }
                }
            }

            dialog.purchaseBusy = false;

            // The same errCode mapping as the launch result, now applied to the code delivered by
            // the update callback.
            if (lastBillingResult.b() != 0) {
                if (errCode != null) {
                    if (lastBillingResult.b() == 7) {
                        errCode.value = 1; // ALREADY OWNED
                    } else if (lastBillingResult.b() == 1) {
                        errCode.value = 2; // CANCELED
                    } else if (lastBillingResult.b() == 4) {
                        errCode.value = 3; // ITEM_UNAVAILABLE
                    }
                }

                lastMessage = describeResponseCode(lastBillingResult.b());
                if (lastMessage.isEmpty())
                    lastMessage = "Error making purchase!"; // some error occurred

                return -1;
            }

            // Searches every purchase's c() list for sku, ignoring case, and fills the holders
            // from the first match.
            if (lastPurchases != null) {
                for (Object purchaseObj : lastPurchases) {
                    Purchase cp = (Purchase) purchaseObj;
                    List skuJsonArray = cp.c();
                    for (Object skuJsonEntry : skuJsonArray) {
                        String currentSku = (String) skuJsonEntry;
                        if (currentSku.equalsIgnoreCase(sku)) {

                            // For example, d() of 2 gives state 2 and d() of 1 gives 1. Any other
                            // value gives 0.
                            if (cp.d() == 2) // pending
                                purchaseStateRet.value = 2;
                            else if (cp.d() == 1) // purchased
                                purchaseStateRet.value = 1;
                            else
                                purchaseStateRet.value = 0; // unspecified

                            orderIdRet.value = cp.a();
                            responseSkuRet.value = cp.f();
                            return 0;
                        }
                    }
                }
            }

            // The update reported success, but no purchase in it listed this sku, or the list was
            // null.
            lastMessage = "Error making purchase! Unable to retrieve purchase state!";
            return -1;
        } catch (Exception ex) {
            lastMessage = CUtil.exceptionToString(ex);
            return -1;
        }
    }

    /**
     * Calls c() on the client and drops the reference, so a second call does nothing.
     * connectionState is left unchanged.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.c();
            billingClient = null;
        }
    }

}
