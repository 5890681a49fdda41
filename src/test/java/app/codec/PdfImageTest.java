/*
 * Writes small in-memory PNGs into a one-page PDF through PdfDocumentTest.write, reloads the bytes
 * with PDFBox, and checks both the stored object and a rendered page. The tests cover a placed
 * image, an image used as a fill through a tiling pattern, alpha split off into a soft mask, and
 * re-encoding under CMYK colour mode. Each test looks its object up as the first name in the page
 * resources, so each writes only one image or pattern.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceCMYK;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Images on a PDF page: the writer decodes them through Android's bitmaps, so this runs on
 * Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfImageTest {

    @Test
    public void pngImageIsPlacedAsAnImageXObject() throws Exception {
        // Green on row 0 and blue on row 1 make a vertical flip visible, and the 4 by 2 size
        // checks that the written image keeps the source dimensions.
        BufferedImage source = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            source.setRGB(x, 0, 0x00FF00);
            source.setRGB(x, 1, 0x0000FF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);
        // The first packed pair places the image at 100, 20 and the second gives its 80 by 40
        // size, so each of the two source rows spans 20 points.
        ResourceNode image = new ResourceNode(PointPacking.packFloats(100f, 20f), PackedPoints.packFloats(80f, 40f), png.toByteArray());
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), image);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDXObject xobject = resources.getXObject(resources.getXObjectNames().iterator().next());
            PDImageXObject written = (PDImageXObject) xobject;
            assertEquals(4, written.getWidth());
            assertEquals(2, written.getHeight());
            // Reading the decoded image directly checks the stored pixels before any rendering;
            // getRGB returns ARGB, hence the opaque FF top byte.
            assertEquals(0xFF00FF00, written.getImage().getRGB(1, 0));
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // the image fills x 100..180, y 20..60: green above, blue below, unflipped.
            assertEquals(0xFF00FF00, page.getRGB(140, 30));
            assertEquals(0xFF0000FF, page.getRGB(140, 50));
            // x 50 lies left of the image, where the page stays white.
            assertEquals(0xFFFFFFFF, page.getRGB(50, 50));
        }
    }


    @Test
    public void imageBrushFillsThroughATilingPattern() throws Exception {
        BufferedImage tile = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        tile.setRGB(0, 0, 0xFF0000);
        tile.setRGB(1, 0, 0x0000FF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(tile, "png", png);
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(),
                PdfDocumentTest.rect(20f, 20f, 100f, 60f, new CompressedImage(png.toByteArray())));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDAbstractPattern pattern = resources.getPattern(resources.getPatternNames().iterator().next());
            assertEquals(PDAbstractPattern.TYPE_TILING_PATTERN, pattern.getPatternType());
            // at 8 pixels a point, the 0.75 point stripes of the tile show.
            BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 576);
            int red = 0;
            int blue = 0;
            // Row 400 is 50 points down, and columns 170..950 cover 21.25 to 118.75 points. That
            // is 780 pixels, or about 130 stripes, so well over 100 pixels of each colour are
            // expected even if stripe edges blend.
            for (int x = 170; x < 950; x++) {
                red += page.getRGB(x, 400) == 0xFFFF0000 ? 1 : 0;
                blue += page.getRGB(x, 400) == 0xFF0000FF ? 1 : 0;
            }
            // the tile repeats across the box, and nothing is painted outside it.
            assertTrue(red + " " + blue, red > 100 && blue > 100);
            // Pixel 1200 is 150 points across, where the page must stay white.
            assertEquals(0xFFFFFFFF, page.getRGB(1200, 400));
        }
    }

    @Test
    public void imageAlphaGoesIntoASoftMask() throws Exception {
        // A new TYPE_INT_ARGB image starts with every pixel zero, so apart from the opaque red
        // corner all pixels are clear. Setting (3, 3) just makes the clear corner explicit.
        BufferedImage argb = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        argb.setRGB(0, 0, 0xFFFF0000);
        argb.setRGB(3, 3, 0x00000000);
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(),
                new ResourceNode(PointPacking.packFloats(100f, 10f), PackedPoints.packFloats(40f, 40f), png(argb)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            // The colour part stays DeviceRGB with opaque red at (0, 0), while the alpha lives
            // only in the separate mask image.
            assertEquals(PDDeviceRGB.INSTANCE, image.getColorSpace());
            assertEquals(0xFFFF0000, image.getImage().getRGB(0, 0));
            // the soft mask carries the alpha: opaque at the top left, clear at the bottom right.
            PDImageXObject mask = image.getSoftMask();
            assertEquals(PDDeviceGray.INSTANCE, mask.getColorSpace());
            // Band 0 of the gray mask is the alpha itself: 255 where the source was fully opaque,
            // 0 where it was clear.
            assertEquals(255, mask.getImage().getRaster().getSample(0, 0, 0));
            assertEquals(0, mask.getImage().getRaster().getSample(3, 3, 0));
        }
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    @Test
    public void cmykColourModeWritesImagesInDeviceCmyk() throws Exception {
        BufferedImage source = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        source.setRGB(0, 0, 0x00FF00);
        source.setRGB(1, 0, 0x0000FF);
        PdfWriterOptions options = PdfDocumentTest.options();
        // Colour mode 1 is the setting under which the assertions below expect DeviceCMYK.
        options.setColorMode(1);
        byte[] pdf = PdfDocumentTest.write(options,
                new ResourceNode(PointPacking.packFloats(20f, 20f), PackedPoints.packFloats(80f, 40f), png(source)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            assertEquals(PDDeviceCMYK.INSTANCE, image.getColorSpace());
            int green = image.getImage().getRGB(0, 0);
            int blue = image.getImage().getRGB(1, 0);
            // the colours come back through the CMYK profile, near enough to tell them apart.
            assertTrue(Integer.toHexString(green), ((green >> 8) & 0xFF) > 120 && ((green >> 16) & 0xFF) < 100);
            assertTrue(Integer.toHexString(blue), (blue & 0xFF) > 120 && ((blue >> 8) & 0xFF) < 100);
        }
    }
}
