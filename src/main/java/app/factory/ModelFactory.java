package app.factory;

import java.util.Collection;
import java.util.LinkedList;

import app.core.Model;

/**
 * Makes an export model and collects the items it holds; a factory with no items returns an empty
 * collection.
 */
public abstract class ModelFactory
{
    public abstract Model createModel();

    /**
     * Default for factories with no items; each call returns a new, modifiable list.
     */
    public Collection collectItems(Model rootModel) {
        return new LinkedList();
    }
}
