package app.scanner;

public abstract class BooleanHolder
{
}
