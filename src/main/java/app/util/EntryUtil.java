package app.util;

import java.util.Map;

import app.core.Model;
import app.tree.TreeItem;

public final class EntryUtil
{
    private EntryUtil() {
    }

    /** Copies the model's settings into the item. */
    public static void configure(TreeItem item, Map<String, String> settings) {
        // Adds to existing settings; a key present in both takes the model's value.
        item.getSettings().putAll(settings);
    }

    /** Fills the item with the model's entry under tag. */
    public static void readEntry(Model model, TreeItem item, String tag) {
        item.setTag(tag);
        // A tag missing from the model leaves the value null.
        item.setValue(model.get(tag));
    }
}
