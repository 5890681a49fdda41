/*
 * Draws single nodes with CanvasRenderer onto fresh bitmaps and checks where the ink lands. The
 * draw helper makes a transparent 100 x 50 canvas pre-scaled by 0.75, so node units map one to one
 * onto pixels, and every test reads pixels back from its result. Images come from png, which
 * encodes ARGB ints two per row, and are placed by image. The text tests load DejaVu Sans through
 * FontFinder and judge glyphs by pixels whose alpha is above 128.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Image and text nodes drawn onto an Android canvas by the canvas renderer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NodeDrawingTest {

    private static Bitmap draw(ShapeNode node, CanvasRenderer renderer) {
        // A new ARGB_8888 bitmap starts out all 0, so any pixel the renderer leaves alone reads as
        // 0 in the assertions.
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.75f, 0.75f);                      // undoes the 96/72 the renderer puts on
        renderer.renderNode(node, canvas);
        return bitmap;
    }

    /** An image node placed at (20, 10), 40 x 20 units. */
    private static ResourceNode image(byte[] data) {
        return new ResourceNode(PointPacking.packFloats(20f, 10f), PointPacking.packFloats(40f, 20f), data);
    }

    private static byte[] png(int... argb) {
        // Width is fixed at 2, so the ints fill rows of two; four colours give a 2 x 2 image with
        // the first pair on top.
        Bitmap b = Bitmap.createBitmap(argb, 2, argb.length / 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageIsStretchedOverItsRectangle() {
        Bitmap b = draw(image(png(Color.RED, Color.BLUE, Color.GREEN, Color.WHITE)), new CanvasRenderer());

        // The 40 x 20 rectangle splits the 2 x 2 image into 20 x 10 quadrants, each sampled near a
        // corner; the last three checks sit just outside the rectangle at x 18, x 62 and y 32.
        assertEquals(Color.RED, b.getPixel(21, 11));
        assertEquals(Color.BLUE, b.getPixel(58, 11));
        assertEquals(Color.GREEN, b.getPixel(21, 28));
        assertEquals(Color.WHITE, b.getPixel(58, 28));
        assertEquals(0, b.getPixel(18, 20));
        assertEquals(0, b.getPixel(62, 20));
        assertEquals(0, b.getPixel(40, 32));
    }

    @Test
    public void anImageThatWillNotDecodeShowsTheNoImagePictureUnlessFillIsOff() {
        // Ten bytes that match no image format.
        byte[] junk = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        CanvasRenderer noFill = new CanvasRenderer();
        noFill.disableFill();

        Bitmap placeholder = draw(image(junk), new CanvasRenderer());
        Bitmap nothing = draw(image(junk), noFill);

        // The placeholder stays inside the node's 20..60 rectangle, and with fill disabled the
        // same failed decode leaves the bitmap blank.
        assertNotEquals(0, placeholder.getPixel(40, 20));
        assertEquals(0, placeholder.getPixel(10, 20));
        assertEquals(0, nothing.getPixel(40, 20));
    }

    @Test
    public void textIsDrawnRightOfItsPositionAndAboveItsBaseline() {
        // Position 10,40 is the start of the baseline, so ink must fall between x 10 and the text
        // width to its right, and between the baseline and one ascent above it.
        Font font = new Font(20f, 0, FontFinder.getInstance().findResource("DejaVu Sans", 0));
        Bitmap b = draw(new TextNode(font, new ColorSource(RgbColor.BLACK), PointPacking.packFloats(10f, 40f), "HH"),
                new CanvasRenderer());

        int inked = 0;
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 100; x++) {
                if (Color.alpha(b.getPixel(x, y)) > 128) {
                    inked++;
                    assertTrue(x + "," + y, x >= 10 && x <= 10 + font.getTextWidth("HH") && y <= 40 && y >= 40 - font.getAscent());
                    // Black text has a red channel of 0 wherever it is opaque enough to count.
                    assertEquals(0, Color.red(b.getPixel(x, y)));
                }
            }
        }
        assertTrue(inked > 50);
    }

    @Test
    public void textOfSeveralCharactersCanBeDisplayedWhenEachHasAGlyph() {
        assertTrue(SymbolCanvas.canDisplay(new Paint(), "Hello world"));
        // U+E000 is a private-use code point, and this one character without a glyph makes the
        // whole string undisplayable.
        assertFalse(SymbolCanvas.canDisplay(new Paint(), "H\uE000"));
    }

    @Test
    public void aTreeIsScaledToFitTheBoxItIsGiven() {
        ClipNode fill = ClipNode.fromRect(new Bounds(0f, 0f, 200f, 100f));
        fill.setPaint(new ColorSource(RgbColor.RED));
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        // 200 x 100 into 100 x 100 at (0, 20): half size, 100 x 50 from y 20
        new CanvasRenderer().computeFitScale(fill, PointPacking.packFloats(200f, 100f),
                new Canvas(bitmap), 0f, 20f, 100f, 100f);

        // Points just inside the scaled 0..100 by 20..70 area are red, while y 18 and y 72 fall
        // just above and below it.
        assertEquals(Color.RED, bitmap.getPixel(1, 21));
        assertEquals(Color.RED, bitmap.getPixel(98, 68));
        assertEquals(0, bitmap.getPixel(50, 18));
        assertEquals(0, bitmap.getPixel(50, 72));
    }

    @Test
    public void outlinedTextIsFilledInItsColourAndStrokedInItsOutlineColour() {
        Font font = new Font(40f, 0, FontFinder.getInstance().findResource("DejaVu Sans", 0));
        TextNode text = new TextNode(font, RgbColor.RED, RgbColor.BLUE, PointPacking.packFloats(5f, 45f), "H", 0f);

        Bitmap b = draw(text, new CanvasRenderer());

        int red = 0;
        int blue = 0;
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 100; x++) {
                red += b.getPixel(x, y) == Color.RED ? 1 : 0;
                // Fill pixels count only when exactly red, outline pixels whenever blue dominates,
                // so anti-aliased outline mixes still count.
                blue += Color.blue(b.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        assertTrue("red " + red, red > 20);
        assertTrue("blue " + blue, blue > 20);
    }

    @Test
    public void anInnerContourIsAHoleUnderTheAlternateRuleAndFilledUnderWinding() {
        Bitmap[] drawn = new Bitmap[2];
        for (int flags = 0; flags < 2; flags++) {
            // Read as origin and size, the outer contour spans 10..90 by 5..45 and the inner one
            // 30..70 by 15..35, so (50,25) lies in both and (20,25) in the outer only.
            ClipNode ring = ClipNode.fromRect(new Bounds(10f, 5f, 80f, 40f));
            ring.append(LongRangeList.fromRect(new Bounds(30f, 15f, 40f, 20f)));
            // Flags 0 selects the alternate rule, which leaves the doubly enclosed area empty;
            // flags 1 selects winding, which fills it.
            ring.setFlags(flags);
            ring.setPaint(new ColorSource(RgbColor.RED));
            drawn[flags] = draw(ring, new CanvasRenderer());
        }

        assertEquals(Color.RED, drawn[0].getPixel(20, 25));
        assertEquals(0, drawn[0].getPixel(50, 25));
        assertEquals(Color.RED, drawn[1].getPixel(50, 25));
    }

    @Test
    public void italicAskedOfAnUprightFaceSlantsTheGlyphsToTheRight() {
        assertEquals(0f, lean(0), 0.001f);
        // tan 20 degrees is about 0.364 pixels sideways per pixel up; the 0.06 tolerance allows
        // for the edge snapping to whole pixels.
        assertEquals(0.36f, lean(2), 0.06f);                          // a 20 degree slant
    }

    /** How far the left edge of a drawn "I" moves right per row up. */
    private static float lean(int style) {
        Font font = new Font(40f, style, FontFinder.getInstance().findResource("DejaVu Sans", 0));
        Bitmap b = draw(new TextNode(font, new ColorSource(RgbColor.BLACK), PointPacking.packFloats(20f, 45f), "I"),
                new CanvasRenderer());
        int top = 0;
        while (leftEdge(b, top) < 0) {
            top++;
        }
        int bottom = 49;
        while (leftEdge(b, bottom) < 0) {
            bottom--;
        }
        // The top edge minus the bottom edge is positive when the glyph leans right, and dividing
        // by the rows between them gives the slope.
        return (leftEdge(b, top) - leftEdge(b, bottom)) / (float) (bottom - top);
    }

    /**
     * Returns the first x whose alpha exceeds 128, or -1 for a row with no ink, which lets the
     * scans in lean skip empty rows.
     */
    private static int leftEdge(Bitmap b, int y) {
        for (int x = 0; x < b.getWidth(); x++) {
            if (Color.alpha(b.getPixel(x, y)) > 128) {
                return x;
            }
        }
        return -1;
    }
}
