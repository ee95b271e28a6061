package app.util;

import java.util.Map;

import app.tree.TreeItem;

public final class RegistryUtil
{
    private RegistryUtil() {
    }

    /** Registers the item under its tag; a later item with the same tag replaces the earlier one. */
    public static void register(Map<String, TreeItem> registry, TreeItem item) {
        // A null tag is allowed and holds a single entry.
        registry.put(item.getTag(), item);
    }
}
