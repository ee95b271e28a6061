/*
 * Base class for callbacks that receive each ReaderEvent through onEvent.
 */
package pelbero.reader;

public abstract class ReaderEventListener implements java.util.EventListener
{

	public ReaderEventListener()
	{
	}

	public abstract void onEvent(ReaderEvent event);
}
