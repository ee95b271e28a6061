/*
 * Model factory that creates ProjectTreeModel instances and turns the keys of a root model into
 * TreeItem objects. collectItems casts the root to ProjectTreeModel inside its loop, so a root of
 * another type throws ClassCastException once it has a key, while an empty key set simply yields
 * an empty list.
 */
package app.export;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

import app.core.Model;
import app.factory.ModelFactory;
import app.models.ProjectTreeModel;
import app.tree.TreeItem;
import app.util.EntryUtil;
import app.util.RegistryUtil;

public class ProjectTreeFactory extends ModelFactory
{
    @Override
    public ProjectTreeModel createModel() {
        return new ProjectTreeModel();
    }


    @Override
    public Collection collectItems(Model rootModel) {
        Collection collection = new LinkedList();
        // For each key, in the set's iteration order, a new TreeItem is configured with the root's
        // settings, filled from the entry under that key, registered in the root's registry, added
        // to the list and given the root's owner.
        for(String formTag : (Set<String>)rootModel.getKeys())
        {
            TreeItem item = new TreeItem();
            EntryUtil.configure(item, ((ProjectTreeModel)rootModel).getSettings());
            EntryUtil.readEntry(rootModel, item, formTag);
            RegistryUtil.register(((ProjectTreeModel)rootModel).getRegistry(), item);
            collection.add(item);
            item.setOwner(rootModel.getOwner());
        }
        return collection;
    }
}
