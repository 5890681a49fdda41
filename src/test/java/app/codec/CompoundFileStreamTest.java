/*
 * Reads a 700-byte stream that spans two 512-byte sectors, with the sector order taken from a
 * two-entry FAT held in memory. SectorChain answers next-sector lookups, and CachedBlockStream
 * uses it to map stream offsets onto file offsets.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** A compound-file stream read through its sector chain (BufferedInput, MemoryStream, CachedBlockStream). */
public class CompoundFileStreamTest {

    @Test
    public void streamFollowsTheSectorChain() throws Exception {
        // FAT: sector 0 -> sector 1 -> end of chain
        byte[] fat = {1, 0, 0, 0, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        SectorChain chain = new SectorChain(new MemoryStream(fat));
        assertEquals(1, chain.getNextSector(0));
        // toByteStream gives back the FAT bytes exactly as they were supplied.
        assertArrayEquals(fat, chain.toByteStream().toByteArray());

        // 512-byte sectors: sector n starts at (n + 1) * 512, after the header
        byte[] file = new byte[3 * 512];
        Arrays.fill(file, 512, 1024, (byte) 'A');
        Arrays.fill(file, 1024, 1536, (byte) 'B');
        // Start sector 0, length 700 and sector size 512. Bytes 0 to 511 come from file offset
        // 512, and bytes 512 to 699 come from the first 188 bytes of sector 1 at offset 1024.
        DataStream stream = new CachedBlockStream(new MemoryStream(file), chain, 0, 700, 512);

        byte[] read = new byte[800];
        // The stream length, not the 800-byte buffer, limits the read to 700 bytes.
        assertEquals(700, stream.readBytes(read, 0, read.length));
        assertEquals('A', read[511]);
        assertEquals('B', read[512]);
        assertEquals('B', read[699]);
        // Once the length is used up, readByte reports the end with -1.
        assertEquals(-1, stream.readByte());
    }
}
