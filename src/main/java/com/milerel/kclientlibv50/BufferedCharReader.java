package com.milerel.kclientlibv50;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file byte by byte through a buffer (the sync's ToPDA\<project>.KDF); readChar gives the
 * next byte as a char. The read functions return false at the end of the file or on an error.
 */
public class BufferedCharReader
{
	final int bufferSize;
	InputStream input = null;

	public BufferedCharReader(int bufferSize)
	{
		this.bufferSize = bufferSize;
	}

	public boolean open(String path)
	{
		// Any stream that is already open is closed first, so one reader holds at most one stream.
		close();
		try
		{
			// The buffer size is fixed when the reader is made and is reused for every file it
			// opens.
			input = new BufferedInputStream(new FileInputStream(path), bufferSize);
			return true;
		}
		catch (IOException e)
		{
			// A missing or unreadable file is an IOException here; input stays null, so every
			// later read reports end of file.
			return false;
		}
	}

	int read()
	{
		try
		{
			// Before open, after close or after a failed open, input is null and a read answers -1
			// like the end of the file.
			return (input == null) ? -1 : input.read();
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	public boolean readByte(ByteHolder value)
	{
		int b = read();
		if (b < 0)
			return false;
		value.value = (byte) b;
		return true;
	}

	public boolean readChar(CharHolder2 value)
	{
		int b = read();
		if (b < 0)
			return false;
		// Each byte becomes one char in 0..255. No character decoding is done.
		value.ch = (char) b;
		return true;
	}

	public void close()
	{
		try
		{
			if (input != null)
				input.close();
		}
		catch (IOException e)
		{
		}
		// input is cleared even when close threw, so the next read answers end of file.
		input = null;
	}
}
