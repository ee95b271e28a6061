package pelbero.reader;

/**
 * Abstract class represents the operations that need a time out parameter.
 * 
 */
public abstract class TimedOperation
{
	/**
	 * The time out period.
	 */
	int timeoutMs;

	/**
	 * Defaults to a 1000 ms time out when none is given.
	 */
	protected TimedOperation()
	{
		// Set default time out
		timeoutMs = 1000;
	}

	/**
	 * Defines operation parameters.
	 * 
	 * @param timeout_
	 *            - The time out period
	 */
	protected TimedOperation(int timeout_)
	{
		// Stored as given; zero or negative values are not rejected here.
		timeoutMs = timeout_;
	}
}
