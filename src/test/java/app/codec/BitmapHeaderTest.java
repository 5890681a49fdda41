/*
 * Reads DIB headers through RecordReader2 from a BufferedInput and checks that the stream is left
 * just after the header. The 40-byte header is also written back with LittleEndianWriter and read
 * again.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.junit.Test;

/** DIB headers read by RecordReader2: the 40-byte info header and the 12-byte core header. */
public class BitmapHeaderTest {

    @Test
    public void infoHeaderOfAJdkBmp() throws Exception {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(13, 7, BufferedImage.TYPE_INT_RGB), "bmp", bmp);
        MemoryStream stream = new MemoryStream(bmp.toByteArray());
        // A BMP file starts with a 14-byte file header, so the info header spans 14 to 54 (14 +
        // 40); 54 is where the reader must stop.
        stream.seekTo(14);
        BitmapInfoHeader header = RecordReader2.readRecord(new BufferedInput(stream));
        assertEquals(13, header.getWidth());
        assertEquals(7, header.getHeight());
        assertEquals(24, header.getBitCount());
        assertEquals(0, header.getCompression());
        assertEquals(54, stream.getPosition());

        // Written back, the header reads the same.
        MemoryStream copy = new MemoryStream();
        header.write(new LittleEndianWriter(copy));
        BitmapInfoHeader again = RecordReader2.readRecord(new BufferedInput(new MemoryStream(copy.toByteArray())));
        assertEquals(13, again.getWidth());
        assertEquals(24, again.getBitCount());
    }

    @Test
    public void coreHeaderHasShortSizes() throws Exception {
        // Size 12, width 40000, height 3, planes 1, 8 bits, then two spare bytes the reader must
        // leave alone. Position 12 shows it stopped at the header's end, and width 40000 shows the
        // 16-bit field is read unsigned.
        byte[] core = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(12).putShort((short) 40000).putShort((short) 3).putShort((short) 1).putShort((short) 8)
                .put(new byte[2]).array();
        MemoryStream stream = new MemoryStream(core);
        BitmapInfoHeader header = RecordReader2.readRecord(new BufferedInput(stream));
        assertEquals(40000, header.getWidth());
        assertEquals(3, header.getHeight());
        assertEquals(8, header.getBitCount());
        assertEquals(12, stream.getPosition());
    }
}
