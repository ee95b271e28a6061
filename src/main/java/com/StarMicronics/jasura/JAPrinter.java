/*
 * Drives a printer over a native port: it builds raster command buffers for bitmaps, blank feeds
 * and cuts, writes them with timed retries, and decodes raw status bytes. claimPort and
 * releasePort open and close the port explicitly. Each print, feed, cut or status call claims the
 * port itself when needed and releases it afterwards through autoClaimed. greyLevel picks the
 * raster mode and bits per pixel for both feed and printGraphic. ditheringMode chooses between
 * plain thresholding and error diffusion, whose two row buffers carry each pixel's leftover into
 * its neighbours.
 */
package com.StarMicronics.jasura;

import android.graphics.Bitmap;

import java.util.Arrays;

import jasura.api.JasuraException;
import jasura.api.PrinterStatus;

public class JAPrinter
{
	public enum DitheringMode {
		JAPRINT_DITHERING_NONE,
		JAPRINT_DITHERING_ERROR_DIFFUSION
	};
	
	static {
		try 
		{System.loadLibrary("spi-jni");}
		catch (Exception e)
		{}
	}
	
	private boolean claimed = false;
	
	//if the port is not already claimed when some Print* or Cut* is called, it will be automatically 
	//claimed and the subsequently released by that method
	private boolean autoClaimed = false;
	/**
	 * A greyLevel of 1 to 7 gives 1 bit per pixel, 8 to 15 gives 3 bits, 16 to 31 gives 4 bits and
	 * 32 gives 5 bits; setGreyLevel keeps it within 1 to 32.
	 */
	private int greyLevel = 1;
	private DitheringMode ditheringMode = DitheringMode.JAPRINT_DITHERING_NONE;
	//only allocated if ditheringMode == JAPRINT_DITHERING_ERROR_DIFFUSION
	private int[] errorCurrent = null; 
	private int[] errorNext = null;
	
	/**
	 * Turns RGB into ink density by inverting the average of the three channels, then keeps the
	 * top nColors bits. Example: white averages 255 and inverts to 0, so no ink. A grey averaging
	 * 100 inverts to 155, which is 1 at nColors 1 (shift 7) and 9 at nColors 4 (shift 4).
	 */
	private byte thresholdPixel(int pixel, int nColors) {
		int lum = (255 - (((pixel & 0xff0000) >> 16) + ((pixel & 0xff00) >> 8) + (pixel & 0xff))/3) >> (8 - nColors);
		return (byte)lum;
	}
	
	/**
	 * Computes the same density as thresholdPixel, adds the error carried into this column and
	 * caps the sum at 255. errorCurrent holds the current row and errorNext the row below. The
	 * leftover spreads 7/16 right, 3/16 below-left, 5/16 below and 1/16 below-right, skipping
	 * neighbours outside the row.
	 */
	private byte diffuseError(int _pixel, int nColors, int currentCol, int totalCols) {
		int pixel = 255 - ((_pixel >>> 16 & 0xff) + (_pixel >>> 8 & 0xff) + (_pixel & 0xff))/3;
		pixel += errorCurrent[currentCol];
		if (pixel > 255)
			pixel = 255;
		
		// In 1-bit mode a density of at least 200 prints a dot and 200 is subtracted; otherwise
		// the whole density is carried on. Example: 230 prints a dot and spreads 30, giving 13 to
		// the right neighbour.
		if (nColors == 1) {
			int lum = 0;
			if (pixel >= 200) {
				pixel -= 200;
				lum = 1;	
			}
			
			if (currentCol + 1 < totalCols) {
				errorNext[currentCol + 1] += pixel/16;
				errorCurrent[currentCol + 1] += pixel*7/16;
			}
			errorNext[currentCol] += pixel*5/16;
			if (currentCol > 0)
				errorNext[currentCol - 1] += pixel*3/16;

			return (byte)lum;
		}
		
		// With several bits, the leftover is the low 8 - nColors bits dropped by the shift, and it
		// spreads only when lum is below its maximum. Example: at nColors 4 a density of 155
		// prints 9 and spreads 155 & 15 = 11.
		int lum = pixel >> (8 - nColors);
		for (int i = 0; i < nColors; ++i) {
			int mask = 1 << i;
			if ((mask & lum) != mask) {
				pixel = pixel & (255 >> nColors);
				if (currentCol + 1 < totalCols) {
					errorNext[currentCol + 1] += pixel/16;
					errorCurrent[currentCol + 1] += pixel*7/16;
				}
				errorNext[currentCol] += pixel*5/16;
				if (currentCol > 0)
					errorNext[currentCol - 1] += pixel*3/16;
				break;
			}
		} 
		return (byte)lum;
	}
	
