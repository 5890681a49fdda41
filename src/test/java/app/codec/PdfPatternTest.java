/*
 * Each test builds one filled box with a special brush through PdfFeaturesTest.box, writes it with
 * PdfDocumentTest.write and default options, and reopens the bytes with PDFBox. It then inspects
 * the page's tiling pattern resources and renders the page to check pixel colours inside the box
 * and at (150, 50), which lies to the right of it and must stay white. renderImage renders at 72
 * dpi, so one pixel is one point; the texture test renders at a higher resolution.
 */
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
 * Hatch and texture brushes, translucent and path gradients become PDF tiling patterns of an image
 * tile drawn through Android's bitmaps, so this runs on Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPatternTest {

    @Test
    public void hatchBrushFillsThroughAnEightPointTilingPattern() throws Exception {
        // The brush is a BoundedPair of red on white, built with 0 as its first argument.
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), PdfFeaturesTest.box(new BoundedPair(0, RgbColor.RED, RgbColor.WHITE)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            // Only the first pattern name is inspected; the page is expected to hold a tiling
            // pattern under it.
            PDAbstractPattern pattern = resources.getPattern(resources.getPatternNames().iterator().next());
            PDTilingPattern tiling = (PDTilingPattern) pattern;
            // An 8 by 8 step means the hatch tile repeats every 8 units in both directions.
            assertEquals(8f, tiling.getXStep(), 0f);
            assertEquals(8f, tiling.getYStep(), 0f);
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            int red = 0;
            int white = 0;
            // The window runs from x 24 to 115 and y 24 to 75, 92 by 52 = 4784 pixels, a few
            // pixels inside the points the other tests sample as the box edges.
            for (int y = 24; y < 76; y++) {
                for (int x = 24; x < 116; x++) {
                    int rgb = page.getRGB(x, y);
                    // White also has a full red channel, so it is excluded before red pixels are
                    // counted. Pure white counts only as a gap pixel.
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
    public void translucentGradientIsDrawnAsAnImageTileOverItsBox() throws Exception {
        // The box spans 20 to 120 across and 20 to 80 down. Both colours have alpha 0x80, so each
        // end is about half transparent.
        StitchingFunction gradient = new StitchingFunction(new Bounds(20f, 20f, 100f, 60f),
                new RgbColor(0x80FF0000), new RgbColor(0x800000FF));
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), PdfFeaturesTest.box(gradient));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDTilingPattern tiling = (PDTilingPattern) resources.getPattern(resources.getPatternNames().iterator().next());
            // The tiling pattern's own resources must hold an XObject, the image tile the gradient
            // is drawn into.
            assertTrue(tiling.getResources().getXObjectNames().iterator().hasNext());
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            int left = page.getRGB(22, 30);
            int right = page.getRGB(117, 70);
            // half red over white on the left, half blue over white on the right.
            assertEquals(Integer.toHexString(left), 0xFF, (left >> 16) & 0xFF, 8);
            assertEquals(Integer.toHexString(left), 0x80, left & 0xFF, 0x20);
            assertEquals(Integer.toHexString(right), 0xFF, right & 0xFF, 8);
            assertEquals(Integer.toHexString(right), 0x80, (right >> 16) & 0xFF, 0x20);
            assertEquals(0xFFFFFFFF, page.getRGB(150, 50));
        }
    }

    @Test
    public void pathGradientIsDrawnWithItsCentreColourInTheMiddleOfTheBox() throws Exception {
        // The point (70, 50) is the centre of the 20,20,100,60 box: 20 + 100/2 and 20 + 60/2.
        TreeNode gradient = new TreeNode(ClipNode.fromRect(new Bounds(20f, 20f, 100f, 60f)), PointPacking.packFloats(70f, 50f));
        gradient.setFirstChild(RgbColor.RED);
        gradient.setChildren(new RgbColor[] {RgbColor.BLUE});
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), PdfFeaturesTest.box(gradient));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            int centre = page.getRGB(70, 50);
            int edge = page.getRGB(22, 50);
            // At the centre red must be above 200 and blue below 60. At (22, 50), near the left
            // edge, the reverse must hold.
            assertTrue(Integer.toHexString(centre), ((centre >> 16) & 0xFF) > 200 && (centre & 0xFF) < 60);
            assertTrue(Integer.toHexString(edge), ((edge >> 16) & 0xFF) < 60 && (edge & 0xFF) > 200);
            assertEquals(0xFFFFFFFF, page.getRGB(150, 50));
        }
    }

    @Test
    public void textureTilesStartAtTheOriginWithTheirTopRowUp() throws Exception {
        // A 1 by 2 texture with a red top pixel and a blue bottom pixel, encoded as PNG, so the
        // brush receives compressed image bytes.
        BufferedImage tile = new BufferedImage(1, 2, BufferedImage.TYPE_INT_RGB);
        tile.setRGB(0, 0, 0xFF0000);
        tile.setRGB(0, 1, 0x0000FF);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(tile, "png", png);
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), PdfFeaturesTest.box(new CompressedImage(png.toByteArray())));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // 8 pixels a point: one texture pixel is one point, red rows on even points from the top.
            BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 576);
            // x 400 is point 50 across, inside the box. Rows 20 and 50 are red and row 21 is blue,
            // so the two-point tile keeps its order down the whole box.
            assertEquals(0xFFFF0000, page.getRGB(400, 20 * 8 + 4));
            assertEquals(0xFF0000FF, page.getRGB(400, 21 * 8 + 4));
            assertEquals(0xFFFF0000, page.getRGB(400, 50 * 8 + 4));
        }
    }
}
