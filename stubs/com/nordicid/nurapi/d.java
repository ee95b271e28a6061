// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the Bluetooth link; b() starts looking for the reader.
package com.nordicid.nurapi;

import android.content.Context;

public class d implements pelbero.n9.l {
    private final c api;

    public d(Context context, c api) {
        this.api = api;
    }

    public void b() {
    }

    @Override
    public void a(String address) throws Exception {
        if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new Exception("Invalid Bluetooth address " + address);
        }
        api.linkUp();
    }

    @Override
    public void dispose() {
        api.linkDown();
    }
}
