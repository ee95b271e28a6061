package com.honeywell.rfidservice.rfid;

import java.util.ArrayList;
import java.util.List;

import pelbero.reader.Region2;

/**
 * Channel tables in kHz. ALL_AVAILABLE is every channel the sled knows, 500 kHz apart from
 * 840 MHz to 960 MHz; bit n of the region record in the sled's flash stands for ALL_AVAILABLE[n].
 */
public final class FreqHopTable {
    /**
     * 241 entries: 840000 + 500 × 240 = 960000 kHz, both ends included.
     */
    public static final int[] ALL_AVAILABLE = new int[241];

    static {
        for (int i = 0; i < ALL_AVAILABLE.length; i++) {
            ALL_AVAILABLE[i] = 840000 + 500 * i;
        }
    }

    private FreqHopTable() {
    }

    /** The channels of the band the region's module setting uses. */
    public static int[] get(Region region) {
        Region2 band = region.getSilionRegion();
        int low;
        int high;
        // Bounds are inclusive. China spans 920500 to 924500 kHz, 9 channels; Europe has 5; any
        // other band falls to 902500 to 927500 kHz, 51 channels.
        switch (band) {
        case China:
        case China2:
            low = 920500;
            high = 924500;
            break;
        case Europe1:
        case Europe2:
        case Europe3:
            low = 865500;
            high = 867500;
            break;
        case Korea:
            low = 917000;
            high = 920500;
            break;
        case IN:
            low = 865000;
            high = 867000;
            break;
        case OPEN:
            low = 840000;
            high = 960000;
            break;
        case Unknown:
            // An unknown band gives no channels, not an error.
            return new int[0];
        default:
            low = 902500;
            high = 927500;
            break;
        }
        List<Integer> result = new ArrayList<Integer>();
        // The result keeps the ascending order of ALL_AVAILABLE.
        for (int f : ALL_AVAILABLE) {
            if (f >= low && f <= high) {
                result.add(f);
            }
        }
        int[] out = new int[result.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = result.get(i);
        }
        return out;
    }
}
