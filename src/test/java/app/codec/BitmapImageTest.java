/*
 * Decodes PNG, BMP, TIFF, GIF, JPEG and bare DIB bytes into BitmapImage and compares pixels and
 * resolution with what javax.imageio wrote, often after patching resolution data into the bytes.
 * Saved files in each supported format are read back, and raw BGRA input, alpha extraction,
 * cropping, scaling, mirroring and recolouring are checked pixel by pixel. ImageProcessor's
 * background fill and padding are covered, as are two format checkers. Those checkers pass good
 * data through untouched, re-encode the rest and report through a Reporter. Robolectric's native
 * graphics mode supplies real android.graphics.Bitmap pixels.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * BitmapImage: image files decoded through ImageFormatUtils and BitmapLoader (the raster reader,
 * GifDecoder, TiffImageReader) with their resolutions, saved in each format and read back by
 * javax.imageio, and the bitmap operations (crop, scale, mirror, raw pixels, alpha plane).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapImageTest {
    /**
     * Six distinct opaque colours picked by (x + 2y) mod 6, so horizontal and vertical neighbours
     * always differ and a shifted, flipped or transposed read shows up.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000, 0xFF808040};

    private static BufferedImage sample(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, COLORS[(x + 2 * y) % COLORS.length]);
            }
        }
        return image;
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, COLORS[(x + 2 * y) % COLORS.length]);
            }
        }
        return bitmap;
    }

    private static byte[] write(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(format, ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    /**
     * Hex strings make a failure show both colours along with the pixel's coordinates.
     */
    private static void assertPixels(BufferedImage expected, BitmapImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals(x + "," + y, Integer.toHexString(expected.getRGB(x, y)), Integer.toHexString(actual.getPixel(x, y)));
            }
        }
    }

    /** The PNG with a pHYs chunk (pixels per metre) after its IHDR. */
    private static byte[] withPhys(byte[] png, int pixelsPerMetre) {
        // 21 bytes: 4 for the length, 4 for the type, 9 of data (two 32-bit densities and unit 1,
        // metres), and 4 for the CRC.
        ByteBuffer chunk = ByteBuffer.allocate(21);
        chunk.putInt(9).put("pHYs".getBytes()).putInt(pixelsPerMetre).putInt(pixelsPerMetre).put((byte) 1);
        CRC32 crc = new CRC32();
        // The CRC covers type and data, the 13 bytes after the length field.
        crc.update(chunk.array(), 4, 13);
        chunk.putInt((int) crc.getValue());
        byte[] out = new byte[png.length + 21];
        // The 8-byte PNG signature plus the 25-byte IHDR chunk make 33, so pHYs goes right after
        // IHDR and the rest moves on by 21 bytes.
        System.arraycopy(png, 0, out, 0, 33);
        System.arraycopy(chunk.array(), 0, out, 33, 21);
        System.arraycopy(png, 33, out, 54, png.length - 33);
        return out;
    }

    /** A reporter that keeps the messages. */
    private static Reporter recorder(java.util.List<String> messages) {
        return new Reporter() {
            @Override
            public void report(int level, int code, String text) {
                messages.add(text);
            }

            @Override
            public void report(int level, int code, String text, Object arg) {
                // Messages with an argument are stored already formatted, so tests can match the
                // full text.
                messages.add(StringUtils4.format(text, arg));
            }
        };
    }

    @Test
    public void decodesPngBmpAndTiff() throws Exception {
        BufferedImage image = sample(7, 5);
        assertPixels(image, new BitmapImage(write(image, "png")));
        assertPixels(image, new BitmapImage(write(image, "bmp")));
        assertPixels(image, new BitmapImage(write(image, "tiff")));
        // The stream constructor must decode the same bytes as the byte-array one.
        assertPixels(image, new BitmapImage(new MemoryStream(write(image, "png"))));
    }

    @Test
    public void decodesInterlacedGifWithTransparency() throws Exception {
        byte[] r = {(byte) 255, 0, 0, 0};
        byte[] g = {0, (byte) 255, 0, 0};
        byte[] b = {0, 0, (byte) 255, 0};
        // Two bits per pixel, four entries, with index 3 transparent.
        IndexColorModel palette = new IndexColorModel(2, 4, r, g, b, 3);
        BufferedImage image = new BufferedImage(5, 11, BufferedImage.TYPE_BYTE_INDEXED, palette);
        for (int y = 0; y < 11; y++) {
            for (int x = 0; x < 5; x++) {
                image.getRaster().setSample(x, y, 0, (x * 3 + y) % 4);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // With MODE_DEFAULT the JDK GIF writer interlaces, so the decoder must put each pass's
        // rows back in place; 11 rows reach all four passes.
        param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        BitmapImage decoded = new BitmapImage(bytes.toByteArray());
        assertEquals(5, decoded.getWidth());
        assertEquals(11, decoded.getHeight());
        for (int y = 0; y < 11; y++) {
            for (int x = 0; x < 5; x++) {
                int index = (x * 3 + y) % 4;
                // For index 3 only the alpha byte is compared, and it must be 0.
                int expected = index == 3 ? 0 : palette.getRGB(index);
                int actual = decoded.getPixel(x, y);
                assertEquals(x + "," + y, Integer.toHexString(expected), Integer.toHexString(index == 3 ? actual & 0xFF000000 : actual));
            }
        }
    }

    @Test
    public void decodesDeviceIndependentBitmaps() throws Exception {
        BufferedImage rgb = sample(5, 3);
        byte[] bmp = write(rgb, "bmp");
        // Cutting off the 14-byte file header leaves a bare DIB, which the byte-array constructor
        // must still recognise.
        assertPixels(rgb, new BitmapImage(java.util.Arrays.copyOfRange(bmp, 14, bmp.length)));

        byte[] reds = new byte[256];
        byte[] greens = new byte[256];
        byte[] blues = new byte[256];
        reds[0] = (byte) 255;
        greens[1] = (byte) 255;
        reds[2] = 0x40;
        greens[2] = 0x40;
        blues[2] = (byte) 0xC0;
        // Only palette entries 0, 1 and 2 are set, and the pixels cycle through them by (x + y)
        // mod 3.
        IndexColorModel palette = new IndexColorModel(8, 256, reds, greens, blues);
        BufferedImage indexed = new BufferedImage(5, 3, BufferedImage.TYPE_BYTE_INDEXED, palette);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 5; x++) {
                indexed.getRaster().setSample(x, y, 0, (x + y) % 3);
            }
        }
        bmp = write(indexed, "bmp");
        byte[] dib = java.util.Arrays.copyOfRange(bmp, 14, bmp.length);
        assertPixels(indexed, new BitmapImage(dib));
        // an EMF record's bitmap: header and colour table, then the bits
        int bitsOffset = ByteBuffer.wrap(bmp).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(10) - 14;
        // File bytes 10 to 13 hold the offset of the pixel bits; minus 14, that offset points past
        // the header and colour table in the DIB. Pixels (1,2) and (4,0) hold indices 0 and 1.
        byte[] file = ImageFormatUtils.readDibAsBmp(new BufferedInput(new MemoryStream(dib)), bitsOffset, dib.length - bitsOffset);
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(file));
        assertEquals(indexed.getRGB(1, 2), back.getRGB(1, 2));
        assertEquals(indexed.getRGB(4, 0), back.getRGB(4, 0));
    }

    @Test
    public void readsResolutionOfEachFormat() throws Exception {
        BufferedImage image = sample(4, 3);
        // 11811 pixels per metre × 0.0254 metres per inch = 299.999, so 300 within 0.05.
        assertEquals(300, new BitmapImage(withPhys(write(image, "png"), 11811)).getDpiX(), 0.05);

        byte[] jpeg = write(image, "jpeg");
        ByteBuffer jfif = ByteBuffer.wrap(jpeg);
        // The JFIF APP0 segment must follow the 2-byte start marker. Within it, byte 13 is the
        // density unit and bytes 14–15 and 16–17 are the X and Y densities.
        assertEquals(0xFFE0, jfif.getShort(2) & 0xFFFF);
        // Unit 1 is dots per inch, so 150 and 120 are read as resolutions directly.
        jfif.put(13, (byte) 1).putShort(14, (short) 150).putShort(16, (short) 120);
        BitmapImage fromJpeg = new BitmapImage(jpeg);
        assertEquals(150, fromJpeg.getDpiX(), 0.01);
        assertEquals(120, fromJpeg.getDpiY(), 0.01);

        // an Exif segment (big-endian TIFF: XResolution, YResolution 200/1, unit inch) after JFIF
        byte[] plain = write(image, "jpeg");
        // Length 74 counts all but the 2-byte marker. TIFF offsets count from the "MM" header: 8
        // for the header, 2 for the count, 36 for three entries and 4 for the next offset put the
        // rationals at 50 and 58.
        ByteBuffer exif = ByteBuffer.allocate(76);
        exif.putShort((short) 0xFFE1).putShort((short) 74).put("Exif\0\0".getBytes());
        exif.put(new byte[] {'M', 'M', 0, 42}).putInt(8).putShort((short) 3);
        // Type 5 is a rational, and the entry holds the offset of its value. The unit entry is
        // type 3, a short, with the value 2.
        exif.putShort((short) 0x011A).putShort((short) 5).putInt(1).putInt(50);
        exif.putShort((short) 0x011B).putShort((short) 5).putInt(1).putInt(58);
        exif.putShort((short) 0x0128).putShort((short) 3).putInt(1).putShort((short) 2).putShort((short) 0);
        exif.putInt(0).putInt(200).putInt(1).putInt(200).putInt(1);
        byte[] withExif = new byte[plain.length + 76];
        // ImageIO's output starts with the 2-byte start marker and an 18-byte JFIF segment, so the
        // Exif segment goes right after JFIF and the rest moves on by 76 bytes.
        System.arraycopy(plain, 0, withExif, 0, 20);
        System.arraycopy(exif.array(), 0, withExif, 20, 76);
        System.arraycopy(plain, 20, withExif, 96, plain.length - 20);
        assertEquals(200, new BitmapImage(withExif).getDpiX(), 0.01);

        byte[] bmp = write(image, "bmp");
        ByteBuffer header = ByteBuffer.wrap(bmp).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // 38 and 42 are the info header's pixels-per-metre fields (14 + 24, 14 + 28); 5906 ×
        // 0.0254 ≈ 150.01 dpi.
        header.putInt(38, 5906).putInt(42, 5906);
        assertEquals(150, new BitmapImage(bmp).getDpiY(), 0.05);

        // no resolution: 96 dpi
        assertEquals(96, new BitmapImage(write(image, "png")).getDpiX(), 0.01);
    }

    @Test
    public void savesInEachFormat() throws Exception {
        // two flat halves, so that JPEG comes back close away from their edge
        Bitmap source = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 16; x++) {
                source.setPixel(x, y, x < 8 ? 0xFFC03020 : 0xFF2040A0);
            }
        }
        BitmapImage image = new BitmapImage(source, 200, 200);
        // The four written formats; 5 is JPEG and 8 TIFF, as used below.
        for (int format : new int[] {5, 6, 7, 8}) {
            MemoryStream out = new MemoryStream();
            image.saveInFormat(out, format);
            BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
            assertEquals("format " + format, 16, back.getWidth());
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 16; x++) {
                    // Columns 4 to 11 lie within four pixels of the colour edge at x = 8.
                    if (format == 5 && x > 3 && x < 12) {
                        continue; // JPEG's subsampled chroma blurs the edge
                    }
                    int expected = source.getPixel(x, y);
                    int actual = back.getRGB(x, y);
                    // JPEG may be off by 24 per channel and the others must match exactly. The
                    // shift loop also compares alpha.
                    int tolerance = format == 5 ? 24 : 0;
                    for (int shift = 0; shift < 32; shift += 8) {
                        int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
                        assertTrue("format " + format + " pixel " + x + "," + y + ": " + Integer.toHexString(actual), diff <= tolerance);
                    }
                }
            }
        }
        MemoryStream tiff = new MemoryStream();
        // TIFF must keep the 200 dpi given at construction.
        image.saveInFormat(tiff, 8);
        BitmapImage back = new BitmapImage(tiff.toByteArray());
        assertEquals(200, back.getDpiX(), 0.01);
        assertEquals(source.getPixel(12, 5), back.getPixel(12, 5));
        try {
            // 9 must throw; the AssertionError is reached only if saving succeeds.
            image.saveInFormat(new MemoryStream(), 9);
            throw new AssertionError("GIF is not a save format");
        } catch (UnsupportedOperationException expected) {
            // only JPEG, PNG, BMP and TIFF are written
        }
    }

    @Test
    public void cropsScalesAndMirrors() throws Exception {
        BitmapImage image = new BitmapImage(bitmap(6, 4));
        // IntRect is x, y, width, height, so the 2×2 block at (2,1) is scaled to 4×4 at 150 dpi,
        // and its corners map to source (2,1) and (3,2).
        BitmapImage crop = image.cropWithDpi(new IntRect(2, 1, 2, 2), 4L << 32 | 4L, 150, 150);
        assertEquals(4, crop.getWidth());
        assertEquals(4, crop.getHeight());
        assertEquals(150, crop.getDpiX(), 0.01);
        assertEquals(image.getPixel(2, 1), crop.getPixel(0, 0));
        assertEquals(image.getPixel(3, 2), crop.getPixel(3, 3));

        // shrinking averages each block
        Bitmap blocks = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        blocks.eraseColor(0xFF204080);
        blocks.setPixel(2, 0, 0xFFFFFFFF);
        blocks.setPixel(3, 1, 0xFFFFFFFF);
        blocks.setPixel(3, 0, 0xFF000000);
        blocks.setPixel(2, 1, 0xFF000000);
        // The packed size gives a 2-wide, 1-tall result, so each output pixel averages a 2×2
        // block. The left block is flat 0x204080. The right block holds two white and two black
        // pixels, whose blue averages (255 + 255 + 0 + 0) / 4 = 127.5.
        BitmapImage half = new BitmapImage(blocks).cropWithDpi(new IntRect(0, 0, 4, 2), 1L << 32 | 2L, 96, 96);
        assertEquals(0xFF204080, half.getPixel(0, 0));
        assertTrue(Integer.toHexString(half.getPixel(1, 0)), Math.abs((half.getPixel(1, 0) & 0xFF) - 0x80) <= 1);

        // The 5×5 rectangle at (4,2) reaches past the 6×4 image, so only the part inside, 2
        // columns wide, is kept, and its (1,1) is image (5,3).
        BitmapImage region = image.cropRegion(new IntRect(4, 2, 5, 5));
        assertEquals(2, region.getWidth());
        assertEquals(image.getPixel(5, 3), region.getPixel(1, 1));

        BitmapImage target = new BitmapImage(6, 4);
        // With the first flag set, source column x lands at column 5 − x of the same-size target.
        image.drawTransformed(new Bounds(0, 0, 6, 4), target, new Bounds(0, 0, 6, 4), true, false);
        for (int x = 0; x < 6; x++) {
            assertEquals("column " + x, image.getPixel(x, 1), target.getPixel(5 - x, 1));
        }
    }

    @Test
    public void readsRawPixelsAndSplitsAlpha() throws Exception {
        // B, G, R, A per pixel
        byte[] bgra = {0, 0, (byte) 255, (byte) 255, (byte) 255, 0, 0, (byte) 128, 0, (byte) 255, 0, 0, 1, 2, 3, (byte) 255};
        // Pixel 0 is opaque red, pixel 1 blue at alpha 128, pixel 2 green at alpha 0 and pixel 3
        // 0xFF030201, each read as ARGB.
        BitmapImage image = new BitmapImage(2, 2, 2498570, bgra, null);
        assertEquals(0xFFFF0000, image.getPixel(0, 0));
        assertEquals(0x800000FF, image.getPixel(1, 0));
        assertEquals(0xFF030201, image.getPixel(1, 1));

        // Three bytes per pixel, red first and no alpha: byte 0 is pixel 0's red (255), and byte 9
        // is pixel 3's red (3).
        ImageData data = image.encode(false);
        assertEquals(12, data.getData().length);
        assertEquals((byte) 255, data.getData()[0]);
        assertEquals(3, data.getData()[9]);
        // One alpha byte per pixel in pixel order.
        byte[] alpha = image.getAlphaBytes();
        assertEquals(4, alpha.length);
        assertEquals((byte) 128, alpha[1]);
        assertEquals(0, alpha[2]);

        // An image built from fully opaque pixels gets no alpha plane at all.
        BitmapImage opaque = new BitmapImage(bitmap(2, 2));
        assertNull(opaque.getAlphaBytes());
    }

    @Test
    public void recolorsByColorModeAndBrightness() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, 0xFF2040A0);
        source.setPixel(1, 0, 0xFFC0C0C0);
        BitmapImage gray = new BitmapImage(source.copy(Bitmap.Config.ARGB_8888, true));
        gray.applyTransform(new UnitPair(1, 0.5f, 0.5f));
        // 0.2125 R + 0.7154 G + 0.0721 B
        int level = gray.getPixel(0, 0) & 0xFF;
        // 0.2125·32 + 0.7154·64 + 0.0721·160 ≈ 6.8 + 45.8 + 11.5 = 64.1, so the level is 64 ± 1,
        // and red must equal blue.
        assertTrue(Integer.toHexString(gray.getPixel(0, 0)), Math.abs(level - 64) <= 1);
        assertEquals(gray.getPixel(0, 0) & 0xFF, gray.getPixel(0, 0) >> 16 & 0xFF);

        BitmapImage blackWhite = new BitmapImage(source.copy(Bitmap.Config.ARGB_8888, true));
        // With mode 2 at 0.5, the dark pixel becomes black and the 0xC0 gray becomes white.
        blackWhite.applyTransform(new UnitPair(2, 0.5f, 0.5f));
        assertEquals(0xFF000000, blackWhite.getPixel(0, 0));
        assertEquals(0xFFFFFFFF, blackWhite.getPixel(1, 0));

        BitmapImage brighter = new BitmapImage(source.copy(Bitmap.Config.ARGB_8888, true));
        // Mode 0 with 0.7 in the last slot must raise every colour channel of the dark pixel.
        brighter.applyTransform(new UnitPair(0, 0.5f, 0.7f));
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(brighter.getPixel(0, 0)),
                (brighter.getPixel(0, 0) >> shift & 0xFF) > (0xFF2040A0 >> shift & 0xFF));
        }
    }

    @Test
    public void fillsBackgroundAndPadsWithSoftEdges() throws Exception {
        Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF2040A0);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 5; x++) {
                // Colour 0 leaves the left five columns fully transparent.
                source.setPixel(x, y, 0);
            }
        }
        ImageProcessor processor = new ImageProcessor(new BitmapImage(source));
        // Yellow must show through the transparent columns, while opaque pixels stay unchanged.
        processor.setBackgroundColor(new RgbColor(255, 255, 0));
        BufferedImage filled = ImageIO.read(new ByteArrayInputStream(processor.toBytes()));
        assertEquals(0xFFFFFF00, filled.getRGB(1, 5));
        assertEquals(0xFF2040A0, filled.getRGB(12, 5));

        // 4 on each side gives 20 + 8 = 28 by 10 + 8 = 18, and source pixel (14,5) lands at
        // (18,9).
        processor.padCanvas(4, false, RgbColor.WHITE);
        BufferedImage padded = ImageIO.read(new ByteArrayInputStream(processor.toBytes()));
        assertEquals(28, padded.getWidth());
        assertEquals(18, padded.getHeight());
        assertEquals(0xFF2040A0, padded.getRGB(18, 9));
        int corner = padded.getRGB(0, 0);
        // The corner must be nearly white: red and blue both above 0xE0.
        assertTrue(Integer.toHexString(corner), (corner & 0xFF) > 0xE0 && (corner >> 16 & 0xFF) > 0xE0);
        // the image's left edge is blurred into the white padding: yellow with some blue
        int edge = padded.getRGB(4, 9) & 0xFF;
        // x = 4 is the image's first column. Its blue lies strictly between the yellow's 0 and the
        // white's 0xFF.
        assertTrue(Integer.toHexString(padded.getRGB(4, 9)), edge > 0x10 && edge < 0xF0);
    }

    @Test
    public void pdfImageCheckerReencodesBrokenAndGifImages() throws Exception {
        java.util.List<String> messages = new java.util.ArrayList<>();
        Reporter reporter = recorder(messages);
        ImageFormatChecker checker = new ImageFormatChecker(90, reporter);
        BufferedImage image = sample(4, 3);
        byte[] png = write(image, "png");
        // Identity check: a valid PNG comes back as the very same array.
        assertTrue(png == checker.convertIfNeeded(png));
        // without its IEND chunk the PNG is decoded and written again
        byte[] repaired = checker.convertIfNeeded(java.util.Arrays.copyOf(png, png.length - 12));
        // Code 6 is PNG. The 12 bytes cut off above are the IEND chunk: length, type and CRC, with
        // no data.
        assertEquals(6, ImageFormatUtils.detectFormatCode(repaired));
        assertEquals(image.getRGB(3, 2), ImageIO.read(new ByteArrayInputStream(repaired)).getRGB(3, 2));
        byte[] fromGif = checker.convertIfNeeded(write(image, "gif"));
        assertEquals(6, ImageFormatUtils.detectFormatCode(fromGif));
        assertTrue(messages.toString(), messages.contains("GIF images are not supported, image converted to PNG"));
    }

    @Test
    public void webImageFilterConvertsOtherFormats() throws Exception {
        java.util.List<String> messages = new java.util.ArrayList<>();
        Reporter reporter = recorder(messages);
        ContentTypeFilter filter = new ContentTypeFilter(90, reporter);
        byte[] png = write(sample(3, 3), "png");
        assertTrue(png == filter.convertIfNeeded(png));
        byte[] jpeg = filter.convertIfNeeded(write(sample(3, 3), "bmp"));
        // BMP is re-encoded as JPEG, code 5, and keeps its 3-pixel width.
        assertEquals(5, ImageFormatUtils.detectFormatCode(jpeg));
        assertEquals(3, ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());
        assertTrue(messages.toString(), messages.get(0).contains("converted to JPEG"));
        // unreadable data becomes the no-image picture
        byte[] placeholder = ImageFormatUtils.loadNoImagePng();
        // Nine bytes in no known format yield a result the length of the placeholder PNG.
        assertEquals(placeholder.length, filter.convertIfNeeded(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9}).length);
        // cropped by fractions of the size: left, right, top, bottom
        BufferedImage source = sample(8, 4);
        // Left and right 0.25 of 8 columns remove 2 columns each, and bottom 0.5 of 4 rows removes
        // 2 rows. That leaves 4×2 starting at (2,0), so (3,1) is source (5,1).
        byte[] cropped = filter.cropBytes(write(source, "png"), new BoundingBox(0.25, 0.25, 0, 0.5));
        assertEquals(6, ImageFormatUtils.detectFormatCode(cropped));
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(cropped));
        assertEquals(4, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(source.getRGB(2, 0), back.getRGB(0, 0));
        assertEquals(source.getRGB(5, 1), back.getRGB(3, 1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsUnknownData() throws Exception {
        // Ten bytes that match no format must make the constructor throw IllegalArgumentException.
        new BitmapImage(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
    }
}