	//SPI
	private static native int OpenPort();	
	private static native int ClosePort();
	private static native int WritePort(byte[] b, int offset, int len);
	private static native byte[] GetRawStatus();
	//SPI END
	
	private void ensureClaimed() throws JasuraException {
		if (!claimed) {
			claimPort();
			autoClaimed = true;
		}
	}
	
	private void releaseIfAutoClaimed() throws JasuraException {
		if (autoClaimed) {
			releasePort();
			autoClaimed = false;
		}
	}
	
	/**
	 * Keeps calling WritePort until every byte is sent, and returns false if no progress is made
	 * for 60 seconds. A negative return waits 200 ms and a zero return waits 50 ms before
	 * retrying. Each positive return advances the offset and resets the timer.
	 */
	private boolean writeAll(byte[] buf) {
		long lastWrite = System.currentTimeMillis();
		int written = 0;
		while (System.currentTimeMillis() - lastWrite < 60000 && written < buf.length) {
			int ret = WritePort(buf, written, buf.length - written);
			if (ret < 0) {
				try {Thread.sleep(200);} catch (InterruptedException e1) {}
				continue;
			} else if (ret > 0) {
				written += ret;
				lastWrite = System.currentTimeMillis();
				continue;
			}
			try {Thread.sleep(50);} catch (InterruptedException e1) {}
		}
		
		return written >= buf.length;
	}

	//claimPort - opens the printer port and marks it as claimed
	public void claimPort() throws JasuraException {
		if (claimed)
			throw new JasuraException("port is already claimed");
		
		if (OpenPort() < 0)
			throw new JasuraException("Failed to open port");
		
		claimed = true;
	}
	
	//cut - sends the paper cut command, feeding 104 lines first if partial is set
	public void cut(boolean partial) throws JasuraException {
		// The feed runs before this method claims the port. When the port is not claimed, feed
		// claims and releases it on its own, and the cut then claims it again.
		if (partial)
			feed(104);
		ensureClaimed();
		byte[] cmd = new byte[3];
		cmd[0] = 0x1b;
		cmd[1] = 0x64;
		cmd[2] = 0x31;
		if (!writeAll(cmd)) {
			releaseIfAutoClaimed();
			throw new JasuraException("Failed to send a paper cut command");
		}
		releaseIfAutoClaimed();
	}
	
	//feed - feeds numberOfLines blank lines using the current grey level, at most 65535 lines per transfer
	public void feed(int numberOfLines) throws JasuraException {
		ensureClaimed();
		
		int lines = numberOfLines;
		while (lines > 0) {
			byte[] buf;
			int rest;
			// Example: 70000 lines sends a 65535-line chunk, then 4465 lines on the next pass.
			if (lines > 65535) {
				buf = new byte[65535 + 9];
				rest = lines - 65535;
				lines = 65535;
			} else {
				buf = new byte[lines + 9];
				rest = 0;
			}
			
			// The header puts the mode in byte 3, a width of one byte per line in byte 4, and the
			// line count low byte first in bytes 6 and 7. Every data byte is zero, so no dots
			// print.
			buf[0] = 0x1B;
			buf[1] = 0x1D;
			buf[2] = 0x53;
			buf[3] = 0x01;
			buf[4] = 0x01;
			buf[5] = 0;
			buf[6] = (byte)(lines%256);
			buf[7] = (byte)(lines/256);
			buf[8] = 0;
			
			// Matches the raster mode that printGraphic picks for the same greyLevel.
			if (greyLevel >= 32)
				buf[3] = 0x06;
			else if (greyLevel >= 16)
				buf[3] = 0x05;
			else if (greyLevel >= 8)
				buf[3] = 0x04;

			for (int i = 9; i < lines + 9; ++i)
				buf[i] = 0;

			// Each chunk is sent with writeAll, so a partial write is retried until done.
			if (!writeAll(buf)) {
				releaseIfAutoClaimed();
				throw new JasuraException("Failed to send paper feeding command");
			}
			lines = rest;
		}
		releaseIfAutoClaimed();
	}
	
