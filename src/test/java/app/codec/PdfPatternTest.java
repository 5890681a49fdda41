package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDTilingPattern;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hatch and texture brushes become PDF tiling patterns; their tiles are drawn through Android's
 * bitmaps, so this runs on Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPatternTest {

    @Test
    public void hatchBrushFillsThroughAnEightPointTilingPattern() throws Exception {
        byte[] pdf = PdfFeaturesTest.write(PdfFeaturesTest.options(), PdfFeaturesTest.box(new BoundedPair(0, RgbColor.RED, RgbColor.WHITE)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDAbstractPattern pattern = resources.getPattern(resources.getPatternNames().iterator().next());
            PDTilingPattern tiling = (PDTilingPattern) pattern;
            assertEquals(8f, tiling.getXStep(), 0f);
            assertEquals(8f, tiling.getYStep(), 0f);
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            int red = 0;
            int white = 0;
            for (int y = 24; y < 76; y++) {
                for (int x = 24; x < 116; x++) {
                    int rgb = page.getRGB(x, y);
                    red += rgb != 0xFFFFFFFF && (rgb & 0xFF0000) == 0xFF0000 ? 1 : 0;
                    white += rgb == 0xFFFFFFFF ? 1 : 0;
                }
            }
            // the hatch lines are red, the gaps between them white; nothing outside the box.
            assertTrue(red + "/" + white, red > 200 && white > 200);
            assertEquals(0xFFFFFFFF, page.getRGB(150, 50));
        }
    }

    @Test
    public void textureBrushRepeatsItsImageAsATile() throws Exception {
        BufferedImage tile = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                tile.setRGB(x, y, x < 2 ? 0x00FF00 : 0x0000FF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(tile, "png", png);
        byte[] pdf = PdfFeaturesTest.write(PdfFeaturesTest.options(), PdfFeaturesTest.box(new CompressedImage(png.toByteArray())));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDTilingPattern tiling = (PDTilingPattern) resources.getPattern(resources.getPatternNames().iterator().next());
            assertEquals(4f, tiling.getXStep(), 0f);
            assertEquals(4f, tiling.getYStep(), 0f);
            assertTrue(tiling.getResources().getXObjectNames().iterator().hasNext());
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            int green = 0;
            int blue = 0;
            for (int x = 24; x < 116; x++) {
                int rgb = page.getRGB(x, 50);
                green += rgb == 0xFF00FF00 ? 1 : 0;
                blue += rgb == 0xFF0000FF ? 1 : 0;
            }
            // green and blue stripes alternate across the box, nothing outside it.
            assertTrue(green + "/" + blue, green > 20 && blue > 20);
            assertEquals(0xFFFFFFFF, page.getRGB(150, 50));
        }
    }
}
