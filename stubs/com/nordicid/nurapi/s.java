// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the tag storage of the last inventory.
package com.nordicid.nurapi;

import java.util.ArrayList;
import java.util.List;

public class s {
    final List<r> tags = new ArrayList<r>();

    public r c(int index) {
        return tags.get(index);
    }
}
