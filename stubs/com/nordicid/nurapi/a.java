// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: Bluetooth set-up for the Bluetooth link.
package com.nordicid.nurapi;

import android.content.Context;

public class a {
    public static void g(Context context) {
    }
}
