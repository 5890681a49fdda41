package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Elliptical arcs built by AngleCalculator as cubic rows of a LongQuadTable (Stroke). */
public class ArcStrokeTest {

    private static final Bounds BOX = new Bounds(0f, 0f, 100f, 100f);
    private static final long RIGHT = PointPacking.packFloats(100f, 50f);
    private static final long BOTTOM = PointPacking.packFloats(50f, 100f);

    private static float x(long p) {
        return Float.intBitsToFloat((int) p);
    }

    private static float y(long p) {
        return PointPacking.highFloat(p);
    }

    @Test
    public void clockwiseQuarterRunsFromFirstToSecondPointOnTheCircle() {
        Stroke arc = AngleCalculator.computeAngle(BOX, RIGHT, BOTTOM, 0);
        LongQuadTable rows = arc.build();
        assertEquals(1, rows.rowCount());
        assertEquals(RIGHT, arc.getStart());
        assertEquals(50f, x(arc.getEnd()), 1e-3f);
        assertEquals(100f, y(arc.getEnd()), 1e-3f);
        // The curve's midpoint lies on the circle of radius 50 around (50, 50).
        long mid = ShapeMath.bezierPoint(rows.getValue0(0), rows.getValue1(0), rows.getValue2(0), rows.getValue3(0), 0.5f);
        assertEquals(50.0, Math.hypot(x(mid) - 50, y(mid) - 50), 0.1);
    }

    @Test
    public void modeChoosesTheWayRound() {
        // Counter-clockwise from 0 to 90 degrees goes the long way: three quarter rows.
        assertEquals(3, AngleCalculator.computeAngle(BOX, RIGHT, BOTTOM, 1).build().rowCount());
        // From 0 to 270 degrees mode 2 takes the short way (a quarter), mode 0 the long one.
        long top = PointPacking.packFloats(50f, 0f);
        assertEquals(1, AngleCalculator.computeAngle(BOX, RIGHT, top, 2).build().rowCount());
        assertEquals(3, AngleCalculator.computeAngle(BOX, RIGHT, top, 0).build().rowCount());
        // The same point twice is the whole circle, closed where it started.
        LongQuadTable circle = AngleCalculator.computeAngle(BOX, RIGHT, RIGHT, 0).build();
        assertEquals(4, circle.rowCount());
        assertEquals(100f, x(circle.getValue3(3)), 1e-3f);
        assertEquals(50f, y(circle.getValue3(3)), 1e-3f);
    }

    @Test
    public void chordRunsFromTheArcsEndBackToItsStart() {
        LongRangeList outline = (LongRangeList) PathFactory.createOffsetPath(BOX, RIGHT, BOTTOM).childAt(0);
        PathShape chord = (PathShape) outline.childAt(outline.childCount() - 1);
        assertEquals(50f, x(chord.getPoints().get(0)), 1e-3f);
        assertEquals(100f, y(chord.getPoints().get(0)), 1e-3f);
        assertEquals(outline.firstValue(), outline.lastValue());
    }

    @Test
    public void closedOutlineKeepsItsSecondSide() throws Exception {
        ClipNode square = ClipNode.fromRectWithStroke(BOX, new StrokeStyle(RgbColor.BLACK, 2f));
        LongRangeList outline = (LongRangeList) PathOutliner.applyTo(square).childAt(0);
        assertEquals(4, ((PathShape) outline.childAt(1)).getPoints().size());
    }
}
