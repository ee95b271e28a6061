package app.scanner;

//Piece of work handed to CUtil to run on a handler's or an activity's thread
public abstract class Callback implements Runnable
{
    /**
     * Subclasses must give run a body; Callback adds nothing else.
     */
    @Override
    public abstract void run();
}
