/*
 * Loads NativeQRencode during class initialisation and exposes one native call that returns bytes.
 */
package com.milerel.kclientlibv50;

public abstract class NativeQRencode
{
    static {
        System.loadLibrary ("NativeQRencode");
    }

    public static native byte[] QREncode (byte[] content, int version, int level, int margin, int mode, int rgb);
}
