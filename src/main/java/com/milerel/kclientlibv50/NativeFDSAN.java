/*
 * Binds one native call, loaded only when loadNativeLibrary is called.
 */
package com.milerel.kclientlibv50;

public abstract class NativeFDSAN
{
    static void loadNativeLibrary ()
    {
        System.loadLibrary ("NativeFDSAN");
    }

    static native int SetFdsanToWarning ();
}
