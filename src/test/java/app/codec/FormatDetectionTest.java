/*
 * Feeds byte arrays to ImageFormatUtils and checks what it reports. Real encodings come from
 * ImageIO on a small image; other formats are packed by hand into buffers whose untouched bytes
 * stay zero. Further tests read size and resolution through readImageInfoAuto, including an Exif
 * resolution that withExif splices into a JPEG. Others check the window-extent record of an empty
 * WMF and decode an icon holding a PNG through BitmapImage. The tests run under Robolectric's
 * native graphics mode.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ImageFormatUtils.detectFormatCode, which every image reader and converter dispatches on: each
 * format's signature gives its registry code (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 BMP, 8 TIFF,
 * 9 GIF, 31 PDF, 34 SVG, 40 QuickTime, 41 ICO, 0 unknown); GIF and ICO sizes from their headers;
 * an icon decoded by BitmapImage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatDetectionTest {

    /**
     * Encodes a 7 x 3 RGB image with the ImageIO writer for the named format; the size tests below
     * expect those 7 and 3.
     */
    private static byte[] write(String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /**
     * Fresh buffers are zero-filled, so hand-built headers write only the fields that matter and
     * leave the rest 0.
     */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int code(byte[] data) throws Exception {
        return ImageFormatUtils.detectFormatCode(data);
    }

    @Test
    public void signaturesGiveTheirFormatCodes() throws Exception {
        assertEquals(5, code(write("jpeg")));
        assertEquals(6, code(write("png")));
        assertEquals(7, code(write("bmp")));
        assertEquals(8, code(write("tiff")));
        assertEquals(9, code(write("gif")));
        // A minimal little-endian TIFF header: II, the magic number 42 and a first IFD offset of
        // 8.
        assertEquals(8, code(le(16).put("II".getBytes()).putShort((short) 42).putInt(8).array()));

        // EMR_HEADER: type 1, its size, bounds and frame, then the " EMF" signature at 40
        assertEquals(2, code(le(108).putInt(1).putInt(108).putInt(40, 0x464D4520).array()));
        // placeable WMF key, then a plain WMF header (type 1, 9 words, version 0x300)
        assertEquals(3, code(le(40).putInt(0x9AC6CDD7).array()));
        // A plain WMF header as 16-bit words (type 1, header size 9, version 0x300), then a 32-bit
        // file size of 100.
        assertEquals(3, code(le(18).putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt(100).array()));
        // PICT 2 without the 512-byte preamble: size, frame, then the version opcodes
        assertEquals(4, code(ByteBuffer.allocate(40).putShort((short) 0).putLong(0x0000000000200010L)
            .putShort((short) 0x0011).putShort((short) 0x02FF).array()));

        // ISO-8859-1 turns each char into exactly one byte, so the header bytes come out as
        // written.
        assertEquals(31, code("%PDF-1.7\n%\u00e2\u00e3\n1 0 obj".getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals(34, code("<?xml version=\"1.0\"?><svg xmlns=\"http://www.w3.org/2000/svg\"/>".getBytes(StandardCharsets.UTF_8)));
        // Big-endian, as ByteBuffer defaults: a box size of 20, then ftyp with the qt brand in
        // bytes 4 to 11.
        assertEquals(40, code(ByteBuffer.allocate(32).putInt(20).put("ftypqt  ".getBytes()).array()));
        // An ICO directory: reserved 0, type 1 and one image, then its entry with width 48, height
        // 32, no palette, a reserved 0, 1 plane and 32 bits per pixel.
        assertEquals(41, code(le(22).putShort((short) 0).putShort((short) 1).putShort((short) 1)
            .put((byte) 48).put((byte) 32).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32).array()));

        // Empty input gives 0 rather than an exception.
        assertEquals(0, code(new byte[0]));
        assertEquals(0, code("plain text, not an image".getBytes()));
    }

    @Test
    public void gifAndIcoSizesComeFromTheirHeaders() throws Exception {
        PageBox2 gif = ImageFormatUtils.readImageInfoAuto(write("gif"));
        assertEquals(7, gif.getPixelWidth());
        assertEquals(3, gif.getHeight());
        // The same single-entry icon directory as above; its 48 and 32 become the pixel size, and
        // the resolution comes back as 96.
        PageBox2 ico = ImageFormatUtils.readImageInfoAuto(le(22).putShort((short) 0).putShort((short) 1).putShort((short) 1)
            .put((byte) 48).put((byte) 32).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32).array());
        assertEquals(48, ico.getPixelWidth());
        assertEquals(32, ico.getHeight());
        assertEquals(96, ico.getDpiX(), 0.01);
    }

    @Test
    public void emptyWmfStoresItsWindowExtentHeightFirst() throws Exception {
        // META_SETWINDOWEXT (524) at byte 36: y before x, as WmfRecordParser reads it
        ByteBuffer wmf = ByteBuffer.wrap(ImageFormatUtils.buildEmptyWmf(100, 50)).order(ByteOrder.LITTLE_ENDIAN);
        // The record starts at 36 with its 32-bit size, so the function number sits at 40, y at 42
        // and x at 44. For 100 x 50 the stored extent is 51 high and 101 wide, one more than each
        // argument.
        assertEquals(524, wmf.getShort(40));
        assertEquals(51, wmf.getShort(42));
        assertEquals(101, wmf.getShort(44));
    }

    @Test
    public void iconWithAPngImageDecodes() throws Exception {
        // One opaque green pixel in an otherwise transparent image, so both colour and alpha can
        // be checked after decoding.
        BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(3, 2, 0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // A 6-byte directory header and one 16-byte entry make 22 bytes. The entry gives the PNG's
        // byte count and its offset of 22, where the PNG is appended.
        byte[] ico = le(22 + png.size()).putShort((short) 0).putShort((short) 1).putShort((short) 1)
            .put((byte) 16).put((byte) 8).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32)
            .putInt(png.size()).putInt(22).put(png.toByteArray()).array();
        BitmapImage icon = new BitmapImage(ico);
        assertEquals(16, icon.getWidth());
        assertEquals(8, icon.getHeight());
        assertEquals(0xFF00FF00, icon.getPixel(3, 2));
        // An untouched pixel keeps alpha 0, so the decoder takes transparency from the PNG rather
        // than making every pixel opaque.
        assertEquals(0, icon.getPixel(0, 0) >>> 24);
    }

    /** The JPEG with an APP1 Exif segment (a little-endian TIFF header and IFD) after its APP0. */
    private static byte[] withExif(byte[] jpeg, int dpi, int unit) {
        // The block holds an 8-byte TIFF header, a 2-byte entry count, three 12-byte entries, a
        // 4-byte next-IFD offset and one 8-byte rational, 58 bytes in all.
        ByteBuffer tiff = le(8 + 2 + 3 * 12 + 4 + 8);
        tiff.put("II".getBytes()).putShort((short) 42).putInt(8).putShort((short) 3);
        // XResolution as RATIONAL with count 1; its value lives at offset 50 (8 + 2 + 36 + 4),
        // just after the IFD.
        tiff.putShort((short) 282).putShort((short) 5).putInt(1).putInt(50);
        // YResolution points at the same rational, so both axes get one value.
        tiff.putShort((short) 283).putShort((short) 5).putInt(1).putInt(50);
        // ResolutionUnit as SHORT is stored inline, padded with a zero short to fill the 4-byte
        // value field.
        tiff.putShort((short) 296).putShort((short) 3).putInt(1).putShort((short) unit).putShort((short) 0);
        // No next IFD, then the rational dpi / 1 at offset 50.
        tiff.putInt(0).putInt(dpi).putInt(1);
        // End of the APP0 segment: 2 bytes of SOI plus 2 of marker, plus APP0's big-endian length,
        // which counts its own length bytes. This relies on the ImageIO JPEG starting with SOI and
        // then APP0.
        int app0 = 4 + (((jpeg[4] & 0xFF) << 8) | (jpeg[5] & 0xFF));
        // The APP1 length counts itself (2), the Exif identifier with its two NULs (6) and the
        // TIFF block.
        int length = 2 + 6 + tiff.capacity();
        ByteBuffer out = ByteBuffer.allocate(jpeg.length + 2 + length);
        out.put(jpeg, 0, app0).putShort((short) 0xFFE1).putShort((short) length).put("Exif\0\0".getBytes()).put(tiff.array());
        // The rest of the original JPEG follows the inserted segment unchanged.
        out.put(jpeg, app0, jpeg.length - app0);
        return out.array();
    }

    @Test
    public void jpegExifResolutionInCentimetres() throws Exception {
        // 100 pixels per centimetre in a little-endian Exif segment: 254 per inch
        PageBox2 info = ImageFormatUtils.readImageInfoAuto(withExif(write("jpeg"), 100, 3));
        // The pixel width still comes from the JPEG frame, not from the Exif block.
        assertEquals(7, info.getPixelWidth());
        assertEquals(254, info.getDpiX(), 0.01);
        assertEquals(254, info.getDpiY(), 0.01);
    }
}
