package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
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
 * A hatch brush becomes a PDF tiling pattern; its tile is drawn through Android's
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
}
