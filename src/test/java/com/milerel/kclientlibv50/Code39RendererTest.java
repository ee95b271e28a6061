/*
 * Draws a single Code 39 character with Code39Renderer on a native Robolectric canvas and checks
 * the bitmap's width and the pixel colors along its middle row, where the bars and spaces begin
 * and end.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Code39RendererTest {
    @Test
    public void drawsTheBarsOfEachCharacter() {
        Bitmap b = new Code39Renderer().render("3");
        // "3" = wwnnnnnn: wide bar, wide space, then narrow ones, between 10 px quiet zones
        assertEquals(10 + 2 * 5 + 6 * 2 + 10, b.getWidth());
        // The middle row crosses every bar, whatever height the renderer gives the bitmap.
        int y = b.getHeight() / 2;
        // The quiet zone covers x 0 to 9; the first bar is 5 px wide and runs from 10 to 14, and
        // the wide space runs from 15 to 19, so the next narrow bar starts at 10 + 5 + 5 = 20.
        assertEquals(Color.WHITE, b.getPixel(9, y));
        assertEquals(Color.BLACK, b.getPixel(10, y));
        assertEquals(Color.BLACK, b.getPixel(14, y));
        assertEquals(Color.WHITE, b.getPixel(15, y));
        assertEquals(Color.BLACK, b.getPixel(20, y));
    }
}
