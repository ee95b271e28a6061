// Stand-in for the Honeywell decode manager's symbology configuration, which can't be had here.
package com.honeywell.decodemanager.barcode;

public class SymbologyConfig {
    public final int id;
    public int Mask;
    public int Flags;

    public SymbologyConfig(int id) {
        this.id = id;
    }
}
