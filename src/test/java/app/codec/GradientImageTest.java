/*
 * Checks that BrushPainter turns a linear or path gradient into a PNG texture image, with a matrix
 * placing that image over the gradient's bounds. Each test decodes the PNG with BitmapFactory and
 * samples pixel colours. assertNear allows 8 levels per RGB channel and ignores alpha.
 * assertMapsToImageCorner pushes image corners through the matrix to check where they land on the
 * page.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Gradients drawn into PNG texture images for writers that cannot express them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientImageTest {

    /**
     * Traced from the corner checks below: 10, 20 is the top-left point and 200 by 50 is the size,
     * so the far corner lands on 210, 70.
     */
    private static final Bounds BOX = new Bounds(10f, 20f, 200f, 50f);

    private static Bitmap decode(CompressedImage image) {
        return BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length);
    }

    /**
     * The tolerance absorbs interpolation and rounding in the rendered gradient; alpha is
     * deliberately left out of the comparison.
     */
    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }

    /** The image's matrix places its pixels: the image corner (ix, iy) lands on the point (x, y). */
    private static void assertMapsToImageCorner(CompressedImage image, float x, float y, float ix, float iy) {
        // The point is packed into one long, and the transformed result comes back packed the same
        // way.
        long p = image.getMatrix().transformPoint(PointPacking.packFloats(ix, iy));
        // The cast keeps the low 32 bits, which hold x's float bits; highFloat reads y from the
        // high half.
        assertEquals(x, Float.intBitsToFloat((int) p), 0.01f);
        assertEquals(y, PointPacking.highFloat(p), 0.01f);
    }

    @Test
    public void linearGradientBecomesAnImageOfItsBoundsFromStartToEndColour() throws Exception {
        CompressedImage image = BrushPainter.renderSource(new StitchingFunction(BOX, RgbColor.BLUE, RgbColor.RED));
        Bitmap b = decode(image);

        assertEquals(2, image.getType());                                // a texture brush
        assertNear(Color.BLUE, b.getPixel(0, 50));
        // The first and last columns of a middle row should carry the start and end colours.
        assertNear(Color.RED, b.getPixel(b.getWidth() - 1, 50));
        assertMapsToImageCorner(image, 10f, 20f, 0f, 0f);
        // The image's full pixel size has to map onto the box's far corner, 10 + 200 and 20 + 50.
        assertMapsToImageCorner(image, 210f, 70f, b.getWidth(), b.getHeight());
    }

    @Test
    public void pathGradientBecomesAnImageWithItsCentreColourInTheMiddle() throws Exception {
        // The centre point 110, 45 is the middle of the box (10 + 100, 20 + 25).
        TreeNode brush = new TreeNode(ClipNode.fromRect(BOX), PointPacking.packFloats(110f, 45f));
        // The first child is the centre colour, red; the children array gives the surrounding
        // colour, blue.
        brush.setFirstChild(RgbColor.RED);
        brush.setChildren(new RgbColor[] {RgbColor.BLUE});

        CompressedImage image = BrushPainter.renderWithDefaults(brush);
        Bitmap b = decode(image);

        int centre = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);     // resampled 200 x 50 to 100 x 100
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 224 && Color.blue(centre) < 32);
        // Both the middle of the left edge and the middle of the top edge are far from the centre,
        // so they take the surround colour.
        assertNear(Color.BLUE, b.getPixel(0, b.getHeight() / 2));
        assertNear(Color.BLUE, b.getPixel(b.getWidth() / 2, 0));
        assertMapsToImageCorner(image, 210f, 70f, b.getWidth(), b.getHeight());
    }
}
