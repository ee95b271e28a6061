/*
 * Barcode listener with two modes. While waiting is set, a read or a read error notifies one
 * thread on waitLock, and signalled records which one happened. Otherwise a read fetches the
 * string and passes it to the dialog's barcode handler.
 */
package com.milerel.kclientlibv50;

public class WaitSignal implements jasura.api.BarcodeListener
{
    final Object waitLock = new Object();
    volatile boolean signalled = false;
    volatile boolean waiting   = false;

    public WaitSignal()
    {
    }

    /**
     * Wakes a waiting thread without a signal.
     */
    @Override
    public void onReadError()
    {
        if (waiting)
        {
            // Set before notify so the woken thread can tell a read error from a read.
            signalled = false;
            synchronized(waitLock)
            {
                waitLock.notify();
            }
        }
    }

    /**
     * Wakes a waiting thread with a signal, or else passes the read barcode on.
     */
    @Override
    public void onBarcodeRead()
    {
        if (waiting)
        {
            signalled = true;
            synchronized(waitLock)
            {
                waitLock.notify();
            }
        }
        else
        {
            String barcode = null;
            try
            {
               barcode = CDadosCarregados.starReader.readString();
            }
            catch(Exception e)
            {
            }
            // An exception or null from the reader, or no dialog, drops the barcode.
            if (barcode != null && CDadosCarregados.dialogHead != null)
            {
                CDadosCarregados.dialogHead.processBarcode(CDadosCarregados.barcodeTargetForm, barcode, CDadosCarregados.barcodeTargetField, "", false, "", "");
            }
        }
    }
}
