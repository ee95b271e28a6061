// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the USB link to the reader.
package pelbero.n9;

import android.content.Context;

public class t implements l {
    private final com.nordicid.nurapi.c api;

    public t(Context context, com.nordicid.nurapi.c api) {
        this.api = api;
    }

    @Override
    public void a(String address) {
        api.linkUp();
    }

    @Override
    public void dispose() {
        api.linkDown();
    }
}
