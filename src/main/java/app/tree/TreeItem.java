/*
 * Holds one tree node: a tag, a value, an owner reference and a settings map kept in insertion
 * order. The settings map is final and returned live, so callers fill it in place rather than
 * replacing it.
 */
package app.tree;

import java.util.LinkedHashMap;
import java.util.Map;

public class TreeItem
{
    private final Map<String, String> settings = new LinkedHashMap<>();
    private String tag;
    private Object value;
    private Object owner;

    public Map<String, String> getSettings() {
        return settings;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }
}
