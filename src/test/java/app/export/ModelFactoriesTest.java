/*
 * Checks that ItemFactory and OptionsFactory create models of the expected types. It then fills a
 * ProjectTreeModel and checks that collectItems turns each entry into a TreeItem with its tag and
 * value, the tree's settings and owner, and an entry in the tree's registry.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.models.ItemModel;
import app.models.OptionsModel;
import app.models.ProjectTreeModel;
import app.tree.TreeItem;

public class ModelFactoriesTest {
    @Test
    public void factoriesBuildTheirModelsAndTheTreeItems() {
        assertTrue(new ItemFactory().createModel() instanceof ItemModel);
        assertTrue(new OptionsFactory().createModel() instanceof OptionsModel);

        ProjectTreeModel tree = new ProjectTreeFactory().createModel();
        tree.setOwner("project.kdb");
        tree.getSettings().put("icon", "form");
        tree.put("FORM1", "Main form");
        tree.put("FORM2", "Stock");

        // A fresh factory is used, so this covers collectItems working from the tree passed in.
        List<Object> items = new ArrayList<>(new ProjectTreeFactory().collectItems(tree));
        assertEquals(2, items.size());
        // Expecting FORM2 at index 1 relies on collectItems keeping insertion order.
        TreeItem second = (TreeItem) items.get(1);
        assertEquals("FORM2", second.getTag());
        assertEquals("Stock", second.getValue());
        assertEquals("form", second.getSettings().get("icon"));
        assertEquals("project.kdb", second.getOwner());
        assertEquals(second, tree.getRegistry().get("FORM2"));
    }
}
