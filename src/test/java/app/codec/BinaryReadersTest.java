/*
 * Exercises TableReader2 over a MemoryStream that is already positioned mid-buffer, showing that
 * its seeks count from where it was created while its reported position counts from the stream
 * start. Also checks TiffImage's byte-order detection and that SHORT directory values are read
 * unsigned.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The binary readers over memory streams: the CFF table reader (piece DataReader.2) and TIFF detection. */
public class BinaryReadersTest {

    @Test
    public void tableReaderReadsBigEndianOffsetsRelativeToItsStart() throws Exception {
        MemoryStream stream = new MemoryStream(new byte[] {
            (byte) 0xEE, (byte) 0xEE, 0x00, 0x10, 0x01, 0x02, 0x01, 0x02, 0x03, 0x7F});
        // Skipping the two 0xEE bytes makes stream position 2 the reader's origin.
        stream.seekTo(2);
        TableReader2 reader = new TableReader2(new BinaryReader(stream));

        // Two-byte offsets are big-endian pairs: 00 10 gives 16 and 01 02 gives 258. Three-byte
        // size then reads 01 02 03 as 0x010203.
        assertArrayEquals(new int[] {16, 258}, reader.readOffsets((short) 2, 2));
        assertArrayEquals(new int[] {0x010203}, reader.readOffsets((short) 3, 1));
        assertEquals(0x7F, reader.readUInt8());

        // seek(0) goes back to the origin, so 16 is read again and the position reported
        // afterwards is 2 + 2 = 4.
        reader.seek(0);
        assertEquals(16, reader.readUInt16());
        assertEquals(4, reader.getTableInfo().getPosition());
    }

    @Test
    public void tiffIsRecognisedByItsByteOrderMark() throws Exception {
        assertTrue(TiffImage.isTiffStream(new MemoryStream(new byte[] {'I', 'I', 42, 0})));
        assertTrue(TiffImage.isTiffStream(new MemoryStream(new byte[] {'M', 'M', 0, 42})));
        assertFalse(TiffImage.isTiffStream(new MemoryStream(new byte[] {'M', 'I', 0, 42})));
    }

    @Test
    public void tiffSizesAbove32767InShortEntriesStayPositive() throws Exception {
        ByteBuffer tiff = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN);
        // Layout: 8-byte header with the directory at 8, a count of 2, two 12-byte SHORT entries
        // (tags 256 and 257), and a zero next offset, 38 bytes in all. 40000 and 50000 are
        // negative as signed shorts.
        tiff.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) 2);
        tiff.putShort((short) 256).putShort((short) 3).putInt(1).putShort((short) 40000).putShort((short) 0);
        tiff.putShort((short) 257).putShort((short) 3).putInt(1).putShort((short) 50000).putShort((short) 0);
        TiffImage image = new TiffImage(tiff.array());
        assertEquals(40000, image.getImageWidth());
        assertEquals(50000, image.getImageHeight());
    }
}
