/*
 * Builds PICT version 2 pictures byte by byte. picture writes the size, frame and version 2
 * header; each test appends one pixel opcode with its PixMap, colour table, rectangles, mode and
 * row data; end pads and appends the end opcode. PictReader decodes the bytes, find walks the
 * resulting node tree depth first to the first ResourceNode, and image reads that node's PNG bytes
 * with ImageIO so pixel colours can be checked. Two edge cases are covered: a version 1 picture
 * yields no image node, and a PackBits row shorter than its run throws.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * PICT version 2 pictures made by hand, read by PictReader: the pixel maps (indexed PackBitsRect,
 * 32-bit DirectBitsRect) rendered by ImageRasterizer into PNG image nodes, read back by
 * javax.imageio; version 1 pictures and broken PackBits rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictReaderTest {

    /** Picture size, frame and the version 2 header; the caller adds opcodes and 0x00FF. */
    private static ByteBuffer picture(int width, int height) {
        // 1024 bytes hold every picture built here; writing past that throws
        // BufferOverflowException.
        ByteBuffer b = ByteBuffer.allocate(1024);
        b.putShort((short) 0);
        rect(b, width, height);
        // Opcode 0x0011 with 0x02FF declares version 2.
        b.putShort((short) 0x0011).putShort((short) 0x02FF);
        // Opcode 0x0C00 is followed by its 24 bytes of header data, all left zero.
        b.putShort((short) 0x0C00).put(new byte[24]);
        return b;
    }

    private static void rect(ByteBuffer b, int width, int height) {
        // QuickDraw rectangles run top, left, bottom, right, so the height is written before the
        // width.
        b.putShort((short) 0).putShort((short) 0).putShort((short) height).putShort((short) width);
    }

    /** PixMap fields after baseAddr: rowBytes through pmReserved. */
    private static void pixMap(ByteBuffer b, int rowBytes, int width, int height, int packType, int pixelType,
            int pixelSize, int cmpCount, int cmpSize) {
        // The high bit of rowBytes marks the record as a PixMap rather than a plain BitMap.
        b.putShort((short) (0x8000 | rowBytes));
        rect(b, width, height);
        // These are pmVersion 0, packType and a zero packSize.
        b.putShort((short) 0).putShort((short) packType).putInt(0);
        // The horizontal and vertical resolution are 72 dpi as 16.16 fixed point.
        b.putInt(72 << 16).putInt(72 << 16);
        b.putShort((short) pixelType).putShort((short) pixelSize).putShort((short) cmpCount).putShort((short) cmpSize);
        b.putInt(0).putInt(0).putInt(0);
    }

    private static byte[] end(ByteBuffer b) {
        // Version 2 opcodes are word aligned, so an odd length gets a pad byte before 0x00FF.
        if (b.position() % 2 != 0) {
            b.put((byte) 0);
        }
        b.putShort((short) 0x00FF);
        byte[] out = new byte[b.position()];
        // flip limits reading to what was written, so out holds exactly the picture bytes.
        b.flip();
        b.get(out);
        return out;
    }

    private static BufferedImage image(KeyPairHolder picture) throws Exception {
        // The node tree is taken from getPrivateKey of the decoded KeyPairHolder.
        ResourceNode node = find(picture.getPrivateKey());
        assertNotNull("no image node", node);
        return ImageIO.read(new ByteArrayInputStream(node.getData()));
    }

    /**
     * Searches depth first and returns the first ResourceNode found, or null when the tree has
     * none.
     */
    private static ResourceNode find(ShapeNode node) {
        if (node instanceof ResourceNode) {
            return (ResourceNode) node;
        }
        if (node instanceof NodeContainer) {
            NodeContainer container = (NodeContainer) node;
            for (int i = 0; i < container.childCount(); i++) {
                ResourceNode found = find(container.childAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void indexedPackBitsRectBecomesImage() throws Exception {
        ByteBuffer b = picture(8, 2);
        // 0x0098 is PackBitsRect, an indexed pixel map with its own colour table.
        b.putShort((short) 0x0098);
        pixMap(b, 8, 8, 2, 0, 0, 8, 1, 8);
        // These are the colour table seed and flags, then 2 as the size, which is the entry count
        // minus one, so three entries follow.
        b.putInt(0).putShort((short) 0).putShort((short) 2);
        // red equals blue in each colour: Robolectric's host Skia keeps pixels as BGRA, a device as RGBA
        int[][] colors = {{0xFFFF, 0, 0xFFFF}, {0, 0xFFFF, 0}, {0x4040, 0x8080, 0x4040}};
        for (int i = 0; i < 3; i++) {
            b.putShort((short) i).putShort((short) colors[i][0]).putShort((short) colors[i][1]).putShort((short) colors[i][2]);
        }
        rect(b, 8, 2);
        rect(b, 8, 2);
        // Transfer mode 0 follows the source and destination rectangles.
        b.putShort((short) 0);
        // row 0: index 1 repeated 8 times; row 1: eight literal indexes
        b.put(new byte[] {2, (byte) 0xF9, 1});
        b.put(new byte[] {9, 7, 0, 1, 2, 0, 1, 2, 0, 1});

        // Row 0: 0xF9 is -7, so 1 - (-7) = 8 copies of index 1, which is green. Row 1: header 7
        // gives 8 literal indexes, so (0,1) is index 0, magenta; (2,1) is index 2, 0x408040; (7,1)
        // is index 1, green.
        BufferedImage image = image(new PictReader(null).decode(end(b)));
        assertEquals(8, image.getWidth());
        assertEquals(2, image.getHeight());
        assertEquals(0xFF00FF00, image.getRGB(5, 0));
        assertEquals(0xFFFF00FF, image.getRGB(0, 1));
        assertEquals(0xFF408040, image.getRGB(2, 1));
        assertEquals(0xFF00FF00, image.getRGB(7, 1));
    }

    @Test
    public void directBitsRectOfPlanarRowsBecomesImage() throws Exception {
        ByteBuffer b = picture(2, 2);
        // 0x009A is DirectBitsRect; it has no colour table and starts with a four-byte base
        // address.
        b.putShort((short) 0x009A).putInt(0xFF);
        // packType 4 stores each row as its component planes one after another; the pixels are 32
        // bits with three 8-bit components.
        pixMap(b, 8, 2, 2, 4, 16, 32, 3, 8);
        rect(b, 2, 2);
        rect(b, 2, 2);
        b.putShort((short) 0);
        // each row: the red, green and blue planes, one literal run of six bytes
        b.put(new byte[] {7, 5, (byte) 200, 20, 10, (byte) 220, (byte) 200, 20});
        b.put(new byte[] {7, 5, 16, 64, 32, 96, 16, 64});

        BufferedImage image = image(new PictReader(null).decode(end(b)));
        // Row 0 has red 200, 20, green 10, 220 and blue 200, 20, so pixel 0 is C8 0A C8 and pixel
        // 1 is 14 DC 14. Row 1 gives 10 20 10 and 40 60 40.
        assertEquals(0xFFC80AC8, image.getRGB(0, 0));
        assertEquals(0xFF14DC14, image.getRGB(1, 0));
        assertEquals(0xFF102010, image.getRGB(0, 1));
        assertEquals(0xFF406040, image.getRGB(1, 1));
    }

    @Test
    public void sixteenBitDirectPixelsAreScaledUp() throws Exception {
        ByteBuffer b = picture(4, 1);
        b.putShort((short) 0x009A).putInt(0xFF);
        // packType 3 packs 16-bit pixels with three 5-bit components.
        pixMap(b, 8, 4, 1, 3, 16, 16, 3, 5);
        rect(b, 4, 1);
        rect(b, 4, 1);
        b.putShort((short) 0);
        // big-endian xRRRRRGGGGGBBBBB words 0x4110 (16, 8, 16) and 0x7C1F (31, 0, 31) as a literal run
        // of two words, then 0x7C1F twice as a run of one word
        b.put(new byte[] {8, 1, 0x41, 0x10, 0x7C, 0x1F, (byte) 0xFF, 0x7C, 0x1F});

        // Header 1 gives a literal run of two words. 0xFF is -1, so the next word is repeated
        // twice, filling pixels 2 and 3. A component of 16 scales to 0x84, 8 to 0x42 and 31 to
        // 0xFF.
        BufferedImage image = image(new PictReader(null).decode(end(b)));
        assertEquals(0xFF844284, image.getRGB(0, 0));
        assertEquals(0xFFFF00FF, image.getRGB(1, 0));
        assertEquals(0xFFFF00FF, image.getRGB(3, 0));
    }

    @Test
    public void oneBitRowsTakeTheirRowBytes() throws Exception {
        ByteBuffer b = picture(60, 2);
        b.putShort((short) 0x0098);
        // One-bit pixels: 60 pixels need 8 bits short of 8 bytes, so each row ends with 4 unused
        // bits.
        pixMap(b, 8, 60, 2, 0, 0, 1, 1, 1);
        b.putInt(0).putShort((short) 0).putShort((short) 1);
        // Colour table size 1 gives two entries: index 0 is white and index 1 is black.
        b.putShort((short) 0).putShort((short) 0xFFFF).putShort((short) 0xFFFF).putShort((short) 0xFFFF);
        b.putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        rect(b, 60, 2);
        rect(b, 60, 2);
        b.putShort((short) 0);
        // 60 pixels in 8 row bytes: row 0 white but its last pixel, row 1 black but its first
        b.put(new byte[] {4, (byte) 0xFA, 0, 0, 0x10});
        b.put(new byte[] {6, 0, 0x7F, (byte) 0xFB, (byte) 0xFF, 0, (byte) 0xF0});

        // Row 0: 0xFA is -6, giving seven zero bytes, then the literal 0x10, whose fourth bit from
        // the top is pixel 59. Row 1: literal 0x7F, six 0xFF bytes, then 0xF0, so pixel 0 is white
        // and pixels 1 to 59 are black.
        BufferedImage image = image(new PictReader(null).decode(end(b)));
        assertEquals(60, image.getWidth());
        assertEquals(0xFFFFFFFF, image.getRGB(58, 0));
        assertEquals(0xFF000000, image.getRGB(59, 0));
        assertEquals(0xFFFFFFFF, image.getRGB(0, 1));
        assertEquals(0xFF000000, image.getRGB(1, 1));
        assertEquals(0xFF000000, image.getRGB(59, 1));
    }

    @Test
    public void rowsUnderEightBytesAreNotPacked() throws Exception {
        ByteBuffer b = picture(4, 2);
        b.putShort((short) 0x0098);
        // With rowBytes 4, under 8, the rows are stored unpacked with no count byte, so 8 raw
        // index bytes follow for 2 rows of 4.
        pixMap(b, 4, 4, 2, 0, 0, 8, 1, 8);
        b.putInt(0).putShort((short) 0).putShort((short) 1);
        b.putShort((short) 0).putShort((short) 0xFFFF).putShort((short) 0).putShort((short) 0xFFFF);
        b.putShort((short) 1).putShort((short) 0).putShort((short) 0xFFFF).putShort((short) 0);
        rect(b, 4, 2);
        rect(b, 4, 2);
        b.putShort((short) 0);
        // Index 0 is magenta and index 1 is green: row 0 is 0 1 1 0 and row 1 is 1 0 0 1.
        b.put(new byte[] {0, 1, 1, 0, 1, 0, 0, 1});

        BufferedImage image = image(new PictReader(null).decode(end(b)));
        assertEquals(0xFFFF00FF, image.getRGB(0, 0));
        assertEquals(0xFF00FF00, image.getRGB(1, 0));
        assertEquals(0xFF00FF00, image.getRGB(0, 1));
        assertEquals(0xFF00FF00, image.getRGB(3, 1));
    }

    @Test
    public void versionOnePictureIsEmpty() throws Exception {
        // The picture holds a size word, a 2 by 2 frame and the one-byte version opcode 0x11 with
        // version 1.
        byte[] v1 = {0, 10, 0, 0, 0, 0, 0, 2, 0, 2, 0x11, 0x01, (byte) 0xA0, 0, (byte) 0xFF};
        KeyPairHolder picture = new PictReader(null).decode(v1);
        assertEquals(null, find(picture.getPrivateKey()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void truncatedPackBitsRowIsRejected() throws Exception {
        ByteBuffer b = picture(8, 1);
        b.putShort((short) 0x0098);
        pixMap(b, 8, 8, 1, 0, 0, 8, 1, 8);
        b.putInt(0).putShort((short) 0).putShort((short) 0);
        b.putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        rect(b, 8, 1);
        rect(b, 8, 1);
        b.putShort((short) 0);
        // a literal run of eight bytes with only three present
        b.put(new byte[] {4, 7, 0, 0, 0});
        // The count byte 4 limits the row to four bytes, so the eight-byte run cannot be filled
        // and decode must throw IllegalArgumentException.
        new PictReader(null).decode(end(b));
    }
}
