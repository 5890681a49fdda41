package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Brushes filled into a node tree's shapes by the canvas renderer, read back as pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushFillTest {

    private static final Bounds BOX = new Bounds(0f, 0f, 100f, 50f);

    /** Fills BOX with the brush on a 100 x 50 bitmap, one unit a pixel. */
    private static Bitmap fill(Brush brush) {
        return fill(brush, 0.75f);                        // undoes the 96/72 the renderer puts on
    }

    private static Bitmap fill(Brush brush, float scale) {
        ClipNode node = ClipNode.fromRect(BOX);
        node.setPaint(brush);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        new CanvasRenderer().renderNode(node, canvas);
        return bitmap;
    }

    private static void assertColour(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.alpha(expected), Color.alpha(actual), 8);
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }

    private static byte[] png(int... argb) {
        Bitmap row = Bitmap.createBitmap(argb, argb.length, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        row.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void linearGradientRunsFromItsStartColourToItsEndColour() {
        Bitmap b = fill(new StitchingFunction(BOX, RgbColor.BLUE, RgbColor.RED));

        assertColour(Color.BLUE, b.getPixel(0, 25));
        assertColour(Color.RED, b.getPixel(99, 25));
        assertColour(Color.rgb(128, 0, 127), b.getPixel(50, 25));
    }

    @Test
    public void gradientRepeatsOrMirrorsPastItsBoundsAndFollowsItsBlendFactors() {
        Bounds half = new Bounds(0f, 0f, 50f, 50f);
        StitchingFunction mirrored = new StitchingFunction(half, RgbColor.BLUE, RgbColor.RED);
        mirrored.setWrapMode(1);
        StitchingFunction blended = new StitchingFunction(BOX, RgbColor.BLUE, RgbColor.RED);
        blended.setBlendPositions(new float[] {0f, 0.5f, 1f});                // full end colour from halfway on
        blended.setBlendFactors(new float[] {0f, 1f, 1f});

        Bitmap tiled = fill(new StitchingFunction(half, RgbColor.BLUE, RgbColor.RED));
        Bitmap mirror = fill(mirrored);
        Bitmap blend = fill(blended);

        assertColour(Color.BLUE, tiled.getPixel(50, 25));
        assertColour(Color.RED, mirror.getPixel(50, 25));
        assertColour(Color.BLUE, mirror.getPixel(99, 25));
        assertColour(Color.RED, blend.getPixel(75, 25));
        assertColour(Color.rgb(128, 0, 127), blend.getPixel(25, 25));
    }

    @Test
    public void gradientWithThreePositionsAndNoBlendFactorsBlendsLinearly() {
        StitchingFunction gradient = new StitchingFunction(BOX, RgbColor.BLUE, RgbColor.RED);
        gradient.setBlendPositions(new float[] {0f, 0.25f, 1f});

        assertColour(Color.rgb(128, 0, 127), fill(gradient).getPixel(50, 25));
    }

    @Test
    public void pathGradientBlendsFromItsCentreColourToItsSurroundColour() {
        TreeNode brush = new TreeNode(ClipNode.fromRect(BOX), PointPacking.packFloats(50f, 25f));
        brush.setFirstChild(RgbColor.RED);
        brush.setChildren(new RgbColor[] {RgbColor.BLUE});

        Bitmap b = fill(brush);

        assertColour(Color.RED, b.getPixel(50, 25));
        assertColour(Color.BLUE, b.getPixel(0, 25));
        assertColour(Color.BLUE, b.getPixel(50, 0));
        int between = b.getPixel(25, 25);
        assertTrue(Integer.toHexString(between), Color.red(between) > 64 && Color.blue(between) > 64);
    }

    @Test
    public void pathGradientStopsRunFromTheEdgeToTheCentre() {
        TreeNode brush = new TreeNode(ClipNode.fromRect(BOX), PointPacking.packFloats(50f, 25f));
        brush.setStops(new ColorStop[] {new ColorStop(RgbColor.BLUE, 0f), new ColorStop(RgbColor.LIME, 0.5f),
                new ColorStop(RgbColor.RED, 1f)});

        Bitmap b = fill(brush);

        assertColour(Color.RED, b.getPixel(50, 25));
        assertColour(Color.GREEN, b.getPixel(25, 25));
        assertColour(Color.BLUE, b.getPixel(0, 25));
    }

    @Test
    public void textureRepeatsItsImageUnlessItsWrapModeClamps() {
        Bitmap tiled = fill(new CompressedImage(png(Color.RED, Color.BLUE), 0));
        Bitmap clamped = fill(new CompressedImage(png(Color.RED, Color.BLUE), 4));

        assertEquals(Color.RED, tiled.getPixel(40, 30));
        assertEquals(Color.BLUE, tiled.getPixel(41, 30));
        assertEquals(Color.RED, clamped.getPixel(0, 0));
        assertEquals(Color.BLUE, clamped.getPixel(1, 0));
        assertEquals(0, clamped.getPixel(40, 0));
        assertEquals(0, clamped.getPixel(0, 30));
    }

    @Test
    public void hatchDrawsItsStyleInTheForeColourOverTheBackColour() {
        // HS_CROSS at 96 dpi: a line every 8 pixels each way; HS_FDIAGONAL runs down to the right
        Bitmap b = fill(new BoundedPair(4, RgbColor.RED, RgbColor.WHITE), 1f);
        Bitmap diagonal = fill(new BoundedPair(2, RgbColor.RED, RgbColor.WHITE), 1f);

        for (int i = 0; i < 16; i++) {
            assertEquals(Color.RED, b.getPixel(12, i));
            assertEquals(Color.RED, b.getPixel(i, 20));
            assertEquals(Color.RED, diagonal.getPixel(i, i));
            assertEquals(Color.WHITE, diagonal.getPixel(i, i + 1));
        }
        assertEquals(Color.WHITE, b.getPixel(10, 10));
        assertEquals(Color.WHITE, b.getPixel(5, 17));
        Bitmap half = fill(new BoundedPair(12, RgbColor.RED, RgbColor.WHITE), 1f);   // 50 percent
        int red = 0;
        for (int i = 0; i < 256; i++) red += half.getPixel(i % 16, i / 16) == Color.RED ? 1 : 0;
        assertEquals(128, red);
    }

    @Test
    public void aPathGradientUnderTenUnitsKeepsItsSizeAndCentre() {
        // Drawn enlarged and shrunk back by the renderer; here 8 x 5 units on a 10x canvas.
        Bounds small = new Bounds(0f, 0f, 8f, 5f);
        TreeNode brush = new TreeNode(ClipNode.fromRect(small), PointPacking.packFloats(4f, 2.5f));
        brush.setFirstChild(RgbColor.RED);
        brush.setChildren(new RgbColor[] {RgbColor.BLUE});
        ClipNode node = ClipNode.fromRect(small);
        node.setPaint(brush);
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.scale(7.5f, 7.5f);

        new CanvasRenderer().renderNode(node, canvas);

        assertColour(Color.RED, b.getPixel(40, 25));
        assertColour(Color.BLUE, b.getPixel(0, 25));
        assertColour(Color.BLUE, b.getPixel(40, 0));
        assertEquals(0, b.getPixel(82, 25));
    }

    @Test
    public void aPenWithAGradientBrushStrokesInTheGradientsColours() {
        ClipNode line = ClipNode.fromLongs(PointPacking.packFloats(0f, 25f), PointPacking.packFloats(100f, 25f));
        line.setStroke(new StrokeStyle(new StitchingFunction(BOX, RgbColor.BLUE, RgbColor.RED), 10f));
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.scale(0.75f, 0.75f);

        new CanvasRenderer().renderNode(line, canvas);

        assertColour(Color.BLUE, b.getPixel(1, 25));
        assertColour(Color.RED, b.getPixel(98, 22));
        assertEquals(0, b.getPixel(50, 15));
    }
}
