/*
 * Compresses a 50000-byte file at level 5 with LzmaFileCodec, then decompresses it to a third file
 * and checks that the result is smaller when packed and identical when restored.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

public class LzmaFileCodecTest {
    @Test
    public void compressedFileDecompressesToTheSameBytes() throws Exception {
        File dir = Files.createTempDirectory("lzma").toFile();
        byte[] data = new byte[50000];
        // The fixed seed makes the random tail the same on every run.
        new Random(7).nextBytes(data);
        // The first 30000 bytes repeat a 7-letter cycle that compresses well, so the packed file
        // is smaller even though the random last 20000 bytes barely shrink.
        for (int i = 0; i < 30000; i++) data[i] = (byte) ('A' + i % 7);
        File in = new File(dir, "in.bin"), packed = new File(dir, "in.bin.LZM"), out = new File(dir, "out.bin");
        Files.write(in.toPath(), data);
        LzmaFileCodec.compressFile(in.getPath(), packed.getPath(), 5);
        assertTrue(packed.length() < data.length);
        LzmaFileCodec.decompressFile(packed.getPath(), out.getPath());
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }
}
