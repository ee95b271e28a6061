/*
 * Checks CUtil's path, number, field, date-mask and colour helpers, and RegexFilenameFilter, each
 * against fixed inputs and outputs.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scanner.RegexFilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class CUtilTest {
    @Test
    public void windowsPathsBecomeLocal() {
        // Backslashes become slashes, and the doubled one collapses into a single separator.
        assertEquals("/data/k/PRJ/PRJ.KPR", CUtil.convertPath("/data/k\\PRJ\\\\PRJ.KPR"));
        assertEquals("/sdcard/a.png", CUtil.convertPath("file:///sdcard/a.png"));
        // A trailing separator is added when the path lacks one.
        assertEquals("/data/k/", CUtil.addPathSeparator("/data/k", false));
    }

    @Test
    public void numbersAsTheServerAndScriptsWriteThem() {
        // Trailing zeros are dropped, so 12.50000 becomes 12.5, and -0.12345 keeps three decimals
        // as -0.123.
        assertEquals("12.5", CUtil.DoubleToString(12.50000, 12, 5));
        assertEquals("-0.123", CUtil.DoubleToString(-0.12345, 12, 3));
        // The last argument chooses between cutting off (3.149 to 3.14) and rounding (3.149 to
        // 3.15).
        assertEquals("3.14", CUtil.FormatDouble(3.149, 12, 2, false));
        assertEquals("3.15", CUtil.FormatDouble(3.149, 12, 2, true));
        // The leading space is skipped and digits are read up to the first other character; a
        // comma is taken as the decimal point.
        assertEquals(-42, CUtil.StringToInt(" -42abc"));
        assertEquals(2.5, CUtil.StringToDouble("2,5"), 0);
        assertEquals("0007", CUtil.IntToPaddedString(7, 4));
    }

    @Test
    public void wildcardFilterMatchesWholeNamesIgnoringCase() {
        // '*' matches any run of characters, '.' matches only a dot, and the whole name must match
        // regardless of case.
        RegexFilenameFilter f = new RegexFilenameFilter("main.*.com.milerel.kclientv50.obb");
        assertTrue(f.accept(new File("/"), "MAIN.12.com.milerel.kclientv50.obb"));
        assertFalse(f.accept(new File("/"), "main.12.comXmilerel.kclientv50.obb"));
    }

    @Test
    public void fieldsAndDateMasks() {
        // Fields count from 0, so field 2 of the comma-separated sentence is "A"; in "a.b" field 2
        // lies past the end and gives "".
        assertEquals("A", CUtil.getField("$GPRMC,123519,A,4807.038", 2, ","));
        assertEquals("", CUtil.GetField("a.b", 2, '.'));
        assertEquals("31/12/2024", CUtil.maskDate("20241231", "DD/MM/YYYY"));
        assertEquals("20241231", CUtil.stripDateMask("31/12/2024", "dd/MM/yyyy"));
        // Month 13 is not a valid date, so stripping the mask gives "".
        assertEquals("", CUtil.stripDateMask("31/13/2024", "dd/MM/yyyy"));
    }

    @Test
    public void colourSpecs() {
        // The nine digits are read as three three-digit decimal channels, 041, 164 and 204; an
        // empty spec gives transparent.
        assertEquals(Color.rgb(41, 164, 204), CUtil.parseColor("041164204", ""));
        assertEquals(Color.TRANSPARENT, CUtil.backColorFromString("", ""));
    }
}
