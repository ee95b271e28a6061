// Stand-in for the Datalogic SoftSpot (on-screen trigger), which can't be had here: off unless a test switches it on.
package com.datalogic.softspot;

import android.content.Context;

public class SoftSpot {
    private static boolean enabled;

    public SoftSpot(Context context) {
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enable) { enabled = enable; }
}
