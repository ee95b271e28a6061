// Stand-in for the Honeywell decode manager's symbology option list, which can't be had here.
package com.honeywell.decodemanager;

import java.util.ArrayList;
import java.util.List;

public class SymbologyConfigs {
    public final List<Object> configs = new ArrayList<>();

    public void addSymbologyConfig(Object config) {
        configs.add(config);
    }
}
