/*
 * Model factory whose createModel override returns a new OptionsModel on every call.
 */
package app.export;

import app.factory.ModelFactory;
import app.models.OptionsModel;

public class OptionsFactory extends ModelFactory
{
    @Override
    public OptionsModel createModel() {
        return new OptionsModel();
    }
}
