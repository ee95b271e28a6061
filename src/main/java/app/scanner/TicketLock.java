package app.scanner;

/**
 * Fair ticket lock: threads are let through in the order in which they called acquire.
 */
public class TicketLock
{
	private int nowServing = 0;
	private int nextTicket = 0;

	/**
	 * Acquires the lock, blocking if necessary
	 * @throws InterruptedException if interrupted while waiting for the lock
	 */
	public synchronized void acquire() throws InterruptedException
	{
		// Tickets are taken under the monitor, so callers get distinct, increasing numbers.
		int ticket = this.nextTicket++;

		while (ticket != nowServing)
		{
			this.wait();
		}
	}

	public synchronized void release()
	{
		++this.nowServing;
		// notifyAll, since only the next ticket's holder may proceed.
		this.notifyAll();
	}
}
