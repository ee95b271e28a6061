package com.milerel.kclientlibv50;

public class WaitSignal implements pelbero.n2.a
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
    public void a()
    {
        if (waiting)
        {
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
    public void b()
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
               barcode = CDadosCarregados.barcodeReader.e();
            }
            catch(Exception e)
            {
            }
            if (barcode != null)
            {
                CDadosCarregados.dialogHead.processBarcode(CDadosCarregados.barcodeTargetForm, barcode, CDadosCarregados.barcodeTargetField, "", false, "", "");
            }
        }
    }
}