	//printGraphic - sends the bitmap as a raster graphic command using the current grey level and dithering mode.
	//Throws if the data could not be written within 60 seconds of the last successful write.
	public void printGraphic(Bitmap graphicObject) throws JasuraException {
		ensureClaimed();

		int mode = 0;
		int pixelsPerByte = 0;
		int nColors = 0;
		if (greyLevel >= 32) { // 32-level grey (5 bits per pixel)
			pixelsPerByte = 1;
			mode = 0x06;
			nColors = 5;
			
		} else if (greyLevel >= 16) { // 16-level grey (4 bits per pixel)
			pixelsPerByte = 2;
			mode = 0x05;
			nColors = 4;
		} else if (greyLevel >= 8) { // 8-level grey (3 bits per pixel)
			pixelsPerByte = 2;
			mode = 0x04;
			nColors = 3;
		} else if (greyLevel >= 1) {
			pixelsPerByte = 8;
			mode = 0x01;
			nColors = 1;
		}
		
		// The width in bytes is rounded up. Example: a 13-pixel-wide bitmap in 1-bit mode gives w
		// = 2 and actualWidth 16, so three padding columns lie outside the bitmap.
		int w = graphicObject.getWidth()/pixelsPerByte;
		if (graphicObject.getWidth()%pixelsPerByte != 0)
			++w;

		int actualWidth = w*pixelsPerByte;

		// The buffer holds w data bytes per row after a 9-byte header; width goes in bytes 4 and 5
		// and height in bytes 6 and 7, both low byte first.
		int len = graphicObject.getHeight()*w + 9;
		byte[] buf = new byte[len];

		buf[0] = 0x1B;
		buf[1] = 0x1D;
		buf[2] = 0x53;
		buf[3] = (byte)mode;
		buf[4] = (byte)(w%256);
		buf[5] = (byte)(w/256);
		buf[6] = (byte)(graphicObject.getHeight()%256);
		buf[7] = (byte)(graphicObject.getHeight()/256);
		buf[8] = 0;

		int pixelShift = 8 / pixelsPerByte;
		
		// Each bitmap starts with fresh zeroed error rows, so error never carries over from one
		// print into the next.
		if (ditheringMode == DitheringMode.JAPRINT_DITHERING_ERROR_DIFFUSION) {
			errorCurrent = new int[graphicObject.getWidth()];
			Arrays.fill(errorCurrent, 0);
			errorNext = new int[graphicObject.getWidth()];
			Arrays.fill(errorNext, 0);
		}
		
		for (int i = 0, bufIter = 9, c = 0, t = -1; i < graphicObject.getHeight(); ++i) {
			for (int j = 0; j < actualWidth; ++j) {
				int pixel = -1;
				// Columns past the bitmap's width make getPixel throw; pixel then stays -1, which
				// reads as white and prints no ink.
				try {pixel = graphicObject.getPixel(j, i);} catch (java.lang.IllegalArgumentException e) {}
				
				// t packs pixels from the high end: each value is shifted in by 8 / pixelsPerByte
				// bits, and after pixelsPerByte values the low 8 bits form the byte. Example at 1
				// bit: the values 1,0,0,0,0,0,0,1 give 0x81.
				t <<= pixelShift;
				t |= ditheringMode == DitheringMode.JAPRINT_DITHERING_ERROR_DIFFUSION && j < graphicObject.getWidth() ?
						diffuseError(pixel, nColors, j, graphicObject.getWidth()) :
						thresholdPixel(pixel, nColors);
				++c;
				if (c >= pixelsPerByte) {
					buf[bufIter] = (byte)t;
					++bufIter;
					c = 0;
					t = -1;
				}
			}
			// The row below becomes the current row, and a new empty row below is started.
			if (ditheringMode == DitheringMode.JAPRINT_DITHERING_ERROR_DIFFUSION) {
				errorCurrent = errorNext;
				errorNext = new int[graphicObject.getWidth()];
				Arrays.fill(errorNext, 0);
			}
		}
		
		// This is the same retry loop as writeAll, but the port is released before the length
		// check, so a failure throws after the release.
		int written = 0;
		long lastWrite = System.currentTimeMillis();
		while (System.currentTimeMillis() - lastWrite < 60000 && written < buf.length) {
			int ret = WritePort(buf, written, buf.length - written);
			if (ret < 0) {
				try {Thread.sleep(200);} catch (InterruptedException e1) {}
				continue;
			} else if (ret > 0) {
				written += ret;
				lastWrite = System.currentTimeMillis();
				continue;
			}
			try {Thread.sleep(50);} catch (InterruptedException e1) {}
		}

		releaseIfAutoClaimed();
		if (written < buf.length)
			throw new JasuraException("Failed to send graphic command");
	}
	
