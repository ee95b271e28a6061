/*
 * Values are stored by string key in a LinkedHashMap, so getKeys iterates in first-insertion
 * order, and each model holds one owner reference.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keyed entries in insertion order, and the object that owns the model.
 */
public abstract class Model
{
    private final Map<String, Object> entries = new LinkedHashMap<>();
    private Object owner;

    /**
     * Returns the map's live key view, so removing a key through it removes the entry.
     */
    public Set getKeys() {
        return entries.keySet();
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }
}
