/*
 * Model factory whose createModel override returns a new ItemModel on every call.
 */
package app.export;

import app.factory.ModelFactory;
import app.models.ItemModel;

public class ItemFactory extends ModelFactory
{
    @Override
    public ItemModel createModel() {
        return new ItemModel();
    }
}
