/*
 * Groups four typefaces, one per style, each null until assigned.
 */
package com.milerel.kclientlibv50;

import android.graphics.Typeface;

class FontSet {
    Typeface regular= null;
    Typeface bold= null;
    Typeface italic= null;
    Typeface boldItalic= null;
}
