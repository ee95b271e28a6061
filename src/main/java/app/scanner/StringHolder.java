package app.scanner;

//Mutable holder for a String
public class StringHolder
{
    public String value;

    public StringHolder(String _value)
    {
        value = _value;
    }
}