	//releasePort - closes the port opened by claimPort
	public void releasePort() throws JasuraException {
		if (!claimed)
			throw new JasuraException("Printer is not claimed");

		if (ClosePort() < 0)
			throw new JasuraException("Failed to close port");
		
		claimed = false;
	}
	
	//setGreyLevel - sets the number of grey levels used for printing, from 1 to 32
	public void setGreyLevel(int numberOfLevels) throws JasuraException {
		if (numberOfLevels <= 0)
			throw new JasuraException("Invalid grey level");
		if (numberOfLevels > 32)
			throw new JasuraException("Invalid grey level");
		
		greyLevel = numberOfLevels;
	}
	
	public PrinterStatus getStatus() throws JasuraException {
		ensureClaimed();
		byte[] b = GetRawStatus();
		// A zero first byte marks a failed read; the port is still released before the method
		// throws.
		if (b[0] == 0) {
			releaseIfAutoClaimed();
			throw new JasuraException("Failed to get printer status");
		}
		releaseIfAutoClaimed();
		
		PrinterStatus status = new PrinterStatus();
		
		//decode the raw status bytes bit by bit
		status.byte2Bit5 = (b[2] & 0x20) != 0;
		status.byte2Bit3 = (b[2] & 8) != 0;
		status.byte2Bit2 = (b[2] & 4) != 0;
		
		status.byte3Bit6 = (b[3] & 0x40) != 0;
		status.byte3Bit5 = (b[3] & 0x20) != 0;
		status.byte3Bit3 = (b[3] & 8) != 0;
		status.byte3Bit2 = (b[3] & 4) != 0;
		
		status.byte3Bit2Duplicate = (b[3] & 4) != 0;
		
		status.byte4Bit6 = (b[4] & 0x40) != 0;
		status.byte4Bit5 = (b[4] & 0x20) != 0;
		status.byte4Bit3 = (b[4] & 8) != 0;
		// Reads bytes 2 to 5 whatever their length; bytes 7 and 8 are read only when
		// hasExtendedStatus is set.
		status.byte4Bit2 = (b[4] & 4) != 0;
		status.byte4Bit1 = (b[4] & 2) != 0;
		
		status.byte5Bit5 = (b[5] & 0x20) != 0;
		status.byte5Bit3 = (b[5] & 8) != 0;
		status.byte5Bit2 = (b[5] & 4) != 0;
		
		// Extended status needs at least 9 bytes, so that indexes 7 and 8 exist.
		status.hasExtendedStatus = (b.length < 9) ? false : true;
		
		if (status.hasExtendedStatus) {
			// Packs bits 6 and 5 into bits 4 and 3, and bits 3, 2 and 1 into bits 2, 1 and 0.
			// Example: b[7] = 0x60 gives 0x18.
			status.byte7Bits = (short)(((b[7] & 0x40) >> 2) | ((b[7] & 0x20) >> 2) | ((b[7] & 8) >> 1) | ((b[7] & 4) >> 1) | ((b[7] & 2) >> 1));
			status.byte8Bits = (short)(((b[8] & 8) >> 1) | ((b[8] & 4) >> 1) | ((b[8] & 2) >> 1));
		}
		
		return status;
	}
	
}
