/*
 * Checks how the PDF writer stores an embedded image. Each test writes a one-page document through
 * PdfDocumentTest.write, reloads it with PDFBox, and reads back the lone image XObject and a
 * rendered page. Images come from solid, are encoded in memory by encode, and are placed by write
 * in an 80 by 40 box at 20, 20. With a 16 by 8 source, one source pixel covers 5 points.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * How an image is stored in the PDF: a JPEG keeps its DCT data, colour mode 1 writes CMYK and
 * PDF/A blends a PNG's alpha onto white (no soft mask). The writer decodes images through Android's
 * bitmaps, so this runs on Robolectric; the converter's own rules are ImageConverterTest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfImageKindsTest {

    private static byte[] encode(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Takes the first XObject name on page 0. iterator().next() throws when the page has none, and
     * the cast fails if what was placed is not an image.
     */
    private static PDImageXObject writtenImage(PDDocument doc) throws Exception {
        PDResources resources = doc.getPage(0).getResources();
        return (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
    }

    private static byte[] write(PdfWriterOptions options, byte[] image) throws Exception {
        return PdfDocumentTest.write(options,
                new ResourceNode(PointPacking.packFloats(20f, 20f), PackedPoints.packFloats(80f, 40f), image));
    }

    /**
     * The fixed 16 by 8 size matters: the JPEG test asserts the width, and the PNG test splits it
     * into two 8 pixel halves.
     */
    private static BufferedImage solid(int type, int argb) {
        BufferedImage image = new BufferedImage(16, 8, type);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, argb);
            }
        }
        return image;
    }

    @Test
    public void jpegKeepsItsDctDataAndCmykModeWritesDeviceCmyk() throws Exception {
        byte[] jpeg = encode(solid(BufferedImage.TYPE_INT_RGB, 0xFF0000FF), "jpg");
        try (PDDocument doc = Loader.loadPDF(write(PdfDocumentTest.options(), jpeg))) {
            PDImageXObject image = writtenImage(doc);
            assertEquals(COSName.DCT_DECODE, image.getCOSObject().getDictionaryObject(COSName.FILTER));
            assertEquals(16, image.getWidth());
            // JPEG is lossy and the page is resampled, so the colour is checked by channel bounds
            // (strong blue, little red) rather than exact value. The point (60, 40) lies well
            // inside the placed box.
            int pixel = new PDFRenderer(doc).renderImage(0).getRGB(60, 40);
            assertTrue(Integer.toHexString(pixel), (pixel & 0xFF) > 200 && ((pixel >> 16) & 0xFF) < 60);
        }

        PdfWriterOptions cmyk = PdfDocumentTest.options();
        cmyk.setColorMode(1);
        try (PDDocument doc = Loader.loadPDF(write(cmyk, jpeg))) {
            PDImageXObject image = writtenImage(doc);
            assertEquals("DeviceCMYK", image.getColorSpace().getName());
            // In colour mode 1 the same JPEG is not passed through: the Flate filter shows its
            // pixels were re-encoded as CMYK.
            assertEquals(COSName.FLATE_DECODE, image.getCOSObject().getDictionaryObject(COSName.FILTER));
            int pixel = new PDFRenderer(doc).renderImage(0).getRGB(60, 40);
            // blue is cyan plus magenta, which the renderer's CMYK profile shows as a deep blue.
            assertTrue(Integer.toHexString(pixel), (pixel & 0xFF) > 0x80 && ((pixel >> 16) & 0xFF) < 0x60);
        }
    }

    @Test
    public void pdfAFlattensPngAlphaOntoWhite() throws Exception {
        BufferedImage source = solid(BufferedImage.TYPE_INT_ARGB, 0xFFFF0000);
        for (int y = 0; y < 8; y++) {
            for (int x = 8; x < 16; x++) {
                // Columns 8..15 keep their red but get zero alpha, so a white result there proves
                // the alpha was blended onto white and the hidden red was dropped.
                source.setRGB(x, y, 0x00FF0000);
            }
        }
        PdfWriterOptions archive = PdfDocumentTest.options();
        archive.setPdfALevel(2);
        try (PDDocument doc = Loader.loadPDF(write(archive, encode(source, "png")))) {
            assertNull(writtenImage(doc).getSoftMask());
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // the left half stays red, the clear right half is white, not the red behind it.
            assertEquals(0xFFFF0000, page.getRGB(40, 40));
            assertEquals(0xFFFFFFFF, page.getRGB(90, 40));
        }
    }
}
