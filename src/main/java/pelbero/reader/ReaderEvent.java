package pelbero.reader;

/**
 * Event that carries its source object.
 *
 */
public class ReaderEvent extends java.util.EventObject
{
	/**
	 * Kept separately because EventObject's source field is transient; this copy is what getSource
	 * returns.
	 */
	private Object payload;

	public ReaderEvent(Object source_)
	{
		super(source_);
		payload = source_;
	}

	public Object getSource()
	{
        return payload;
    }

}
