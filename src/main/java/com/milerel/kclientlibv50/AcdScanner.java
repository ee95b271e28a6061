/*
 * Drives a barcode scan service in another package over Android Messenger IPC. connect or
 * bindService binds to the service and, once bound, sends a configuration request whose reply
 * comes back through ScannerHandler into onScannerMessage. setScanEnabled and scan send requests,
 * then block on the shared lock until onScannerMessage stores the reply fields and notifies, or
 * until a timeout passes. Barcode messages either wake a blocked scan or go straight to the
 * current dialog. disconnectSafely or releaseService unbinds and clears the messengers, and once
 * connection is null incoming messages are ignored; the public methods return 0 on success or a
 * negative code with lastError set.
 */
package com.milerel.kclientlibv50;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.scanner.Callback;
import app.scanner.StringHolder;

import java.lang.ref.WeakReference;

public class AcdScanner
{

    /**
     * Holds the text for the most recent negative return code; successful calls leave it
     * unchanged.
     */
    String lastError = "";
    ServiceConnection connection = null;
    /**
     * Becomes true only inside onServiceConnected, so it lags behind bindService and connect.
     * Every request method checks it first and returns -912 while it is false.
     */
    boolean connected = false;
    IBinder binder = null;
    Messenger serviceMessenger = null;
    Messenger clientMessenger;

    /**
     * Monitor shared by requesting threads and onScannerMessage: requesters wait on it, and the
     * handler writes the reply fields under it and then notifies.
     */
    private final Object lock = new Object();
    /**
     * Fields of the last reply. A waiter that still finds replyWhat at 0 after its wait reports a
     * timeout, and onServiceDisconnected forces it back to 0 so that a waiter wakes and fails.
     */
    int replyWhat = 0, replyArg1 = 0, replyArg2 = 0;

    /**
     * Message codes exchanged with the service: cmdSix arrives carrying a barcode, cmdFive is sent
     * with arg1 3 after binding and with arg1 1 before unbinding, cmdSeven switches scanning on or
     * off, and cmdFour with arg1 1 asks for an immediate read.
     */
    final int cmdOne = 1, cmdTwo = 2, cmdThree = 3, cmdFour = 4, cmdFive = 5, cmdSix = 6, cmdSeven = 7;

    // Maps the scan service's type code to the library's barcode type; unknown codes are returned negated
    int mapTypecode(int ACDType)
    {
        // Service code 8 returns 3, while 13 has no case and returns -13, so callers can spot
        // unmapped codes by their sign. Several service codes share one result; for example, 1 and
        // 105 both give 13.
        switch (ACDType)
        {
            case 1:
                return 13;
            case 2:
                return 19;
            case 3:
                return 23;
            case 4:
                return 16;
            case 5:
                return 101;
            case 6:
                return 15;
            case 7:
                return 25;
            case 8:
                return 3;
            case 9:
                return 4;
            case 10:
                return 2;
            case 11:
                return 1;
            case 12:
                return 26;
            case 14:
                return 21;
            case 15:
                return 34;
            case 16:
                return 108;
            case 17:
                return 33;
            case 21:
                return 71;
            case 22:
                return 60;
            case 25:
                return 35;
            case 26:
                return 36;
            case 27:
                return 50;
            case 28:
                return 41;
            case 30:
                return 61;
            case 31:
                return 62;
            case 34:
                return 66;
            case 35:
                return 38;
            case 37:
                return 42;
            case 44:
                return 107;
            case 45:
                return 74;
            case 65:
                return 21;
            case 66:
                return 33;
            case 68:
                return 62;
            case 69:
                return 22;
            case 70:
                return 61;
            case 71:
                return 41;
            case 72:
                return 7;
            case 73:
                return 8;
            case 74:
                return 27;
            case 75:
                return 5;
            case 80:
                return 109;
            case 97:
                return 65;
            case 98:
                return 74;
            case 99:
                return 63;
            case 100:
                return 64;
            case 101:
                return 19;
            case 102:
                return 30;
            case 104:
                return 26;
            case 105:
                return 13;
            case 106:
                return 25;
            case 107:
                return 23;
            case 109:
                return 40;
            case 110:
                return 67;
            case 111:
                return 1;
            case 118:
                return 76;
            case 119:
                return 15;
            case 120:
                return 67;
            case 121:
                return 17;
            case 122:
                return 42;
            case 136:
                return 11;
            case 137:
                return 12;
            case 139:
                return 9;
            case 144:
                return 110;

            default:
                return -ACDType;
        }
    }

