package app.scanner;

public abstract class CharCodeTable
{
}
