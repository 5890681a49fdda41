/*
 * Checks that ElementRasterizer.applyTo removes every matrix from a node tree, either by folding
 * it into geometry or by redrawing content as a bitmap, depending on the rasterize flag of
 * WriterOptions2. Each test builds a small tree, runs it through flatten, then walks the result
 * once with Parts. Parts is an ElementVisitor whose endVisit overrides copy clips, packed path
 * points, images, group matrices and group clip outlines into lists. The assertions only read
 * those lists. Bounds and AffineMatrix values are compared through toString rather than equals.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A node tree flattened for a writer without transforms: matrices into points, the rest into bitmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementRasterizerTest {

    /** The fills, their raw points, the placed images and the group clips of a flattened tree. */
    static final class Parts extends ElementVisitor {
        /**
         * Every ClipNode in the tree, in visit order; tests index it by position, so the order of
         * shapes matters.
         */
        final List<ClipNode> clips = new ArrayList<>();
        /**
         * Packed coordinates from every PathShape, appended in order; tests unpack them only
         * through ShapeMath.boundsOf, so they act as one pooled point set.
         */
        final List<Long> points = new ArrayList<>();
        final List<ResourceNode> images = new ArrayList<>();
        /**
         * Transforms left on groups after flattening; a fully flattened tree leaves this empty.
         */
        final List<AffineMatrix> matrices = new ArrayList<>();
        final List<ClipNode> outlines = new ArrayList<>();

        Parts(ShapeNode root) throws Exception {
            // The walk happens in the constructor, so all lists are complete once the object
            // exists.
            root.apply(this);
        }

        @Override
        public void endVisit(StyledNode node) {
            // Null means the group carries no matrix, and nothing is recorded.
            if (node.getTransform() != null) {
                matrices.add(node.getTransform());
            }
            if (node.getClip() != null) {
                outlines.add(node.getClip());
            }
        }

        @Override
        public void endVisit(ClipNode node) {
            clips.add(node);
        }

        @Override
        public void endVisit(PathShape node) {
            for (int i = 0; i < node.getPoints().size(); i++) {
                points.add(node.getPoints().get(i));
            }
        }

        @Override
        public void endVisit(ResourceNode node) {
            images.add(node);
        }
    }

    /**
     * Wraps the child in a group that translates by (10, 20), so a rectangle at (0, 0) should end
     * up at (10, 20) once flattened.
     */
    private static StyledNode shifted(ClipNode child) {
        StyledNode group = new StyledNode();
        AffineMatrix shift = new AffineMatrix();
        shift.translate(10f, 20f);
        group.setTransform(shift);
        group.append(child);
        return group;
    }

    private static ShapeNode flatten(ShapeNode tree, boolean rasterize) throws Exception {
        // Options take the shared FontFinder instance; only the rasterize flag varies between
        // tests, and it decides whether a brush with a matrix may become an image.
        WriterOptions2 options = new WriterOptions2(FontFinder.getInstance());
        options.setRasterize(rasterize);
        return ElementRasterizer.applyTo(tree, options);
    }

    @Test
    public void groupTransformsMoveIntoTheShapesPoints() throws Exception {
        ClipNode fill = ClipNode.fromRect(new Bounds(0f, 0f, 30f, 40f));
        fill.setPaint(new ColorSource(RgbColor.GREEN));

        Parts parts = new Parts(flatten(shifted(fill), true));

        assertEquals(1, parts.clips.size());
        // A null matrix on the clip shows the translate went into its points and not onto the
        // shape.
        assertNull(parts.clips.get(0).getMatrix());
        assertTrue(parts.matrices.isEmpty());
        // Moving (0, 0, 30, 40) by (10, 20) gives X=10, Y=20 with width and height unchanged.
        assertEquals(new Bounds(10f, 20f, 30f, 40f).toString(), ShapeMath.boundsOf(toArray(parts.points)).toString());
    }

    @Test
    public void aTransformedBrushIsDrawnIntoAnImageOfTheShapesBox() throws Exception {
        // A blue-to-red gradient turned half round: red on the left, blue on the right.
        Bounds box = new Bounds(10f, 20f, 30f, 15f);
        StitchingFunction gradient = new StitchingFunction(box, RgbColor.BLUE, RgbColor.RED);
        AffineMatrix turn = new AffineMatrix();
        // The pivot is the box centre, 10 + 30/2 and 20 + 15/2, so the half turn swaps the ends of
        // the gradient without moving it off the shape.
        turn.rotateAround(180f, PointPacking.packFloats(25f, 27.5f));
        gradient.setMatrix(turn);
        ClipNode fill = ClipNode.fromRect(box);
        fill.setPaint(gradient);

        Parts parts = new Parts(flatten(fill, true));

        assertEquals(1, parts.images.size());
        // The image covers exactly the shape's box, in points.
        assertEquals(new Bounds(10f, 20f, 30f, 15f).toString(), parts.images.get(0).getRange().toString());
        byte[] jpeg = parts.images.get(0).getData();
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, image.getWidth());                  // 30 points at 96 dpi
        // 15 points at the same ratio of 96/72 give 20 pixels.
        assertEquals(20, image.getHeight());
        // Both samples are on the middle row, one pixel in from each side; the loose limits allow
        // for blending and lossy compression.
        int left = image.getPixel(1, 10);
        int right = image.getPixel(38, 10);
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
    }

    @Test
    public void withoutRasterizingTheTransformedBrushStaysAVectorFill() throws Exception {
        StitchingFunction gradient = new StitchingFunction(new Bounds(0f, 0f, 30f, 15f), RgbColor.BLUE, RgbColor.RED);
        AffineMatrix turn = new AffineMatrix();
        // With rasterize off, even a rotated brush must survive as a vector paint.
        turn.rotate(90f);
        gradient.setMatrix(turn);
        ClipNode fill = ClipNode.fromRect(new Bounds(0f, 0f, 30f, 15f));
        fill.setPaint(gradient);

        Parts parts = new Parts(flatten(shifted(fill), false));

        assertTrue(parts.images.isEmpty());
        assertEquals(1, parts.clips.size());
        // The paint object is still a gradient and was not replaced by an image.
        assertTrue(parts.clips.get(0).getPaint() instanceof StitchingFunction);
    }

    @Test
    public void aGroupTransformAlsoMovesTheBrushMatrix() throws Exception {
        Bounds box = new Bounds(0f, 0f, 30f, 15f);
        ClipNode fill = ClipNode.fromRect(box);
        fill.setPaint(new StitchingFunction(box, RgbColor.BLUE, RgbColor.RED));
        StyledNode group = new StyledNode();
        // Scales by 2 and then moves by (10, 20).
        group.setTransform(new AffineMatrix(2f, 0f, 0f, 2f, 10f, 20f));
        group.append(fill);

        Parts parts = new Parts(flatten(group, false));

        // The gradient still spans the shape, which now lies at (10, 20), twice as large.
        StitchingFunction brush = (StitchingFunction) parts.clips.get(0).getPaint();
        // Mapping the gradient's own bounds through its new matrix must give the shape's new
        // bounds, which shows the group matrix went into the brush as well as the points.
        assertEquals(ShapeMath.boundsOf(toArray(parts.points)).toString(),
                brush.getMatrix().transformBounds(brush.getBounds()).toString());
        // The 30 x 15 box doubled is 60 x 30, placed at the group's offset.
        assertEquals("{X=10.0,Y=20.0,Width=60.0,Height=30.0}", ShapeMath.boundsOf(toArray(parts.points)).toString());
    }

    /**
     * Unboxes the collected points into the long[] form ShapeMath.boundsOf takes.
     */
    private static long[] toArray(List<Long> points) {
        long[] a = new long[points.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = points.get(i);
        }
        return a;
    }

    @Test
    public void anImageUnderAScaleIsMovedAndOneUnderASkewIsRedrawnInsideItsOutline() throws Exception {
        // A 2 x 2 image with four distinct colours, encoded as PNG, so the test can tell whether
        // the stored bytes were kept or re-encoded.
        Bitmap pixels = Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.WHITE}, 2, 2,
                Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        pixels.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();

        // A pure scale keeps the image axis-aligned, so only its box needs to change.
        Parts scaled = new Parts(flatten(under(new AffineMatrix(2f, 0f, 0f, 2f, 0f, 0f), png), true));
        // This matrix adds half of y to x, a shear that no box can express.
        Parts skewed = new Parts(flatten(under(new AffineMatrix(1f, 0f, 0.5f, 1f, 0f, 0f), png), true));

        // The box at (5, 5) of size 10 scaled by 2 becomes (10, 10) of size 20.
        assertEquals("{X=10.0,Y=10.0,Width=20.0,Height=20.0}", scaled.images.get(0).getRange().toString());
        // The scaled image keeps its original PNG bytes.
        assertTrue(java.util.Arrays.equals(png, scaled.images.get(0).getData()));
        assertTrue(scaled.outlines.isEmpty());
        // x runs from 5 + 5/2 to 15 + 15/2
        assertEquals("{X=7.5,Y=5.0,Width=15.0,Height=10.0}", skewed.images.get(0).getRange().toString());
        byte[] jpeg = skewed.images.get(0).getData();
        // The data opens with 0xFF 0xD8, the JPEG start marker, so the skewed image was redrawn
        // and not copied.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        // The sheared image gets exactly one group clip, its outline, so the redrawn box shows
        // only the parallelogram.
        assertEquals(1, skewed.outlines.size());
    }

    /** A 10 x 10 image at (5, 5) in a group with the given matrix. */
    private static StyledNode under(AffineMatrix matrix, byte[] data) {
        StyledNode group = new StyledNode();
        group.setTransform(matrix);
        group.append(new ResourceNode(PointPacking.packFloats(5f, 5f), PointPacking.packFloats(10f, 10f), data));
        return group;
    }
}
