/*
 * Holds a bitmap, canvas and paint together as one unit, all starting null.
 */
package com.milerel.kclientlibv50;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class OffscreenBuffer
{
	Bitmap bitmap = null;
	Canvas canvas = null;
	Paint paint = null;
}
