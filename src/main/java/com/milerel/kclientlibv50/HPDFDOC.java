/*
 * Exposes PDF drawing operations as static native methods implemented in the HPDFDOC library. All
 * of them except GetTextWidth, which returns a width, return a boolean. No state is kept on the
 * Java side.
 */
package com.milerel.kclientlibv50;

public class HPDFDOC {
	public static native boolean Init();
	public static native boolean Free();
	public static native boolean SetPageSize(double width,double height);
	public static native boolean CreateFirstPage();
	public static native boolean NewPDFPage(double width,double height,double rotate);
	public static native boolean SetPDFFont(String family,String style,double size);
	public static native boolean SetForeColor(int r, int g,int b);
	public static native double GetTextWidth(String text);
	public static native boolean DrawText(String text,byte[] textBytes,double x,double y);
	public static native boolean DrawText2(String text,byte[] textBytes,double x,double y,double width,double height,String align);
	public static native boolean DrawLine(double x1,double y1,double x2,double y2,double lineWidth);
	public static native boolean DrawRectangle(double x,double y,double width,double height,double lineWidth);
	public static native boolean DrawCircle(double xCenter, double yCenter, double rRad, double lineWidth);
	public static native boolean DrawImage(String imageFileName,double x,double y,double width,double height);
	public static native boolean Save(String filename);

    static {
        // Runs once when the class is initialized, before any native method can be called; a
        // missing library throws UnsatisfiedLinkError.
        System.loadLibrary("HPDFDOC");
    }    
}
