/*
 * Builds small pictures in memory with ImageIO and hands their encoded bytes to ImageConverter.
 * What writeTo puts into a MemoryStream is then compared with values worked out straight from the
 * BufferedImage. Plain-output tests go through the converter helper, which wraps a ThresholdOption
 * in a ProcessingContext and calls createFromPlain. PDF tests build PdfWriterOptions, wrap them in
 * a FormContext and call createFromImage. writeTo gives only the stream data; the filter, colour
 * space, bits per component and soft mask are read from the converter afterwards, and warnings
 * reach the shared list only through the helper's reporter.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Image bytes turned into image stream data by ImageConverter as the output contexts create it:
 * PNG to RGB samples for Flate (cropped by a BoundingBox), JPEG copied or re-encoded for DCT,
 * transparency flattened onto white with a warning; for PDF, images downsampled to the
 * resolution limit at their largest placement, CMYK samples, and preblended transparency.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConverterTest {
    /**
     * Holds the text of every report made through the reporter that converter installs. JUnit
     * creates a new test object for each test method, so each test starts with an empty list.
     */
    private final List<String> warnings = new ArrayList<>();

    /**
     * The level goes to ThresholdOption.setLevel. These tests show that 100 passes a JPEG through
     * byte for byte, that 30 has it re-encoded, and PNG tests use 95. Both report overloads keep
     * only the text and drop the level, code and argument.
     */
    private ImageConverter converter(byte[] data, BoundingBox box, int level) throws Exception {
        ThresholdOption options = new ThresholdOption(null);
        options.setLevel(level);
        options.setReporter(new Reporter() {
            @Override
            public void report(int level, int code, String text) {
                warnings.add(text);
            }

            @Override
            public void report(int level, int code, String text, Object arg) {
                warnings.add(text);
            }
        });
        // With a null box the whole picture comes back, as the first test shows for the 4 x 2
        // image.
        return ImageConverter.createFromPlain(new ProcessingContext(null, options), data, box);
    }

    /**
     * Encodes the image in the named ImageIO format; these bytes are what the converter decodes.
     */
    private static byte[] write(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Fills a 4 x 2 RGB image in which every pixel differs: red is 60 times x, green is 200 times
     * y, and blue is 10 times x plus y. Every channel stays below 256, so none spills into the
     * next; pixel (3, 1), for example, is 0xB4C81F.
     */
    private static BufferedImage sample() {
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 4; x++) {
                image.setRGB(x, y, (x * 60) << 16 | (y * 200) << 8 | 10 * x + y);
            }
        }
        return image;
    }

    /**
     * Reads a rectangle of pixels row by row, left to right, as three bytes (red, green, blue),
     * which is the layout the Flate samples must have. The byte casts keep only the low eight bits
     * of each shifted value, so no mask is needed. For (1, 1, 2, 1) it returns the six bytes of
     * pixels (1, 1) and (2, 1).
     */
    private static byte[] samples(BufferedImage image, int left, int top, int width, int height) {
        byte[] rgb = new byte[width * height * 3];
        int i = 0;
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                int c = image.getRGB(x, y);
                rgb[i++] = (byte) (c >> 16);
                rgb[i++] = (byte) (c >> 8);
                rgb[i++] = (byte) c;
            }
        }
        return rgb;
    }

    @Test
    public void pngBecomesRgbSamplesForFlate() throws Exception {
        BufferedImage image = sample();
        ImageConverter converter = converter(write(image, "png"), null, 95);
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        // writeTo yields the raw samples, 4 x 2 pixels times 3 bytes with no compression applied;
        // compression comes from the separate object that createFilter returns.
        assertArrayEquals(samples(image, 0, 0, 4, 2), out.toByteArray());
        // "RG" is the PDF operator that sets a DeviceRGB stroke colour, so the samples are RGB at
        // 8 bits each.
        assertEquals("RG", converter.getColorSpace().getStrokeOperator());
        assertEquals(8, converter.getBitsPerComponent());
        assertTrue(converter.createFilter() instanceof FlateFilter2);
        assertEquals(4, converter.getImageInfo().getPixelWidth());
    }

    @Test
    public void boundingBoxCropsBeforeEncoding() throws Exception {
        BufferedImage image = sample();
        // a quarter off the left and off the right, half off the top
        ImageConverter converter = converter(write(image, "png"), new BoundingBox(0.25, 0.25, 0.5, 0), 95);
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        // On the 4-pixel width a quarter is one pixel, so columns 1 and 2 remain; half the 2-row
        // height is one row, so only row 1 remains, which is six bytes.
        assertArrayEquals(samples(image, 1, 1, 2, 1), out.toByteArray());
    }

    @Test
    public void jpegIsCopiedAtFullQualityElseReencoded() throws Exception {
        byte[] jpeg = write(sample(), "jpeg");
        ImageConverter copied = converter(jpeg, null, 100);
        MemoryStream out = new MemoryStream();
        copied.writeTo(out);
        // At level 100 the JPEG stream is handed over unchanged for a DCT filter to mark, and its
        // colour space is still read as RGB.
        assertArrayEquals(jpeg, out.toByteArray());
        assertTrue(copied.createFilter() instanceof DctDecodeFilter);
        assertEquals("RG", copied.getColorSpace().getStrokeOperator());

        ImageConverter reencoded = converter(jpeg, null, 30);
        out = new MemoryStream();
        reencoded.writeTo(out);
        // At level 30 the bytes differ, yet they still decode as a JPEG of the original 4-pixel
        // width.
        assertFalse(java.util.Arrays.equals(jpeg, out.toByteArray()));
        assertEquals(4, ImageIO.read(new ByteArrayInputStream(out.toByteArray())).getWidth());
    }

    @Test
    public void transparencyIsFlattenedOntoWhiteWithAWarning() throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        // Pixel 0 is black at alpha 0x40, which is 64, and pixel 1 is opaque; the tolerance of one
        // below allows for rounding in the blend.
        image.setRGB(0, 0, 0x40000000);
        image.setRGB(1, 0, 0xFF102030);
        ImageConverter converter = converter(write(image, "png"), null, 95);
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        byte[] rgb = out.toByteArray();
        assertEquals(191, rgb[0] & 0xFF, 1); // 255 - 255 * 64 / 255
        // The second pixel is opaque 0x102030, so bytes 3 to 5 come through unchanged and byte 5
        // holds its blue, 0x30.
        assertEquals(0x30, rgb[5] & 0xFF);
        // No soft mask is made, because the alpha was blended into the samples.
        assertNull(converter.getSoftMask());
        assertTrue(warnings.toString(), warnings.get(0).contains("Transparent image has been made opaque"));
    }

    /**
     * Encodes an ARGB picture of a single colour at the given size as PNG, for tests where only
     * size or colour matters.
     */
    private static byte[] solidPng(int width, int height, int argb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, argb);
            }
        }
        return write(image, "png");
    }

    @Test
    public void pdfImagesAboveTheResolutionLimitAreDownsampled() throws Exception {
        PdfWriterOptions options = new PdfWriterOptions(null);
        options.getDownsampleOptions().setEnabled(true);
        options.getDownsampleOptions().setResolution(100);
        ImageConverter converter = ImageConverter.createFromImage(new FormContext(null, options), solidPng(800, 400, 0xFFFF0000), null);
        // placed one inch by half an inch: 800 pixels per inch, limited to 100
        converter.addElement(new AffineMatrix(72, 0, 0, 36, 0, 0));
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        // 800 pixels over one inch and 400 over half an inch both come down to 100 pixels per
        // inch, which gives 100 x 50 pixels.
        assertEquals(100, converter.getImageInfo().getPixelWidth());
        assertEquals(50, converter.getImageInfo().getHeight());
        byte[] rgb = out.toByteArray();
        // 100 x 50 pixels times 3 bytes is 15,000 bytes. The last pixel is still pure red: 255 in
        // its red byte and 0 in its blue.
        assertEquals(100 * 50 * 3, rgb.length);
        assertEquals((byte) 255, rgb[rgb.length - 3]);
        assertEquals(0, rgb[rgb.length - 1]);
    }

    @Test
    public void pdfCmykModeAndPreblendedTransparency() throws Exception {
        PdfWriterOptions cmykOptions = new PdfWriterOptions(null);
        // Colour mode 1 gives CMYK samples here. Pure red becomes cyan 0, magenta 255, yellow 255
        // and black 0, which as signed bytes is 0, -1, -1, 0 for each of the two pixels; "K" is
        // the DeviceCMYK stroke operator.
        cmykOptions.setColorMode(1);
        ImageConverter cmyk = ImageConverter.createFromImage(new FormContext(null, cmykOptions), solidPng(2, 1, 0xFFFF0000), null);
        MemoryStream out = new MemoryStream();
        cmyk.writeTo(out);
        assertArrayEquals(new byte[] {0, -1, -1, 0, 0, -1, -1, 0}, out.toByteArray());
        assertEquals("K", cmyk.getColorSpace().getStrokeOperator());
        assertTrue(cmyk.createFilter() instanceof FlateFilter2);

        PdfWriterOptions preblend = new PdfWriterOptions(null);
        preblend.setPreblendImages(true);
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        // Alpha 0x80 is 128; the second pixel is opaque blue.
        image.setRGB(0, 0, 0x80FF0000);
        image.setRGB(1, 0, 0xFF0000FF);
        ImageConverter blended = ImageConverter.createFromImage(new FormContext(null, preblend), write(image, "png"), null);
        out = new MemoryStream();
        blended.writeTo(out);
        byte[] rgb = out.toByteArray();
        assertEquals(128, rgb[0] & 0xFF, 1); // red times alpha 128/255
        // Bytes 3 to 5 belong to the opaque blue pixel, so its blue byte keeps 255.
        assertEquals((byte) 255, rgb[5]);
        // The soft mask keeps each pixel's alpha in order, 0x80 then 0xFF, while the samples hold
        // the colours already multiplied by it.
        assertArrayEquals(new byte[] {(byte) 0x80, (byte) 0xFF}, blended.getSoftMask());
        assertTrue(blended.isPreblended());
        assertTrue(warnings.isEmpty());
    }

    @Test
    public void pdfBilevelImageIsCcittCodedBlackOnWhite() throws Exception {
        // Each row has sixteen pixels: columns 0 to 7 are near black (0x101010) and columns 8 to
        // 15 near white (0xF0F0F0). Reduced to one bit, each row is eight 0 bits followed by eight
        // 1 bits.
        BufferedImage image = new BufferedImage(16, 2, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, x < 8 ? 0x101010 : 0xF0F0F0);
            }
        }
        PdfWriterOptions options = new PdfWriterOptions(null);
        // Compression 8 gives one-bit DeviceGray samples ("G" is the gray stroke operator) and a
        // filter whose encoder is run by hand below.
        options.setImageCompression(8);
        ImageConverter converter = ImageConverter.createFromImage(new FormContext(null, options), write(image, "png"), null);
        MemoryStream samples = new MemoryStream();
        converter.writeTo(samples);
        assertEquals("G", converter.getColorSpace().getStrokeOperator());
        assertEquals(1, converter.getBitsPerComponent());
        PdfStreamFilter filter = converter.createFilter();
        MemoryStream coded = new MemoryStream();
        // encode wraps coded, so the samples written through the returned stream arrive in coded
        // already CCITT coded.
        filter.encode(coded).writeBytes(samples.toByteArray(), 0, (int) samples.getLength());

        // as a PDF reader decodes it (/BlackIs1 false: black is 0 in the 1-bit DeviceGray samples)
        org.apache.pdfbox.cos.COSDictionary params = new org.apache.pdfbox.cos.COSDictionary();
        // K of -1 selects pure two-dimensional (Group 4) coding, and the columns and rows give the
        // picture's size.
        params.setInt(org.apache.pdfbox.cos.COSName.K, -1);
        params.setInt(org.apache.pdfbox.cos.COSName.COLUMNS, 16);
        params.setInt(org.apache.pdfbox.cos.COSName.ROWS, 2);
        org.apache.pdfbox.cos.COSDictionary stream = new org.apache.pdfbox.cos.COSDictionary();
        stream.setItem(org.apache.pdfbox.cos.COSName.FILTER, org.apache.pdfbox.cos.COSName.CCITTFAX_DECODE);
        stream.setItem(org.apache.pdfbox.cos.COSName.DECODE_PARMS, params);
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        org.apache.pdfbox.filter.FilterFactory.INSTANCE.getFilter(org.apache.pdfbox.cos.COSName.CCITTFAX_DECODE)
            .decode(new ByteArrayInputStream(coded.toByteArray()), decoded, stream, 0);
        // Each 16-pixel row decodes to two bytes: 0x00 for the eight black pixels and 0xFF for the
        // eight white ones. Two rows therefore give 0, -1, 0, -1.
        assertArrayEquals(new byte[] {0, -1, 0, -1}, decoded.toByteArray());
    }

    @Test
    public void pdfJpegTransparencyFlattensLikeTheSamples() throws Exception {
        // Columns 0 to 7 keep the image's initial zero, which is fully transparent; columns 8 to
        // 15 are opaque red. Pixel (2, 8) lies in the transparent half.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 8; x < 16; x++) {
                image.setRGB(x, y, 0xFFFF0000);
            }
        }
        byte[] png = write(image, "png");

        // PDF/A: no transparency, flattened onto white as the Flate samples are
        PdfWriterOptions pdfa = new PdfWriterOptions(null);
        // Compression 6 makes the samples DCT coded, as the filter check shows, so ImageIO reads
        // the output back as a JPEG.
        pdfa.setImageCompression(6);
        pdfa.setPdfALevel(1);
        ImageConverter flattened = ImageConverter.createFromImage(new FormContext(null, pdfa), png, null);
        MemoryStream out = new MemoryStream();
        flattened.writeTo(out);
        BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // JPEG loss is why the flattened white pixel only has to have its blue above 0xF0.
        assertTrue(Integer.toHexString(jpeg.getRGB(2, 8)), (jpeg.getRGB(2, 8) & 0xFF) > 0xF0);
        assertTrue(flattened.createFilter() instanceof DctDecodeFilter);

        // preblended: colour times alpha (onto black, the /Matte [0 0 0] of the soft mask)
        PdfWriterOptions preblend = new PdfWriterOptions(null);
        preblend.setImageCompression(6);
        preblend.setPreblendImages(true);
        ImageConverter blended = ImageConverter.createFromImage(new FormContext(null, preblend), png, null);
        out = new MemoryStream();
        blended.writeTo(out);
        jpeg = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // Multiplying by alpha 0 leaves black; JPEG loss is allowed up to 0x10.
        assertTrue(Integer.toHexString(jpeg.getRGB(2, 8)), (jpeg.getRGB(2, 8) & 0xFF) < 0x10);
        // Index 8 * 16 + 2 is row 8, column 2 of the row-major mask, the same transparent pixel.
        assertEquals(0, blended.getSoftMask()[8 * 16 + 2]);
        assertTrue(blended.isPreblended());
    }
}
