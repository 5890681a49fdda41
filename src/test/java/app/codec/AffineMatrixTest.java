package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** AffineMatrix as the library hands it to Android drawing (MatrixWrapper). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AffineMatrixTest {

    @Test
    public void androidMatrixMapsPointsLikeTheAffineMatrix() {
        AffineMatrix m = new AffineMatrix();
        m.translate(10f, 20f);
        m.scale(2f, 3f); // prepended: scales before the translation
        m.rotate(90f, 1); // appended: rotates after it

        long mapped = m.transformPacked(PointPacking.packFloats(1f, 1f));
        // (1,1) -> (2,3) -> (12,23) -> rotated 90 degrees: (-23,12)
        assertEquals(-23f, Float.intBitsToFloat((int) mapped), 1e-4f);
        assertEquals(12f, PointPacking.highFloat(mapped), 1e-4f);

        Matrix android = MatrixWrapper.toMatrix(m);
        float[] p = {1f, 1f};
        android.mapPoints(p);
        assertEquals(-23f, p[0], 1e-4f);
        assertEquals(12f, p[1], 1e-4f);
    }
}
