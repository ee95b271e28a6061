package app.scanner;

//Mutable holder for a boolean
public class BooleanHolder
{
    /**
     * Public, so a callee can set the value the caller reads back.
     */
    public boolean value;

    public BooleanHolder(boolean _value)
    {
        value = _value;
    }
}
