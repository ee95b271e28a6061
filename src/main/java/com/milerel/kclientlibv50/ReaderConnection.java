/*
 * Drives an RFID reader and an optional barcode scanner through one shared API object, and reports
 * each result as an int status code (0 on success) with the message left in lastError. connect()
 * and disconnect() work per ScanType, and the two active flags decide when the shared connection
 * is built or torn down. Callbacks on the API listener and the scan listener update this object's
 * fields and forward trigger, tag and barcode events to the current dialog in
 * CDadosCarregados.dialogHead. connect() and waitForScan() block on monitors until the matching
 * callback fires or a timeout expires. Most reader operations refuse to run while an inventory is
 * running.
 */
package com.milerel.kclientlibv50;

import app.scanner.BooleanHolder;
import app.scanner.Callback;
import app.scanner.StringHolder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderConnection
{
    //Public
    public String lastError = "";

    //Private
    private pelbero.n9.l connection = null;
    /**
     * Built by initApiListener(); it is registered with the API in connect() and dropped in
     * disconnect().
     */
    private pelbero.n9.o readerListener = null;
    /**
     * Set by the listener's d() and cleared by its i(); connect() reads it after waiting on
     * connectLock to decide whether the connection came up.
     */
    private boolean connected = false;
    private com.nordicid.nurapi.c api = null;
    /**
     * Event labels used by the listener's m() for each tag read; startInventory() sets all four,
     * and an empty secondary, tertiary or quaternary label leaves that value out of the event.
     */
    private String primaryLabel = "";
    private String secondaryLabel = "";
    private String tertiaryLabel = "";
    private String quaternaryLabel = "";
    /**
     * 0 sends only the d() bytes of each tag, 1 only the g() bytes, and 2 the d() bytes followed
     * by the g() bytes; startInventory() sets it from the target, and stopInventory() resets it.
     */
    private int dataMode = 0;
    /**
     * Set only once startInventory() has started reading and cleared first thing in
     * stopInventory(); the listener restarts reads only while it is true, and the parameter and
     * write methods refuse to run while it is true.
     */
    private boolean inventoryRunning = false;
    /**
     * Index of the next unread entry in the tag storage during an inventory; reset to 0 in
     * startInventory() and advanced in m() by the count of each batch.
     */
    private int readCount = 0;
    /**
     * -1 until the listener's f() stores an index; readMemory() reads the response statistics only
     * once it is 0 or more.
     */
    private int antennaIndex = -1;

    /**
     * These two flags count the users of the shared connection: disconnect() disposes of the
     * connection only when neither ScanType is still active.
     */
    boolean barcodeActive = false;
    boolean rfidActive = false;
    /**
     * connect() waits on this monitor and the listener's d() notifies it once the link is up.
     */
    private final Object connectLock = new Object();
    pelbero.n9.h scanner = null;
    pelbero.n9.c scanListener = null;
    public String scanPrefix = "";
    public String scanSuffix = "";
    /**
     * Gates the trigger handling in the listener's k(); waitForScan() forces it on for the length
     * of the wait and then restores the old value.
     */
    private boolean scannerEnabled = false;
    /**
     * Tells k() whether the next press or release goes to e() or to i(); every branch of the scan
     * listener clears it.
     */
    private boolean triggerHeld = false;
    /**
     * Volatile because the scan callback reads it to choose between handing data to a waiting
     * caller and sending it to the dialog.
     */
    private volatile boolean waitingForScan = false;
    private Object scanLock = null;
    private AtomicBoolean scanReceived = null;
    private String lastScanData = "";
    /**
     * Only ever set to 0 here, so waitForScan() always reports type 0.
     */
    private int lastScanType = 0;

    public enum ScanType { RFID, BARCODE };

    /**
     * Builds the scanner callback; connect() must call it before passing scanListener to
     * scanner.m(), and it is rebuilt on each barcode connect.
     */
    private void initScanListener()
    {
        scanListener = new pelbero.n9.c()
        {
            // Called with each scan result; a nonzero code in barcode.a counts as no data and only
            // clears triggerHeld.
            @Override
            public void a(pelbero.n9.b barcode)
            {
                if (barcode.a == 32)
                    triggerHeld = false;
                else if (barcode.a == 13)
                    triggerHeld = false;
                else if (barcode.a == 8)
                    triggerHeld = false;
                else if (barcode.a != 0)
                    triggerHeld = false;
                else
                {
                    // A zero code means data was read, so the text is cleaned, the scanner is
                    // given its follow-up calls, and the data is delivered.
                    triggerHeld = false;
                    String data = barcode.b;
                    // Only one trailing line ending is removed, and CRLF is tested first so that
                    // both characters go: "ABC\r\n" becomes "ABC", while "ABC\n\n" becomes
                    // "ABC\n".
                    if (data.endsWith("\r\n"))
                        data = CUtil.Left(data, data.length() - 2);
                    else if (data.endsWith("\r"))
                        data = CUtil.Left(data, data.length() - 1);
                    else if (data.endsWith("\n"))
                        data = CUtil.Left(data, data.length() - 1);
                    // Errors from these follow-up scanner calls are ignored so that the scan is
                    // still delivered.
                    try
                    {
                        scanner.d(100);
                        if (scanner.g().f())
                            scanner.n(200);
                    }
                    catch (Exception ex) { }
                    // A pending waitForScan() takes the scan, and the dialog does not see it.
                    // Otherwise, and only if a dialog is open, the data goes to processBarcode()
                    // with the current prefix and suffix. The notify runs under scanLock, after
                    // the data and the flag are set, so the waiter always finds both.
                    if (waitingForScan)
                    {
                        lastScanData = data;
                        lastScanType = 0;
                        scanReceived.set(true);
                        synchronized(scanLock)
                        {
                            scanLock.notify();
                        }
                    }
                    else if (CDadosCarregados.dialogHead != null)
                        CDadosCarregados.dialogHead.processBarcode(scanPrefix, data, scanSuffix,
                                                       "0", false, "",  "");
                }
            }
        };
    }

    /**
     * Builds the reader callback object; connect() registers it with the API before opening the
     * connection, so the d() connect event cannot be missed.
     */
    private void initApiListener()
    {
        readerListener = new pelbero.n9.o()
        {
            @Override
            public void a(String error)
            {

            }

            @Override
            public void b(int cmd, String error)
            {

            }

            // Batch callback: when the flag in inventory.b is set and an inventory is still
            // running, F0() is issued again. Every other batch is handled exactly as in m().
            @Override
            public void c(pelbero.n9.g1 inventory)
            {
                if (inventory.b)
                {
                    if (inventoryRunning)
                    {
                        try
                        {
                            api.F0();
                        }
                        catch (Exception ex) { }
                    }
                }
                else
                    m(inventory);
            }

            // The flag is set before the notify so that connect() sees it once woken. Because
            // connect() checks the flag and not the wakeup, a d() that comes before connect()
            // starts waiting still counts as a connection.
            @Override
            public void d()
            {
                connected = true;
                synchronized(connectLock)
                {
                    connectLock.notifyAll();
                }
            }

            @Override
            public void e(String status)
            {

            }

            // Stores the index that readMemory() later uses to pick an entry of the response
            // statistics.
            @Override
            public void f(pelbero.n9.e1 ar)
            {
                antennaIndex = ar.b;
            }

            @Override
            public void g(pelbero.n9.d1 rr)
            {

            }

            @Override
            public void h(pelbero.n9.c1 iv)
            {

            }

            // Only clears the flag; isConnected() asks the API directly and does not use it.
            @Override
            public void i()
            {
                connected = false;
            }

            @Override
            public void j(pelbero.n9.i1 it)
            {

            }

            // Trigger events are acted on only when te.b is 100; te.c gives the press (1) or
            // release (0). Each event can start a dialog command in the background, with S_(9) for
            // a press and S_(10) for a release, if the open dialog enables it.
            @Override
            public void k(pelbero.n9.f1 te)
            {
                if (te.b == 100)
                {
                    if (te.c == 1) // Trigger pressed.
                    {
                        CMyFormDlg fd = CDadosCarregados.dialogHead;
                        if (fd != null && fd.pressEnabled)
                        {
                            CommandHandler ch = new CommandHandler(fd.handler, fd);
                            ch.busy = false;
                            ch.runInBackground(fd.formId, -2, "S_(9)");
                        }
                        // While the scanner is enabled, a press calls e() if triggerHeld is set
                        // and i(true) otherwise.
                        if (scanner != null && scannerEnabled)
                        {
                            try
                            {
                                if (triggerHeld)
                                    scanner.e();
                                else
                                    scanner.i(true);
                            }
                            catch (Exception ex) { }
                        }
                    }
                    else if (te.c == 0) // Trigger released.
                    {
                        // On release with triggerHeld set, the flag is only cleared; otherwise
                        // i(false) and then l(5000) are called, each in its own try so that a
                        // failure of the first does not skip the second.
                        if (scanner != null && scannerEnabled)
                        {
                            if (triggerHeld)
                                triggerHeld = false;
                            else
                            {
                                try
                                {
                                    scanner.i(false);
                                }
                                catch (Exception ex) { }
                                try
                                {
                                    scanner.l(5000);
                                }
                                catch (Exception ex) { }
                            }
                        }
                        CMyFormDlg fd = CDadosCarregados.dialogHead;
                        if (fd != null && fd.releaseEnabled)
                        {
                            CommandHandler ch = new CommandHandler(fd.handler, fd);
                            ch.busy = false;
                            ch.runInBackground(fd.formId, -2, "S_(10)");
                        }
                    }
                }
            }

            @Override
            public void l(pelbero.n9.j1 oi)
            {

            }

            // Per-batch tag handler. While an inventory is running, a set inventory.b flag issues
            // I0() again, the same call startInventory() uses to begin an unfiltered read.
            // Otherwise the inventory.a new tags are read from storage, starting at readCount.
            @Override
            public void m(pelbero.n9.g1 inventory)
            {
                if (inventory.b)
                {
                    if (inventoryRunning)
                    {
                        try
                        {
                            api.I0();
                        }
                        catch (Exception ex) { }
                    }
                }
                else if (inventory.a > 0)
                {
                    CMyFormDlg fd = CDadosCarregados.dialogHead;
                    com.nordicid.nurapi.s nurTagStorage = api.X();
                    // Reads storage entries readCount to readCount + inventory.a - 1; with
                    // readCount 5 and a batch of 3 it reads entries 5, 6 and 7 and then sets
                    // readCount to 8.
                    for (int i = readCount; i < readCount + inventory.a; i ++)
                    {
                        com.nordicid.nurapi.r t2 = nurTagStorage.c(i);
                        String data = "";
                        // dataMode picks the bytes sent as the primary value: mode 1 sends only
                        // g(), mode 2 sends d() followed by g(), and mode 0 sends only d().
                        if (dataMode == 1)
                            data = CUtil.bytesToHex(t2.g(), "");
                        else
                        {
                            data = CUtil.bytesToHex(t2.d(), "");
                            if (dataMode == 2)
                                data += CUtil.bytesToHex(t2.g(), "");
                        }
                        // All three arrays get one slot for the primary value plus one for each
                        // non-empty extra label. With the secondary and quaternary labels set and
                        // the tertiary one empty, each has length 3, and labels holds primary,
                        // secondary and quaternary.
                        String[] labels = new String[1 + (secondaryLabel.equals("") ? 0 : 1) +
                                (tertiaryLabel.equals("") ? 0 : 1) +
                                (quaternaryLabel.equals("") ? 0 : 1) ];
                        String[] params = new String[1 + (secondaryLabel.equals("") ? 0 : 1) +
                                (tertiaryLabel.equals("") ? 0 : 1) +
                                (quaternaryLabel.equals("") ? 0 : 1) ];
                        boolean[] hex = new boolean[1 + (secondaryLabel.equals("") ? 0 : 1) +
                                (tertiaryLabel.equals("") ? 0 : 1) +
                                (quaternaryLabel.equals("") ? 0 : 1) ];
                        labels[0] = primaryLabel;
                        params[0] = data;
                        hex[0] = true;
                        // index walks the filled slots so that skipped labels leave no gaps; the
                        // quaternary slot is always the last one, so index is not advanced after
                        // it.
                        int index = 1;
                        if (! secondaryLabel.equals(""))
                        {
                            labels[index] = secondaryLabel;
                            params[index] = CUtil.IntToString(t2.h());
                            hex[index ++] = false;
                        }
                        if (! tertiaryLabel.equals(""))
                        {
                            labels[index] = tertiaryLabel;
                            params[index] = CUtil.IntToString(t2.i());
                            hex[index ++] = false;
                        }
                        if (! quaternaryLabel.equals(""))
                        {
                            labels[index] = quaternaryLabel;
                            params[index] = CUtil.IntToString(t2.f());
                            hex[index] = false;
                        }
                        // The event is started once per tag, with the hex flags marking only the
                        // primary value as hex; nothing is sent if no dialog is open or the dialog
                        // has tag-read events turned off.
                        if (fd != null && fd.tagReadEventEnabled)
                        {
                            CommandHandler ch = new CommandHandler(fd.handler, fd);
                            ch.busy = false;
                            ch.runInBackgroundWithTargets(fd.formId, -2, "S_(12)",
                                    labels, params, hex, null);
                        }
                    }
                    readCount += inventory.a;
                }
            }

            @Override
            public void n(pelbero.n9.h1 ov)
            {

            }
        };
    }

    /**
     * Opens the shared reader connection unless the other ScanType already holds it, in which case
     * only the ScanType's own part is set up. Returns 0 on success or -910, with lastError set, on
     * any failure; each failure first calls disconnect(scanType). For BARCODE it also creates the
     * scanner on the API and fails if the scanner checks do not pass.
     */
    public int connect(CMyFormDlg fd, ScanType scanType, int connectionType, String address, int port)
    {
        // Make sure we're disconnected.
        disconnect(scanType);

        // We only connect if the other type of device is not connected.
        if ((scanType == ScanType.BARCODE) ? rfidActive : barcodeActive)
        { }
        else
        {
            // Any exception in this block, including the timeout below, goes to the catch, which
            // tears down this ScanType and returns -910.
            try
            {
                // Create the API. Should not be previously created.
                connected = false;
                api = new com.nordicid.nurapi.c();

                // Add listener.
                initApiListener();
                api.y0(readerListener);

                // Type 3 is rejected before any connection object is made.
                if (connectionType == 3)
                    throw new Exception("NUR API connection by serial port not supported on Android.");

                // Connect to the proper interface.
                CUtil.runOnHandler(true, fd.handler, new Callback()
                {
                    @Override
                    public void run()
                    {
                        // Exceptions inside the handler callback are ignored; a failed open leaves
                        // connected false, and connect() then reports the timeout.
                        try
                        {
                            if (connectionType == 1) // USB.
                            {
                                connection = new pelbero.n9.t(fd, api);
                                connection.a("USB");
                            }
                            else if (connectionType == 2) // TCP/IP.
                            {
                                connection = new pelbero.n9.p(fd, api);
                                connection.a(address + ":" + CUtil.IntToString(port));
                            }
                            else if (connectionType == 4)
                            {
                                com.nordicid.nurapi.a.g(fd);
                                connection = new com.nordicid.nurapi.d(fd, api);
                                new com.nordicid.nurapi.d(fd, api).b();
                                connection.a(address.toUpperCase());
                            }
                            else // Integrated reader.
                            {
                                connection = new pelbero.n9.p(fd, api);
                                connection.a("integrated_reader");
                            }
                        }
                        catch (Exception ex) { }
                    }
                });

                // We need to wait for the connection to be established or fail.
                try
                {
                    // Type 4 is given 10 seconds and every other type 5 seconds. The flag test
                    // after the wait decides the result, so an early wakeup or an interrupt
                    // without a d() event still ends in the timeout error.
                    synchronized(connectLock)
                    {
                        connectLock.wait((connectionType == 4) ? 10000 : 5000);
                    }
                }
                catch (Exception ex) { }
                if (! connected)
                    throw new Exception("Timeout waiting for connection.");
                // Reads the properties selected by 4096, sets bit 1 of n, and writes them back
                // with the same selector.
                pelbero.n9.v1 readerProps = api.V(4096);
                readerProps.n |= 1;
                api.A0(readerProps, 4096);
            }
            catch (Exception ex)
            {
                disconnect(scanType);
                lastError = CUtil.exceptionToString(ex);
                return -910;
            }
        }

        // If necessary, initialize the scanner.
        if (scanType == ScanType.BARCODE)
        {
            scanner = new pelbero.n9.h(api);
            // Two checks must both pass before the listener is attached: a false from k() means
            // accessories are not supported, and a false from g().e() means no barcode scanner is
            // present.
            if (! scanner.k())
            {
                disconnect(scanType);
                lastError = "NUR Accessories not supported on this device!";
                return -910;
            }
            try
            {
                if (! scanner.g().e())
                {
                    disconnect(scanType);
                    lastError = "Barcode scanner not available on this device!";
                    return -910;
                }
            }
            catch (Exception ex)
            {
                disconnect(scanType);
                lastError = CUtil.exceptionToString(ex);
                return -910;
            }
            // The listener is built and registered only after both checks pass, and barcodeActive
            // is set last, so a failed connect never leaves the flag set.
            initScanListener();
            scanner.m(scanListener);
            barcodeActive = true;
        }
        else
            rfidActive = true;

        return 0;
    }

    /**
     * Releases one ScanType. The shared connection, listener and API are dropped only once neither
     * ScanType is active. Returns 0, or -911 if disposing of the connection throws, in which case
     * the API reference is kept.
     */
    public int disconnect(ScanType scanType)
    {
        if (scanType == ScanType.BARCODE)
        {
            barcodeActive = false;
            // Each scanner call has its own try so that a failure of one still lets the others run
            // and the references get cleared.
            try
            {
                if (scanner != null)
                    scanner.e();
            }
            catch (Exception ex) { }
            try
            {
                if (scanner != null)
                    scanner.i(false);
            }
            catch (Exception ex) { }
            try
            {
                if (scanner != null)
                    scanner.m(null);
            }
            catch (Exception ex) { }
            scanListener = null;
            scanner = null;
            // RFID still holds the shared connection, so it is left open.
            if (rfidActive)
                return 0;
        }
        else
        {
            rfidActive = false;
            // The barcode scanner still runs on the shared connection, so it is left open.
            if (barcodeActive)
                return 0;
        }
        if (connection != null)
        {
            try
            {
                connection.dispose();
            }
            catch (Exception ex)
            {
                lastError = CUtil.exceptionToString(ex);
                return -911;
            }
            connection = null;
        }
        readerListener = null;
        api = null;
        return 0;
    }

    /**
     * Fills each non-null holder from the reader. Each requested value adds one bit to the
     * selector passed to V(): rangeFrom 16, rangeTo 1, gen2Q 4, gen2Tari 8, gen2Session 2 and
     * gen2LinkFreq 0x800, so asking for rangeFrom and gen2Q reads with 20. Returns -909, -915 or
     * -912 on the guard checks, and -915 on an exception.
     */
    public int getReaderParams(IntResult rangeFrom, IntResult rangeTo, IntResult gen2Q,
                               IntResult gen2Tari, IntResult gen2Session, IntResult gen2LinkFreq)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            int flags = (rangeFrom != null) ? 16 : 0;
            if (rangeTo != null)
                flags |= 1;
            if (gen2Q != null)
                flags |= 4;
            if (gen2Tari != null)
                flags |= 8;
            if (gen2Session != null)
                flags |= 2;
            if (gen2LinkFreq != null)
                flags |= 0x800;
            pelbero.n9.v1 readerProps = api.V(flags);
            if (rangeFrom != null)
                rangeFrom.value = readerProps.f;
            if (rangeTo != null)
                rangeTo.value = readerProps.b;
            if (gen2Q != null)
                gen2Q.value = readerProps.d;
            if (gen2Tari != null)
                gen2Tari.value = readerProps.e;
            if (gen2Session != null)
                gen2Session.value = readerProps.c;
            if (gen2LinkFreq != null)
                gen2LinkFreq.value = readerProps.m;
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
        return 0;
    }

    /**
     * Runs one synchronous read and joins the results into the holders with delim between tags.
     * epc is reset first, but the extra holders are appended to as passed in. It refuses to run
     * while d0() or c0() is true, rather than checking inventoryRunning. tagCount receives the
     * number of tags found.
     */
    public int readTags(StringHolder epc, String delim, IntResult tagCount, int bank,
                        int wordOffset, int wordCount, boolean filter, int matchOffset,
                        String matchData, int matchWordCount, int matchLength, int target,
                        int forceQ, int rssiLimit,
                        StringHolder secondaryParam, StringHolder tertiaryParam,
                        StringHolder quaternaryParam)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            else if (api.d0() || api.c0())
            {
                lastError = "Inventory is running!\r\nStop inventory first.";
                return -915;
            }
            api.F();
            int mode = 0;
            // target picks the value passed as config.c and whether config.b is 1 or 0: 0 to 3
            // give c of 0 to 3 with b 1, and 10 to 13 give the same c with b 0. Any other target
            // leaves sel at -1, which only calls v0(false).
            if (target >= 0)
            {
                int sel = -1;
                if (target == 0 || target == 10)
                    sel = 0;
                else if (target == 1 || target == 11)
                    sel = 1;
                else if (target == 2 || target == 12)
                    sel = 2;
                else if (target == 3 || target == 13)
                    sel = 3;

                pelbero.n9.l1 config = new pelbero.n9.l1();
                config.c = sel;
                // Both values are halved with integer division, so a forceQ of 7 gives 3 and a
                // rssiLimit of -61 gives -30.
                config.d = forceQ / 2;
                config.e = rssiLimit / 2;
                config.b = (target < 10) ? 1 : 0;

                if (sel >= 0)
                {
                    api.u0(config);
                    // mode follows the same rule as dataMode: targets below 10 give 1 (only the
                    // g() bytes), and 10 to 13 give 2 (the d() bytes followed by the g() bytes).
                    mode = (target < 10) ? 1 : 2;
                    api.v0(true);
                }
                else
                    api.v0(false);
            }
            else
                api.v0(false);
            pelbero.n9.s1 result;
            if (filter)
            {
                String hexData = CUtil.decodeString(matchData, false);
                // A matchOffset of -1 asks for the default match: the whole decoded string, at
                // offset 1 with word count 32. Six decoded characters give a matchLength of 48.
                if (matchOffset == -1)
                {
                    matchLength = hexData.length() * 8;
                    matchOffset = 1;
                    matchWordCount = 32;
                }
                byte[] matchBytes = CUtil.stringToBytes(hexData);
                result = api.a0(wordCount, bank, wordOffset, false, matchOffset, matchWordCount,
                                matchLength, matchBytes);
            }
            else
                result = api.Z(wordCount, bank, wordOffset);
            epc.value = "";
            tagCount.value = result.a;
            if (tagCount.value == 0)
            {
                // v0(true) was called only when mode is nonzero, so v0(false) is called only then,
                // both here and after the loop.
                if (mode != 0)
                    api.v0(false);
                return 0;
            }
            else
            {
                for (int i = 0; i < tagCount.value; i ++)
                {
                    // The extra per-tag values are fetched only when at least one of the extra
                    // holders was supplied.
                    com.nordicid.nurapi.r tag = api.O((secondaryParam != null)
                                   || (tertiaryParam != null)
                                   || (quaternaryParam != null), i);
                    // The delimiter is added before every tag but the first, so two tags with
                    // delim "," give "AAAA,BBBB".
                    if (i > 0)
                    {
                        epc.value += delim;
                        if (secondaryParam != null)
                            secondaryParam.value += delim;
                        if (tertiaryParam != null)
                            tertiaryParam.value += delim;
                        if (quaternaryParam != null)
                            quaternaryParam.value += delim;
                    }
                    if (mode == 1)
                        epc.value += CUtil.bytesToHex(tag.g(), "");
                    else
                    {
                        epc.value += CUtil.bytesToHex(tag.d(), "");
                        if (mode == 2)
                            epc.value += CUtil.bytesToHex(tag.g(), "");
                    }
                    if (secondaryParam != null)
                        secondaryParam.value += CUtil.IntToString(tag.h());
                    if (tertiaryParam != null)
                        tertiaryParam.value += CUtil.IntToString(tag.i());
                    if (quaternaryParam != null)
                        quaternaryParam.value += CUtil.IntToString(tag.f());
                }
                if (mode != 0)
                    api.v0(false);
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
        return 0;
    }

    /**
     * Reports false when no API exists and otherwise whatever b0() returns; it always returns 0.
     */
    public int isConnected(BooleanHolder isConnected)
    {
        if (api == null)
            isConnected.value = false;
        else
            isConnected.value = api.b0();
        return 0;
    }

    /**
     * Writes newEPC, converted with StringToInt, to the tag chosen by the optional match, using
     * the same guard checks and codes as the other reader methods.
     */
    public int writeTagData(String newEPC, boolean filter, int matchOffset, String matchData,
                            int matchWordCount, int matchLength)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            else
            {
                int iMatchLength = 0;
                byte[] matchBytes = null;
                if (filter)
                {
                    // A matchOffset of -1 selects the default match. The decoded string is cut to
                    // 61 characters, and the match length is capped at 8 per remaining character,
                    // so a requested 400 with 10 characters becomes 80.
                    String hexData = CUtil.decodeString(matchData, false);
                    if (matchOffset == -1)
                    {
                        matchLength = hexData.length() * 8;
                        matchOffset = 1;
                        matchWordCount = 32;
                    }
                    if (hexData.length() > 61)
                        hexData = CUtil.Left(hexData, 61);
                    iMatchLength = matchLength;
                    if (iMatchLength > hexData.length() * 8)
                        iMatchLength = hexData.length() * 8;
                    matchBytes = CUtil.stringToBytes(hexData);
                }
                else
                    matchWordCount = 0;
                api.e0(CUtil.StringToInt(newEPC), matchOffset, matchWordCount,
                         iMatchLength, matchBytes);
                return 0;
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
    }

    /**
     * Writes newEPC, converted with StringToInt, into the chosen bank at wordOffset, with the same
     * optional match handling as writeTagData().
     */
    public int writeMemory(String newEPC, int bank, int wordOffset, boolean filter,
                           int matchOffset, String matchData, int matchWordCount, int matchLength)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            else
            {
                int iBank;
                // The bank argument is mapped to the value the API takes: -2 gives 8, -1 gives 16,
                // 1 gives 4, 2 gives 2 and 3 gives 1. Bank 0 and every other value return -6
                // before anything is written.
                if (bank == -2)
                    iBank = 8;
                else if (bank == -1)
                    iBank = 16;
                else if (bank == 1)
                    iBank = 4;
                else if (bank == 2)
                    iBank = 2;
                else if (bank == 3)
                    iBank = 1;
                else
                {
                    lastError = "Invalid memory bank!";
                    return -6;
                }
                int iMatchLength = 0;
                byte[] matchBytes = null;
                if (filter)
                {
                    String hexData = CUtil.decodeString(matchData, false);
                    if (matchOffset == -1)
                    {
                        matchLength = hexData.length() * 8;
                        matchWordCount = 32;
                        matchOffset = 1;
                    }
                    if (hexData.length() > 61)
                        hexData = CUtil.Left(hexData, 61);
                    iMatchLength = matchLength;
                    if (iMatchLength > hexData.length() * 8)
                        iMatchLength = hexData.length() * 8;
                    matchBytes = CUtil.stringToBytes(hexData);
                }
                else
                    matchWordCount = 0;
                api.z0(CUtil.StringToInt(newEPC), matchOffset, matchWordCount,
                       iMatchLength, matchBytes, iBank, wordOffset);
                return 0;
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
    }

    /**
     * Reads wordCount units from the bank into data as text. offset is halved before it is passed
     * on, so an offset of 6 reads from 3. A blank epc reads any tag, and a non-blank one targets
     * that value. When key is set, J() is issued with the password first, and s0(false) is called
     * once the read finishes.
     */
    public int readMemory(int bank, int offset, int wordCount, StringHolder data,
                          String epc, boolean filter, int matchOffset, String matchData,
                          int matchWordCount, int matchLength, boolean key, String password,
                          int keyBank, IntResult responseQ)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            else
            {
                data.value = "";
                // data is cleared first, so a wordCount of 0 or less returns success with an empty
                // string and nothing is sent to the reader.
                if (wordCount <= 0)
                    return 0;
                if (key)
                {
                    pelbero.n9.k nacParams =
                                      new pelbero.n9.k();
                    // The parameter buffer is zeroed and then filled with at most 128 password
                    // bytes, so a shorter password leaves the rest as zeros and a longer one is
                    // cut.
                    Arrays.fill(nacParams.m,(byte) 0);
                    byte[] nacPasswordBytes = CUtil.stringToBytes(password);
                    System.arraycopy(nacPasswordBytes, 0, nacParams.m, 0,
                                     Math.min(nacPasswordBytes.length, 128));
                    nacParams.a = keyBank;
                    nacParams.d = true;
                    nacParams.g = true;
                    nacParams.h = false;
                    nacParams.b = 0;
                    nacParams.c_3 = 20;
                    nacParams.e = false;
                    nacParams.f = false;
                    nacParams.i = false;
                    nacParams.k = false;
                    nacParams.j = false;
                    nacParams.l = false;
                    api.s0(true);
                    // The second argument is true only when an epc was given.
                    api.J(CUtil.StringToInt(epc), ! epc.equals(""), 0, 0,
                          0, null, nacParams);
                }
                byte[] readData = new byte[wordCount];
                if (filter)
                {
                    String hexData = CUtil.decodeString(matchData, false);
                    if (matchOffset == -1)
                    {
                        matchLength = hexData.length() * 8;
                        matchWordCount = 32;
                        matchOffset = 1;
                    }
                    // Same match defaults as the other methods: -1 selects the whole decoded
                    // string at offset 1 with word count 32, the string is cut to 61 characters,
                    // and matchLength is capped at 8 per character.
                    if (hexData.length() > 61)
                        hexData = CUtil.Left(hexData, 61);
                    if (matchLength > hexData.length() * 8)
                        matchLength = hexData.length() * 8;
                    byte[] matchBytes = CUtil.stringToBytes(hexData);
                    // Four read calls cover the four cases: filter or not, combined with a blank
                    // or given epc.
                    if (epc.equals(""))
                        readData = api.l0(matchOffset, matchWordCount, matchLength,
                                          matchBytes, bank, offset / 2, wordCount);
                    else
                        readData = api.k0(CUtil.StringToInt(epc), matchOffset, matchWordCount,
                                          matchLength, matchBytes, bank, offset / 2, wordCount);
                }
                else
                {
                    if (epc.equals(""))
                        readData = api.i0(bank, offset / 2, wordCount);
                    else
                        readData = api.j0(CUtil.StringToInt(epc), bank,
                                                     offset / 2, wordCount);
                }
                // responseQ stays 0 unless an antenna index has been seen and is below the entry
                // count roStats.a; then entry f[antennaIndex] is used.
                if (responseQ != null)
                {
                    responseQ.value = 0;
                    if (antennaIndex >= 0)
                    {
                        pelbero.n9.a1 roStats = api.Q();
                        if (roStats != null)
                        {
                            if (antennaIndex < roStats.a)
                                responseQ.value = roStats.f[antennaIndex];
                        }
                    }
                }
                data.value = CUtil.BytesToString(readData, wordCount);
                if (key)
                    api.s0(false);
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
        return 0;
    }

    /**
     * Blocks until the scan listener hands over one scan or the timeout runs out, and fails at
     * once if no scanner exists or a software trigger is requested. A timeout of 0 waits until a
     * scan arrives. A negative timeout makes wait() throw, which is caught, so the call reports
     * the timeout error at once. Returns 0 with the data and type, or -903 on timeout.
     */
    int waitForScan(int timeout, boolean useTrigger, StringHolder data, IntResult type)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        else if (useTrigger)
        {
            lastError = "Software trigger not available in NordicID SDK!";
            return -912;
        }
        // The old enabled state is kept and the scanner is forced on, so the trigger handler in
        // k() drives the scanner during the wait. Both exit paths restore the old state.
        boolean scanEnabled = scannerEnabled;
        // A new lock and flag are made for each call. The scan callback reads them through the
        // fields, so they must be assigned before waitingForScan can be seen by a scan.
        scanLock = new Object();
        scanReceived = new AtomicBoolean(false);
        waitingForScan = true;
        scannerEnabled = true;
        // The listener notifies under the same monitor, so its notify either happens before this
        // block, and the flag is already true and the wait is skipped, or after wait() has
        // released the monitor; no scan is lost between the check and the wait.
        synchronized(scanLock)
        {
            try
            {
                if (! scanReceived.get())
                    scanLock.wait((int)timeout);
            }
            catch (Exception ex) { }
            // The flag, not the reason wait() returned, decides the outcome; without a scan the
            // scanner is stopped and triggerHeld and waitingForScan are cleared, so a later scan
            // goes to the dialog.
            if (! scanReceived.get())
            {
                scannerEnabled = scanEnabled;
                try
                {
                    scanner.e();
                }
                catch (Exception ex) { }
                try
                {
                    scanner.i(false);
                }
                catch (Exception ex) { }
                triggerHeld = false;
                waitingForScan = false;
                lastError = "Timeout waiting for scan!";
                return -903;
            }
        }
        // lastScanData and lastScanType were written by the listener before it set the flag, so
        // they belong to this wait.
        data.value = lastScanData;
        type.value = lastScanType;
        scannerEnabled = scanEnabled;
        waitingForScan = false;
        return 0;
    }

    /**
     * Fails with -912 without a scanner and otherwise always with -917, since getting the
     * symbologies is not supported.
     */
    int getEnabledSymbologies(IntArrayHolder types, IntResult count)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        lastError = "NoridcID Barcode Scanner SDK does not support getting enabled symbologies!";
        return -917;
    }

    /**
     * Changes only the flag that k() reads before acting on trigger events. Disabling also calls
     * i(false) and then e(), each in its own try. Returns -912 without a scanner and 0 otherwise.
     */
    public int setScannerEnabled(boolean enabled)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try
        {
            scannerEnabled = enabled;
        }
        catch (Exception ex)
        {
            lastError = "Error enabling scanner!\r\n" + CUtil.exceptionToString(ex);
            return -910;
        }
        if (! enabled)
        {
            try
            {
                scanner.i(false);
            }
            catch (Exception ex) { }
            try
            {
                scanner.e();
            }
            catch (Exception ex) { }
        }
        return 0;
    }

    /**
     * Like getEnabledSymbologies(): -912 without a scanner and -917 otherwise; nothing is changed.
     */
    int setEnabledSymbologies(int[] types, int count)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        lastError = "NoridcID Barcode Scanner SDK does not support setting enabled symbologies!";
        return -917;
    }

    /**
     * Writes only the supplied values, building the selector from the same bits as
     * getReaderParams(); a call with every holder null passes a selector of 0.
     */
    public int setReaderParams(IntResult rangeFrom, IntResult rangeTo, IntResult gen2Q,
                               IntResult gen2Tari, IntResult gen2Session, IntResult gen2LinkFreq)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            // A fresh property object is used, so only the fields whose bits are in flags carry
            // meaningful values.
            pelbero.n9.v1 readerProps = new pelbero.n9.v1();
            int flags = 0;
            if (rangeFrom != null)
            {
                flags |= 16;
                readerProps.f = rangeFrom.value;
            }
            if (rangeTo != null)
            {
                flags |= 1;
                readerProps.b = rangeTo.value;
            }
            if (gen2Q != null)
            {
                flags |= 4;
                readerProps.d = gen2Q.value;
            }
            if (gen2Tari != null)
            {
                flags |= 8;
                readerProps.e = gen2Tari.value;
            }
            if (gen2Session != null)
            {
                flags |= 2;
                readerProps.c = gen2Session.value;
            }
            if (gen2LinkFreq != null)
            {
                flags |= 0x800;
                readerProps.m = gen2LinkFreq.value;
            }
            api.A0(readerProps, flags);
            return 0;
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
    }

    /**
     * Sets the inventory target and the config value for the tags chosen by the optional filter.
     * An empty target or configValue skips that step, and both steps can run in one call. A blank
     * epc uses q0() or x0(), and a given epc uses p0() or w0().
     */
    public int setInventoryFilter(String epc, String target, String configValue, boolean filter,
                                  int bank, String data, int wordOffset, int wordCount)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            byte[] matchBytes = null;
            if (filter)
            {
                String hexData = CUtil.decodeString(data, false);
                // A bank of -1 selects the default filter: bank 1, wordOffset 32, and wordCount
                // set to 8 per decoded character. The later cap then holds it to the string after
                // the 61-character cut, so a 70-character string gives 488.
                if (bank == -1)
                {
                    wordCount = hexData.length() * 8;
                    wordOffset = 32;
                    bank = 1;
                }
                if (hexData.length() > 61)
                    hexData = CUtil.Left(hexData, 61);
                if (wordCount > hexData.length() * 8)
                    wordCount = hexData.length() * 8;
                matchBytes = CUtil.stringToBytes(hexData);
            }
            else
            {
                // Without a filter, offset and count are zeroed and matchBytes stays null, while
                // bank is passed on as given.
                wordOffset = 0;
                wordCount = 0;
            }
            if (! target.equals(""))
            {
                if (epc.equals(""))
                    api.q0(bank, wordOffset, wordCount, matchBytes,
                                  CUtil.StringToInt(target));
                else
                    api.p0(CUtil.StringToInt(epc), bank, wordOffset,
                                  wordCount, matchBytes, CUtil.StringToInt(target));
            }
            if (! configValue.equals(""))
            {
                if (epc.equals(""))
                    api.x0(bank, wordOffset, wordCount, matchBytes,
                                   CUtil.StringToInt(configValue));
                else
                    api.w0(CUtil.StringToInt(epc), bank, wordOffset,
                                   wordCount, matchBytes, CUtil.StringToInt(configValue));
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
        return 0;
    }

    /**
     * Starts a continuous inventory whose tags are sent by the listener's m(). Any read in
     * progress is stopped first, the four labels are stored for the events, and readCount and
     * dataMode are reset. The read settings are applied before the start call, and
     * inventoryRunning is set only after the start call succeeds.
     */
    int startInventory(String primary, int bank, int wordOffset, int wordCount, boolean filter,
                       int matchOffset, String matchData, int matchWordCount, int matchLength,
                       int target, int forceQ, int rssiLimit, String secondary,
                       String tertiary, String quaternary)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            else if (api.d0() || api.c0())
            {
                stopInventory();
            }
            primaryLabel = primary;
            secondaryLabel = secondary;
            tertiaryLabel = tertiary;
            quaternaryLabel = quaternary;
            api.F();
            readCount = 0;
            dataMode = 0;
            // Same mapping from target to sel and config.b as readTags(). dataMode is set even
            // when applying the config fails.
            if (target >= 0)
            {
                int sel = -1;
                if (target == 0 || target == 10)
                    sel = 0;
                else if (target == 1 || target == 11)
                    sel = 1;
                else if (target == 2 || target == 12)
                    sel = 2;
                else if (target == 3 || target == 13)
                    sel = 3;

                pelbero.n9.l1 config = new pelbero.n9.l1();
                config.c = sel;
                config.d = forceQ / 2;
                config.e = rssiLimit / 2;
                config.b = (target < 10) ? 1 : 0;

                if (sel >= 0)
                {
                    dataMode = (target < 10) ? 1 : 2;
                    // If u0() or v0() throws, t0() gets the same four config values instead; an
                    // exception from t0() goes to the outer catch and returns -915.
                    try
                    {
                        api.u0(config);
                        api.v0(true);
                    }
                    catch (Exception ex)
                    {
                        api.t0(config.b, config.c,
                                       config.d, config.e);
                    }
                }
                else
                    api.v0(false);
            }
            else
                api.v0(false);
            // With a filter, one G0() call gets both the read area and the match settings, using
            // the same -1 defaults as readTags(). Without one, the count, bank and offset are set
            // first and I0() then starts the read.
            if (filter)
            {
                pelbero.n9.m1 filterData =
                                       new pelbero.n9.m1(bank, wordOffset, wordCount);
                String hexData = CUtil.decodeString(matchData, false);
                pelbero.n9.n1 matchConfig = new pelbero.n9.n1();
                if (matchOffset == -1)
                {
                    matchLength = hexData.length() * 8;
                    matchWordCount = 32;
                    matchOffset = 1;
                }
                byte[] matchBytes = CUtil.stringToBytes(hexData);
                matchConfig.d = matchOffset;
                matchConfig.e = matchWordCount;
                matchConfig.f = matchLength;
                matchConfig.g = matchBytes;
                api.G0(filterData, matchConfig);
                inventoryRunning = true;
            }
            else
            {
                api.C0(wordCount);
                api.B0(bank);
                api.D0(wordOffset);
                api.I0();
                inventoryRunning = true;
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
        return 0;
    }

    /**
     * Stops whichever read is active. inventoryRunning is cleared before the stop call so that the
     * listener no longer restarts reads, even if the stop call throws. A mode set from a target is
     * undone with v0(false). Returns 0, -909, -912 or -915.
     */
    public int stopInventory()
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            inventoryRunning = false;
            if (api.c0())
                api.K0();
            else if (api.d0())
                api.L0();
            if (dataMode != 0)
            {
                dataMode = 0;
                api.v0(false);
            }
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
        return 0;
    }

    /**
     * Writes oldEpc's bytes into the bank at index / 2, optionally limited to tags matching the
     * filter and to the given target. A bank of -1 selects bank 1 at index 4, that is position 2.
     * The match defaults and limits are the same as in writeTagData().
     */
    public int writeEpc(int bank, int index, String oldEpc, String target, boolean filter, int matchOffset, String matchData, int matchWordCount, int matchLength)
    {
        if (api == null)
        {
            lastError = "API not initialized!";
            return -909;
        }
        else if (inventoryRunning)
        {
            lastError = "Inventory is running!\r\nStop inventory first.";
            return -915;
        }
        try
        {
            if (! api.b0())
            {
                lastError = "Not connected to reader!";
                return -912;
            }
            if (bank == -1)
            { // Default bank and offset.
                bank = 1;
                index = 4;
            }
            // The converted bytes and their length are passed to all four write calls, so the
            // amount written follows the length of oldEpc.
            byte[] epcBytes = CUtil.stringToBytes(oldEpc);
            if (filter)
            {
                String hexData = CUtil.decodeString(matchData, false);
                if (matchOffset == -1)
                {
                    matchLength = hexData.length() * 8;
                    matchWordCount = 32;
                    matchOffset = 1;
                }
                if (hexData.length() > 61)
                    hexData = CUtil.Left(hexData, 61);
                if (matchLength > hexData.length() * 8)
                    matchLength = hexData.length() * 8;
                byte[] matchBytes = CUtil.stringToBytes(hexData);
                // Four write calls cover the four cases: filter or not, combined with a blank or
                // given target; a given target is converted with StringToInt.
                if (target.equals(""))
                    api.S0(matchOffset, matchWordCount, matchLength,
                                   matchBytes, bank, index / 2, epcBytes.length, epcBytes);
                else
                    api.Q0(CUtil.StringToInt(target), matchOffset,
                                   matchWordCount, matchLength, matchBytes, bank,
                                   index / 2, epcBytes.length, epcBytes);
            }
            else
            {
                if (target.equals(""))
                    api.R0(bank, index / 2, epcBytes.length, epcBytes);
                else
                    api.P0(CUtil.StringToInt(target), bank, index / 2,
                           epcBytes.length, epcBytes);
            }
            return 0;
        }
        catch (Exception ex)
        {
            lastError = CUtil.exceptionToString(ex);
            return -915;
        }
    }

}
