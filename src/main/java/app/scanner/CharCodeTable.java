package app.scanner;

public abstract class CharCodeTable
{
    /** Character code of a tag data table (pelbero.reader2 ParamOffsetBinding). */
    public int code;
}
