package app.models;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.Model;
import app.tree.TreeItem;

/**
 * The project's forms by tag, with the settings every tree item takes and the registry of items
 * by tag.
 */
public class ProjectTreeModel extends Model
{
    private final Map<String, String> settings = new LinkedHashMap<>();
    /**
     * Keyed by tag in registration order; registering an item whose tag is present replaces the
     * earlier item.
     */
    private final Map<String, TreeItem> registry = new LinkedHashMap<>();

    public Map<String, String> getSettings() {
        return settings;
    }

    public Map<String, TreeItem> getRegistry() {
        return registry;
    }
}
