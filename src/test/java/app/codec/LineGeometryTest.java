/*
 * Packs points into longs through PointPacking; x is read back from the low 32 bits with
 * Float.intBitsToFloat and y with highFloat. The tests check LongSpan.intersects, which writes the
 * crossing into hit[0], and LongSpan.pointAt. They also check LongQuadTable.toTable, which folds a
 * cubic row into a CurveSegmentTable; the asserts show that table's computeArea summing the rows'
 * lengths.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Lines and segments on packed points (CurvePoint2, LongSpan), and cubic rows folded to quadratics. */
public class LineGeometryTest {

    private static long p(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    @Test
    public void segmentsMeetOnlyWhereBothContainTheCrossing() {
        long[] hit = new long[1];
        assertTrue(LongSpan.intersects(new LongSpan(p(0, 0), p(10, 10)), new LongSpan(p(0, 10), p(10, 0)), hit, false));
        assertEquals(5f, Float.intBitsToFloat((int) hit[0]), 1e-4f);
        assertEquals(5f, PointPacking.highFloat(hit[0]), 1e-4f);
        // A vertical segment (infinite slope) against a horizontal one.
        assertTrue(LongSpan.intersects(new LongSpan(p(3, -5), p(3, 5)), new LongSpan(p(0, 1), p(8, 1)), hit, false));
        assertEquals(p(3, 1), hit[0]);
        // The lines cross at (5,5), beyond the end of the second segment.
        assertFalse(LongSpan.intersects(new LongSpan(p(0, 0), p(10, 10)), new LongSpan(p(0, 10), p(4, 6)), hit, false));
        // Walking down a vertical segment that runs upwards from its start.
        assertEquals(p(2, 7), new LongSpan(p(2, 10), p(2, 0)).pointAt(3f));
    }

    @Test
    public void cubicRowsFoldToQuadraticRowsAndMeasure() {
        LongQuadTable cubic = new LongQuadTable(1);
        cubic.setAll4(p(0, 0), p(1, 0), p(3, 0), p(4, 0));
        // Controls at one third and two thirds of a straight run from 0 to 4 make the cubic a
        // straight line. As a quadratic, that line has its control at the midpoint (2, 0) and a
        // length of 4.
        CurveSegmentTable quad = cubic.toTable();
        assertEquals(1, quad.rowCount());
        assertEquals(p(2, 0), quad.getSecondColumn(0));
        assertEquals(4f, quad.computeArea(), 1e-5f);
        // A bent row: start (0,0), control (1,1), end (2,0) is longer than its chord.
        quad.setRow(1, p(0, 0), p(1, 1), p(2, 0));
        // The bent row adds about 2.2956, the length of the parabola through its control, to the 4
        // of the first row.
        assertEquals(4f + 2.2956f, quad.computeArea(), 1e-3f);
    }
}
