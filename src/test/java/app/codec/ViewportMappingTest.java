/*
 * Builds a GraphicsStateBase whose setters store packed point pairs and call notifyHandlers. The
 * test then checks that transformPoints maps window coordinates to viewport coordinates in place.
 * It also checks that a zero viewport width throws IllegalStateException, and that restoring a
 * snapshot brings the mapping back.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** A metafile state's window-to-viewport mapping (GraphicsStateBase) and its saved Palette. */
public class ViewportMappingTest {

    private static GraphicsStateBase state() {
        GraphicsStateBase s = new GraphicsStateBase() {
            @Override public void setOriginY(long v) { originY = v; notifyHandlers(); }
            @Override public void setHeight(long v) { height = v; notifyHandlers(); }
            @Override public void setOriginX(long v) { originX = v; notifyHandlers(); }
            @Override public void setWidth(long v) { width = v; notifyHandlers(); }
            @Override protected void applyMode1() { }
            @Override protected void applyMode2() { }
            @Override protected void applyMode3() { }
            @Override protected void applyMode4() { }
            @Override protected void applyMode5() { }
            @Override protected void applyMode6() { }
            @Override protected void applyMode7() { }
        };
        s.modifyWorldTransform(null, 1);
        return s;
    }

    private static long p(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    @Test
    public void windowMapsOntoViewportAndSnapshotRestoresIt() {
        GraphicsStateBase s = state();
        s.setOriginX(p(10, 10));      // window origin
        s.setHeight(p(100, 100));     // window extent
        s.setOriginY(p(5, 0));        // viewport origin
        s.setWidth(p(200, 100));      // viewport extent
        long[] pts = {p(60, 60)};
        // Mapping: (60 − 10) × 200 / 100 + 5 = 105 and (60 − 10) × 100 / 100 + 0 = 50, so the
        // point becomes (105, 50).
        s.transformPoints(pts);
        assertEquals(p(105, 50), pts[0]);

        // The snapshot is taken before the viewport width is zeroed, so restore brings back the
        // 200-wide mapping and the same point maps to (105, 50) again.
        Palette saved = s.snapshot();
        s.setWidth(p(0, 100));
        try {
            s.transformPoints(new long[] {p(1, 1)});
            fail("a zero viewport width has no mapping");
        } catch (IllegalStateException expected) {
        }
        s.restore(saved);
        pts[0] = p(60, 60);
        s.transformPoints(pts);
        assertEquals(p(105, 50), pts[0]);
    }
}
