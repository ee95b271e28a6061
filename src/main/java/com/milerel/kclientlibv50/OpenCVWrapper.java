/*
 * Loads the OpenCVWrapper native library when the class is initialised and exposes one native
 * ScanDocument call. The call takes the image size, pixel data as an int array and left and right
 * insets. Its array arguments can also carry values between Java and native code.
 */
package com.milerel.kclientlibv50;

public abstract class OpenCVWrapper
{
    static {
        System.loadLibrary ("OpenCVWrapper");
    }

    public static native boolean ScanDocument (int imageWidth
                                        , int imageHeight
                                        , int[] imageData
                                        , int leftInset
                                        , int rightInset
                                        , int[] corners
                                        , int[] pageSize
                                        , int[] imageProcessingParams
    );
}
