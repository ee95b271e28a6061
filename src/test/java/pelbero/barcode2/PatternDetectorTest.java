/*
 * Renders a PDF417 symbol with ZXing, converts it to a binarized image and checks the corners
 * PatternDetector finds against the symbol's enclosing rectangle.
 */
package pelbero.barcode2;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Test;

public class PatternDetectorTest {
    @Test
    public void findsTheCornersOfAPdf417Symbol() throws Exception {
        BitMatrix symbol = new PDF417Writer().encode("LOT 4711 / 2026-12-12", BarcodeFormat.PDF_417, 400, 150);
        int w = symbol.getWidth(), h = symbol.getHeight();
        int[] pixels = new int[w * h];
        // Set modules become opaque black pixels and all others opaque white, row by row.
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = symbol.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));

        // Exactly one symbol should be found, given as an array of corner points.
        DetectionResult result = PatternDetector.detect(image, null, false);

        assertEquals(1, result.getPatterns().size());
        ResultPoint[] corners = (ResultPoint[]) result.getPatterns().get(0);
        int[] box = symbol.getEnclosingRectangle(); // left, top, width, height
        assertEquals(box[0], corners[0].getX(), 2);             // start pattern, outer top
        assertEquals(box[1], corners[0].getY(), 2);
        // The bottom corner is checked against the last row, box top plus height minus 1, with a
        // wider 6-pixel tolerance than the 2 pixels used elsewhere.
        assertEquals(box[1] + box[3] - 1, corners[1].getY(), 6); // start pattern, outer bottom
        // The stop pattern's outer edge lies one past the last column of the enclosing rectangle.
        assertEquals(box[0] + box[2], corners[2].getX(), 2);    // stop pattern, outer top
    }
}
