package app.scanner;

//Mutable holder for a String array
public class StringArrayHolder
{
    public String[] values;

    public StringArrayHolder(String[] _values)
    {
        values = _values;
    }
}
