/*
 * Builds a closed 10 x 10 square, translates it by 5, 5 and checks that its bounds and its kept
 * segments move together. The bounds come from computeBounds, and the segments are read back by
 * PathIntersector casting a ray through the moved square.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A path built, transformed and read back through its kept segments (PathIntersector). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsPathTest {

    @Test
    public void translatedSquareKeepsBoundsAndSegmentsInStep() {
        GraphicsPath path = new GraphicsPath();
        path.moveTo(0f, 0f);
        path.lineTo(10f, 0f);
        path.lineTo(10f, 10f);
        path.lineTo(0f, 10f);
        path.close();
        Matrix m = new Matrix();
        m.setTranslate(5f, 5f);
        // The translation has to reach the segments PathIntersector reads as well as the bounds,
        // or the hit below would fall at x = 10.
        path.transform(m);

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // The square's 0..10 range shifted by 5 on both axes gives 5..15.
        assertEquals(new RectF(5f, 5f, 15f, 15f), bounds);

        // The ray from (6,10) to the right leaves the moved square through its right edge.
        AbstractPoint2D hit = PathIntersector.farthestIntersection(
                new AbstractPoint2D.DoublePoint2D(6, 10), new AbstractPoint2D.DoublePoint2D(30, 10), path);
        assertEquals(15.0, hit.getX(), 1e-6);
        assertEquals(10.0, hit.getY(), 1e-6);
    }
}