    /**
     * Returns -912 when not connected and -917 otherwise, without reading or changing the
     * arguments.
     */
    int setSymbologies(int[] prov_symbologies, int num)
    {
        if (connected == false)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        lastError = "ACD API does not support Symbology configuration!";
        return -917;
    }

    /**
     * Gives the same outcome as setSymbologies; prov_symbology and result are never filled.
     */
    int configureSymbology(IntArrayHolder prov_symbology, IntResult result)
    {
        if (connected == false)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        lastError = "ACD API does not support Symbology configuration!";
        return -917;
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the creating thread, so
     * messages are handled on that thread. It holds the scanner only weakly, so a queued message
     * cannot keep the scanner alive, and messages are dropped once the scanner has been collected.
     */
    static class ScannerHandler extends Handler
    {

        private WeakReference outerRef = null;

        ScannerHandler(AcdScanner form)
        {

            outerRef = new WeakReference(form);
        }

        @Override
        public void handleMessage(Message msg)
        {
            AcdScanner activity = (AcdScanner) outerRef.get();
            if (activity != null)
                activity.onScannerMessage(msg);
        }
    }

    /**
     * configured becomes true only after connect completes fully, and disconnectSafely clears it.
     * scanEnabled records the last state requested through setScanEnabled and is set before the
     * service confirms it.
     */
    boolean configured = false;
    boolean scanEnabled = false;

    public boolean isConfigured()
    {
        return configured;
    }

    /**
     * Passed unchanged to processBarcode with each barcode that arrives while no scan call is
     * waiting.
     */
    public String scanTag = "";
    public String scanSource = "";

    /**
     * Marked volatile because scan reads and writes them outside the lock while the handler thread
     * sets scanReceived.
     */
    volatile boolean waitingForScan = false, scanReceived = false;
    String barcode = "";
    int barcodeType = 0;

    /**
     * Handles a message from the scan service. Replies wake the thread waiting on the lock; a scanned barcode either
     * completes a pending scan (waitingForScan=true) or is passed on to the form.
     */
    public void onScannerMessage(final Message msg)
    {
        if (connection == null)
            return;
        // Any message other than a barcode is treated as the reply to the pending request.
        if (msg.what != cmdSix)
        {

            synchronized (lock)
            {
                replyWhat = msg.what;
                replyArg1 = msg.arg1;
                replyArg2 = msg.arg2;
                lock.notify();
            }
        }
        else
        {
            barcode = msg.getData().getString("barcode");
            // The Bundle value "typecode" holds the service's own code, which mapTypecode converts
            // before it is stored.
            barcodeType = mapTypecode((Integer) msg.getData().get("typecode"));
            // A barcode that arrives during a scan call goes to that call only; otherwise it goes
            // to the current dialog, with its type passed as text.
            if (waitingForScan)
            {
                synchronized (lock)
                {
                    scanReceived = true;
                    replyWhat = msg.what;
                    replyArg1 = msg.arg1;
                    replyArg2 = msg.arg2;
                    lock.notify();
                }
            }
            else if (CDadosCarregados.dialogHead != null)
            {
                CDadosCarregados.dialogHead.processBarcode(scanTag, barcode, scanSource, CUtil.IntToString(barcodeType), false, "", "");
            }
        }
    }


    /**
     * Connects and configures in one blocking call. Any previous binding is dropped without the
     * stop message, and the service package must be installed, or the call returns -908. Binding
     * is requested through CUtil.runOnHandler with form.handler, and the caller then waits up to 5
     * seconds for the configuration reply. Afterwards scanning is switched off and configured is
     * set, without checking the result of that setScanEnabled call.
     */
    public int connect(final CMyFormDlg form)
    {

        disconnectSafely(form, form.handler, false);
        try
        {
            // Throws when the package is absent, so that case is reported before any binding is
            // tried.
            form.getPackageManager().getPackageInfo("de.acdgruppe.scanservice", 0);
        }
        catch (Exception e)
        {
            lastError = "Error binding to scanner service!\r\nde.acdgruppe.scanservice package not found.";
            return -908;
        }

        try
        {
            CUtil.runOnHandler(true, form.handler, new Callback()
            {
                @Override
                public void run()
                {
                    // Created inside the callback so that ScannerHandler attaches to the Looper of
                    // the thread that runs it.
                    clientMessenger = new Messenger(new ScannerHandler(AcdScanner.this));
                    connection = new ServiceConnection()
                    {
                        public void onServiceConnected(ComponentName className, IBinder service)
                        {
                            binder = service;
                            serviceMessenger = new Messenger(service);
                            connected = true;

                            try
                            {
                                // Configuration request; connect checks the arg2 of its reply, and
                                // 0 there means the service did not carry it out.
                                Message msg = Message.obtain(null, cmdFive, 3, 0);
                                msg.replyTo = clientMessenger;
                                serviceMessenger.send(msg);
                            }
                            catch (RemoteException e)
                            {
                                connected = false;
                            }
                        }

                        public void onServiceDisconnected(ComponentName className)
                        {
                            connected = false;
                            // in case we are still sitting on a lock wait, make it end
                            synchronized (lock)
                            {
                                replyWhat = 0;
                                lock.notify();
                            }

                        }
                    };

                    Intent resolveIntent = new Intent();
                    resolveIntent.setComponent(new ComponentName("de.acdgruppe.scanservice",
                            "de.acdgruppe.scanservice.AcdScannerService"));

                    form.bindService(resolveIntent, connection, Context.BIND_AUTO_CREATE);
                }
            });

            synchronized (lock)
            {
                try
                {
                    lock.wait(5000);
                }
                catch (Exception e)
                {
                }

                // Checks run in order: binding never completed, then no reply within 5 seconds,
                // then a 0 in arg2. The last case also disconnects with the stop message.
                if (!connected)
                {
                    lastError = "Error binding to scanner service!";
                    return -908;
                }

                if (replyWhat == 0)
                {
                    lastError = "Timeout waiting for scanner service!";
                    return -916;
                }

                if (replyArg2 == 0)
                {
                    disconnect(form, form.handler);
                    lastError = "Scanner service did not execute requested configuration!";
                    return -908;
                }
            }

            setScanEnabled(false);
        }
        catch (Exception e)
        {
            lastError = CUtil.exceptionToString(e);
            return -908;
        }

        configured = true;
        return 0;
    }

    /**
     * Binds without waiting and always returns 0; connected turns true later in
     * onServiceConnected, so requests made before then return -912. Unlike connect, it does not
     * check the package, read the configuration reply or set configured.
     */
    public int bindService(Context ctx)
    {
        clientMessenger = new Messenger(new ScannerHandler(this));
        connection = new ServiceConnection()
        {
            public void onServiceConnected(ComponentName className, IBinder service)
            {
                binder = service;
                serviceMessenger = new Messenger(service);
                connected = true;
                try
                {
                    Message msg = Message.obtain(null, cmdFive, 3, 0);
                    msg.replyTo = clientMessenger;
                    serviceMessenger.send(msg);
                }
                catch (RemoteException e)
                {
                    connected = false;
                }
            }

            public void onServiceDisconnected(ComponentName className)
            {
                connected = false;
                // in case we are still sitting on a lock wait, make it end
                synchronized (lock)
                {
                    replyWhat = 0;
                    lock.notify();
                }

            }
        };

        Intent resolveIntent = new Intent();
        resolveIntent.setComponent(new ComponentName("de.acdgruppe.scanservice",
                "de.acdgruppe.scanservice.AcdScannerService"));
        ctx.bindService(resolveIntent, connection, Context.BIND_AUTO_CREATE);

        return 0;
    }

    /**
     * Unbinds only while connected, then clears the IPC fields; configured is left as it was.
     */
    public int releaseService(Context ctx)
    {
        if (connected && connection != null)
            ctx.unbindService(connection);
        connection = null;
        binder = null;
        serviceMessenger = null;
        clientMessenger = null;
        connected = false;
        return 0;
    }

    /**
     * Blocks for up to timeoutMS waiting for one barcode. With readNow false and scanning off,
     * scanning is switched on for this call and off again afterwards; with readNow true, the
     * service is asked for an immediate read instead. Returns 0 with the outputs filled, -903 on
     * timeout or -905 on an exception. A timeoutMS of 0 waits without limit, as Object.wait(0)
     * does; a negative value makes wait throw, which is swallowed, so the call reports a timeout
     * at once.
     */
    int scan(int timeoutMS, boolean readNow, StringHolder prov_scanResult, IntResult prov_typeCode)
    {
        if (connected == false)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        final boolean previousBsAcdScanEnabledState = scanEnabled;

        try
        {
            if (readNow == true || scanEnabled == true)
            { }
            else
            {
                int err = setScanEnabled(true);
                if (err != 0)
                    return err;
            }

            // Both flags must be set before the read request goes out. Otherwise onScannerMessage
            // could route the barcode to the dialog, or a stale scanReceived could end the wait at
            // once.
            scanReceived = false;
            waitingForScan = true;
            if (readNow)
            {
                Message msg = Message.obtain(null, cmdFour, 1, 0);
                msg.replyTo = clientMessenger;
                serviceMessenger.send(msg);
            }

            synchronized (lock)
            {
                try
                {
                    // Skips the wait if the barcode already arrived between setting the flags and
                    // taking the lock.
                    if (!scanReceived)
                        lock.wait(timeoutMS);
                }
                catch (Exception e)
                {
                }
            }
            waitingForScan = false;
            if (scanReceived)
            {
                prov_scanResult.value = barcode;
                prov_typeCode.value = barcodeType;

                // just read scan...turn scanner back off
                if (scanEnabled && previousBsAcdScanEnabledState == false)
                    return setScanEnabled(false);

                return 0;
            }

            // just read scan...turn scanner back off
            if (scanEnabled && previousBsAcdScanEnabledState == false)
            {
                int err = setScanEnabled(false);
                if (err != 0)
                    return err;
            }

            lastError = "Timeout waiting for scan!";
            return -903;
        }
        catch (Exception e)
        {
            // Restores scanning if it was on before the call and was switched off along the way.
            if (scanEnabled == false && previousBsAcdScanEnabledState == true)
                setScanEnabled(true);

            lastError = "Error scanning barcode!\r\n" + CUtil.exceptionToString(e);
            return -905;
        }
    }

    /**
     * Returns -912 if never connected. After sending, waits up to 5 seconds and returns -905 if
     * the connection dropped meanwhile or -916 if no reply came. replyWhat is reset under the lock
     * first, so only a reply to this request counts.
     */
    public int setScanEnabled(boolean prov_on)
    {
        if (connected == false)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        // Clearing this routes any barcode that arrives from now on to the dialog instead of to a
        // waiting scan.
        waitingForScan = false;
        scanEnabled = prov_on;

        int num = 0;
        if (prov_on)
            num = 0x01;

        try
        {
            synchronized (lock)
            {
                replyWhat = 0;
            }
            Message msg = Message.obtain(null, cmdSeven, num, 0);
            msg.replyTo = clientMessenger;
            serviceMessenger.send(msg);
            synchronized (lock)
            {
                try
                {
                    lock.wait(5000);
                }
                catch (Exception e)
                {
                }

                if (connected == false)
                {
                    lastError = "Connection to scanner lost!";
                    return -905;
                }
                if (replyWhat == 0)
                {
                    lastError = "Timeout waiting for scanner service!";
                    return -916;
                }
            }

        }
        catch (Exception e)
        {
            lastError = "Error setting enabled state!\r\n" + CUtil.exceptionToString(e);
            return -905;
        }

        return 0;

    }

    public int disconnect(Context ctx, Handler handler)
    {
        return disconnectSafely(ctx, handler, true);
    }

    /**
     * When sendStop is true, sends the stop message first and then unbinds; both steps run through
     * CUtil.runOnHandler, and any exception there is swallowed. The fields are cleared on the
     * calling thread whether or not a binding existed, and clearing connection makes
     * onScannerMessage ignore late messages.
     */
    public int disconnectSafely(final Context ctx, Handler handler, final boolean sendStop)
    {
        if (connected == true && connection != null)
        {
            CUtil.runOnHandler(true, handler, new Callback()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (sendStop)
                        {
                            try
                            {
                                Message msg = Message.obtain(null, cmdFive, 1, 0);
                                msg.replyTo = clientMessenger;
                                serviceMessenger.send(msg);
                                // Short pause so the stop message can be delivered before
                                // unbinding.
                                CUtil.sleep(100);
                            }
                            catch (RemoteException re)
                            {
                                connected = false;
                            }
                        }
                        ctx.unbindService(connection);
                    }
                    catch (Exception ex)
                    {
                    }
                }
            });
        }

        connection = null;
        binder = null;
        serviceMessenger = null;
        clientMessenger = null;
        connected = false;
        configured = false;
        return 0;
    }

}
