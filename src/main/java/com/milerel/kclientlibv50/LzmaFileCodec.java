/*
 * Compresses and decompresses whole files with the LZMA SDK encoder and decoder. A compressed file
 * holds the encoder's property header, then the uncompressed length as eight little-endian bytes,
 * then the coded data. decompressFile reads these parts back in the same order. The two methods
 * share no state.
 */
package com.milerel.kclientlibv50;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import lzma.sdk.lzma.Decoder;
import lzma.sdk.lzma.Encoder;

public abstract class LzmaFileCodec
{
	// This method compresses an entire file, storing the results in
	// another file.
	
	static void compressFile(String inputFileName, String outputFileName, int level) throws Exception
	{
		// Create file object
		
		File inputFile = new File(inputFileName);
		File outputFile = new File(outputFileName);
		
		// Input and output streams
		
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		
		// Encoder object

		Encoder encoder;
		
		inStream  = new BufferedInputStream(new FileInputStream(inputFile));
		outStream = new BufferedOutputStream(new FileOutputStream(outputFile));

		encoder = new Encoder();
		// Levels below 5 choose algorithm 0, and levels 5 and up choose algorithm 1.
		int algorithm = (level < 5) ? 0 : 1;
		if (!encoder.setAlgorithm(algorithm))
			throw new Exception("Incorrect compression mode");

		// For levels up to 5 the size is 1 << (2*level + 14), e.g. level 3 gives 1 << 20; level 6
		// gives 1 << 25, and higher levels give 1 << 26.
		int default_dictionary_size = (level <= 5) ? (1 << (level * 2 + 14)) :
			((level == 6) ? (1 << 25) : (1 << 26)); 
		
		if (!encoder.setDictionarySize(default_dictionary_size))
			throw new Exception("Incorrect dictionary size");

		int numFastBytes = (level < 7) ? 32 : 64;

		if (!encoder.setNumFastBytes(numFastBytes))
			throw new Exception("Incorrect -fb value");

		if (!encoder.setLcLpPb(3, 0, 2))
			throw new Exception("Incorrect -lc or -lp or -pb value");
		
		// With no end marker, the decoder depends on the stored length to know where the data
		// ends.
		encoder.setEndMarkerMode(false);

		encoder.writeCoderProperties(outStream);
		
		// Write the uncompressed file size

		long fileSize = inputFile.length();

		// Writes the least significant byte first, so a size of 300 gives 0x2C, 0x01 and then six
		// zero bytes.
		for (int i = 0; i < 8; i++)
			outStream.write((int)(fileSize >>> (8 * i)) & 0xFF);
		
		// Passing -1 for both sizes makes the encoder read the input until the end of the stream.
		encoder.code(inStream, outStream, -1, -1, null);
		
		outStream.flush();
		outStream.close();
		inStream.close();
	}

	// This method decompresses an entire file, storing the results in
	// another file.
	
	static void decompressFile(String inputFileName, String outputFileName) throws Exception
	{
		// Create file objects
		
		File inputFile = new File(inputFileName);
		File outputFile = new File(outputFileName);

		// Input and output streams
		
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		
		inStream = new BufferedInputStream(new FileInputStream(inputFile));
		outStream = new BufferedOutputStream(new FileOutputStream(outputFile));
		
		int propertiesSize = 5;
		byte[] properties = new byte[propertiesSize];
		// Reads the five-byte property header that compressFile writes first.
		if (inStream.read(properties, 0, propertiesSize) != propertiesSize)
			throw new Exception("input .lzma file is too short");
		Decoder decoder = new Decoder();
		if (!decoder.setDecoderProperties(properties))
			throw new Exception("Incorrect stream properties");
		long outSize = 0;
		for (int i = 0; i < 8; i++)
		{
			int v = inStream.read();
			if (v < 0)
				throw new Exception("Can't read stream size");
			// Rebuilds the length in the same little-endian order that compressFile used.
			outSize |= ((long)v) << (8 * i);
		}
		if (!decoder.code(inStream, outStream, outSize))
			throw new Exception("Error in data stream");
		
		outStream.flush();
		outStream.close();
		inStream.close();
	}
}
