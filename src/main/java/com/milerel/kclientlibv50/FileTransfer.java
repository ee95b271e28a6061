package com.milerel.kclientlibv50;

/**
 * A file transfer in progress (CDadosCarregados.fileTransfer); releaseResources cancels it.
 */
public class FileTransfer
{
	/**
	 * volatile so a cancel made on another thread is seen by the thread running the transfer.
	 */
	volatile boolean cancelled = false;

	public void cancel()
	{
		cancelled = true;
	}
}
