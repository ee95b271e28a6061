package app.scanner;

import android.graphics.Bitmap;

/**
 * Mutable holder for a Bitmap.
 */
public class BitmapHolder
{
	/**
	 * Public, so a callee can replace the bitmap the caller reads back.
	 */
	public Bitmap bitmap;
	
	public BitmapHolder(Bitmap _bitmap)
	{
		bitmap = _bitmap;
	}
}
