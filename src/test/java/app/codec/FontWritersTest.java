/*
 * Tests the font-table writers by writing into an in-memory stream and reading the same bytes back
 * through the font readers. Each test writes first, checks the exact bytes, then rewinds the
 * stream with seekTo(0) so that the reader starts at the first written byte.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** The font writers over memory streams (ByteWriter, ByteSink) read back by the font readers. */
public class FontWritersTest {

    @Test
    public void cffIndexWrittenThroughByteSinkReadsBack() throws Exception {
        OffsetByteTable index = new OffsetByteTable(new ArrayList<>(Arrays.asList(new byte[] {'a', 'b'}, new byte[] {'c'})));
        MemoryStream out = new MemoryStream();
        // The table reaches the writer through a ByteSink wrapped around a ByteWriter, both over
        // the one MemoryStream.
        index.write(new ByteSink(new ByteWriter(out)));
        // count 2, offSize 1, offsets 1 3 4, data "abc"
        assertArrayEquals(new byte[] {0, 2, 1, 1, 3, 4, 'a', 'b', 'c'}, out.toByteArray());

        // Without this rewind the reader would start after the last written byte and find nothing
        // to read.
        out.seekTo(0);
        OffsetByteTable back = OffsetByteTable.read(new TableReader2(new BinaryReader(out)));
        assertEquals(2, back.getCount());
        // Entry 1 is the second entry, and offsets 3 to 4 give it exactly one byte, 'c'.
        assertArrayEquals(new byte[] {'c'}, back.getEntry(1));
    }

    @Test
    public void compactIntsRoundTrip() throws Exception {
        MemoryStream out = new MemoryStream();
        ByteWriter writer = new ByteWriter(out);
        // These values cover the single-byte form, both one-byte-prefix forms and the three-byte
        // form up to the 16-bit maximum.
        int[] values = {100, 300, 600, 1000, 65535};
        for (int v : values) {
            CompactIntCodec.writeCompactInt(v, writer);
        }
        // Traced from the expected bytes: 100 is written as itself; 300 is 0xFF then 47 (253 +
        // 47); 600 is 0xFE then 94 (2 * 253 + 94); 1000 and 65535 are 0xFD followed by the value
        // as two big-endian bytes.
        assertArrayEquals(new byte[] {100, (byte) 0xFF, 47, (byte) 0xFE, 94, (byte) 0xFD, 0x03, (byte) 0xE8,
            (byte) 0xFD, (byte) 0xFF, (byte) 0xFF}, out.toByteArray());
        out.seekTo(0);
        BinaryReader reader = new BinaryReader(out);
        for (int v : values) {
            assertEquals(v, CompactIntCodec.readCompactInt(reader));
        }
    }
}
