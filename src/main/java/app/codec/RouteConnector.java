/*
 * Builds line-end shapes for the open ends of stroked paths. buildConnector sets the shared fields
 * (a copy of the tuning, the stroke width and the result containers), then calls applyTrim twice
 * per open contour, once with forward set and once with it cleared. applyTrim picks the segment at
 * that end and hands it to this visitor through apply. The beginVisit or endVisit override then
 * finds the end point and the direction the line leaves in, and calls addLineEnd. Built-in shapes
 * collect in resultPath and custom caps in resultLines, and both are smoothed into the caller's
 * results list.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Objects;

public final class RouteConnector extends ElementVisitor {

    /**
     * Outline of the type 1 end: the middle point sits at the origin and the other two lie at y =
     * 3, 1.5 to either side.
     */
    private static float[] arrowPoints = { -1.5f, 3.0f, 0.0f, 0.0f, 1.5f, 3.0f };
    /**
     * Type 2 end: the three points of the type 1 outline plus a fourth at (0, 1.8) on the axis.
     */
    private static float[] diamondPoints = { -1.5f, 3.0f, 0.0f, 0.0f, 1.5f, 3.0f, 0.0f, 1.8000001f };
    /**
     * Type 3 end: four points 1.5 from the origin, one on each half-axis.
     */
    private static float[] crossPoints = { 0.0f, -1.5f, 1.5f, 0.0f, 0.0f, 1.5f, -1.5f, 0.0f };
    /**
     * Indexed by an end's row and column; addLineEnd scales local x by the row's factor and local
     * y by the column's.
     */
    private static float[] sizeFactors = { 0.65f, 1.0f, 1.68f };
    /**
     * Type 5 only, indexed [row][column]; each entry packs an x factor in the low half and a y
     * factor in the high half.
     */
    private static long[][] tipSizes = {
            { PackedPoints.packFloats(0.7f, 0.75f), PackedPoints.packFloats(0.7f, 1.1f), PackedPoints.packFloats(0.7f, 1.6f) },
            { PackedPoints.packFloats(1.0f, 0.65f), PackedPoints.packFloats(0.97f, 1.0f), PackedPoints.packFloats(1.0f, 1.5f) },
            { PackedPoints.packFloats(1.4f, 0.65f), PackedPoints.packFloats(1.4f, 0.97f), PackedPoints.packFloats(1.4f, 1.4f) } };
    /**
     * Type 5 only: a shift added to local y, in units of the stroke width.
     */
    private static float[][] tipOffsets = { { 0.0f, -0.3f, 0.6f }, { 0.33f, 0.0f, -0.4f }, { 0.33f, 0.2f, 0.0f } };
    /**
     * Type 5 only: the length of the axis point between the two rings, in units of twice the
     * stroke width.
     */
    private static float[][] hiltFactors = { { 0.6f, 1.5f, 2.0f }, { 0.6f, 1.0f, 1.4f }, { 0.6f, 0.8f, 1.0f } };

    /**
     * Set from tuning.copy() in buildConnector; supplies the end types, the rows and columns, and
     * the scale factor.
     */
    private HashTuning connection;
    /**
     * The source path's stroke, which may be null; it supplies the brush for filled caps and the
     * stroke copied onto outlined caps.
     */
    private StrokeStyle anchor;
    /**
     * True while the start of a contour is handled and false for its end; it selects primary or
     * secondary settings and the scan direction everywhere.
     */
    private boolean forward;
    /**
     * The connector factor raised to at least 0.75; it sizes type 5 ends and the rings of
     * addRingAt.
     */
    private float strokeWidth;
    /**
     * Custom caps (type 6), already transformed and styled.
     */
    private ArrayList resultLines;
    /**
     * Each appended child is one built-in line end; buildConnector later wraps each child in its
     * own node.
     */
    private ClipNode resultPath;

    /**
     * Builds the shape for the current end's type at point lv, rotated by angle in degrees and
     * sized by row y and column x, which must be 0 to 2 to index the tables. Types 1 to 5 collect
     * outline pieces in edges and share the transform below. Type 6 places a custom cap and
     * returns early, and type 0 adds nothing.
     */
    private void addLineEnd(long lv, final float angle, final int y, final int x) {
        final int endIndex = this.forward ? this.connection.getPrimary().getType() : this.connection.getSecondary().getType();
        final LongRangeList arrowLine = new LongRangeList();
        final ArrayList edges = new ArrayList();
        // The factor is raised to at least 2, so 0.8 becomes 2.0 and 3.5 stays 3.5.
        float currentScale = this.connection.getFactor();
        if (currentScale <= 2.0) {
            currentScale = 2.0f;
        }
        // buildConnector skips closed contours, so shapes built here are never given line ends
        // of their own.
        arrowLine.setClosed(true);
        // With factor 1, row 0 and column 2 give scale factors of 0.65 * 2 = 1.3 for x and 1.68 *
        // 2 = 3.36 for y.
        float h = sizeFactors[y];
        float g = sizeFactors[x];
        switch (endIndex) {
            case 0: {
                return;
            }
            case 1: {
                Lists.addAndGetIndex(edges, new PathShape(arrowPoints));
                break;
            }
            case 2: {
                Lists.addAndGetIndex(edges, new PathShape(diamondPoints));
                break;
            }
            case 3: {
                Lists.addAndGetIndex(edges, new PathShape(crossPoints));
                break;
            }
            case 4: {
                addRing(edges);
                break;
            }
            case 5: {
                // Worked case with stroke width 1, row 1 and column 1: the entry is (0.97, 1.0), m
                // = 2 * 3.5 = 7 and half = 4.039. The first ring therefore sits near (3.675,
                // 7.433) and the axis point at (0, 2.0).
                final long spTlcSize = tipSizes[y][x];
                final float spHeight = Float.intBitsToFloat((int)spTlcSize);
                final float hHeight = PackedPoints.highFloat(spTlcSize);
                float m = this.strokeWidth;
                if (m < 2.0f) {
                    m = 2.0f;
                }
                m = m * 3.5f;
                final float half = 0.577f * m;
                // Outline order is the origin, a half ring at positive x, a point on the axis,
                // then the same half ring mirrored to negative x.
                Lists.addAndGetIndex(edges, new PathShape(new float[] { 0.0f, 0.0f }));
                final long holPoint = PointPacking.packFloats((half - 0.25f * this.strokeWidth) * spHeight, (m + this.strokeWidth * 0.433f) * hHeight);
                this.addRingAt(edges, holPoint, 330.0);
                Lists.addAndGetIndex(edges, new PathShape(new float[] { 0.0f, this.strokeWidth * 2.0f * hiltFactors[y][x] }));
                // mirror the first ring across the y axis
                this.addRingAt(edges, PointPacking.packFloats(-Float.intBitsToFloat((int)holPoint), PointPacking.highFloat(holPoint)), 30.0);
                // The type 5 shape is already built in stroke units, so the shared scale is reset
                // to 1 and only the tipOffsets shift applies.
                currentScale = 1.0f;
                g = 1.0f;
                h = 1.0f;
                break;
            }
            case 6: {
                // The end's state carries the cap itself: flags 0 means a shape to place, 1 means
                // no cap, and any other value is rejected.
                final ScalableState capInfo = this.forward ? this.connection.getPrimary().getEnd() : this.connection.getSecondary().getEnd();
                switch (capInfo.getFlags()) {
                    case 0: {
                        final LineEndShape capGeometry = (LineEndShape)capInfo;
                        Objects.requireNonNull(capGeometry.getPath(), "path");
                        final ClipNode updatedCap = capGeometry.getPath().duplicate();
                        // A missing matrix is replaced by a fresh one so the multiply below has a
                        // matrix to combine.
                        if (updatedCap.getMatrix() == null) {
                            updatedCap.setMatrix(new AffineMatrix());
                        }
                        // The cap is turned by the line angle minus 180 degrees, wrapped by
                        // normalizeDegrees; for example, 90 becomes -90 before wrapping.
                        final float aAngle = (float)MathUtils.normalizeDegrees(angle - 180.0f);
                        final AffineMatrix affineMatrix = new AffineMatrix();
                        // This uses the raw factor, not the raised values held in currentScale or
                        // strokeWidth.
                        final float scale = this.connection.getFactor() * capGeometry.getScale();
                        affineMatrix.scale(scale, scale, 1);
                        affineMatrix.rotate(aAngle, 1);
                        affineMatrix.translate(Float.intBitsToFloat((int)lv), PointPacking.highFloat(lv), 1);
                        // The cap's own matrix is folded into the placement and the combined
                        // transform is applied to the geometry. The matrix is then cleared so it
                        // is not applied a second time.
                        affineMatrix.multiply(updatedCap.getMatrix());
                        updatedCap.applyTransform(affineMatrix);
                        updatedCap.setMatrix(null);
                        // Filled caps take the stroke's brush and lose the stroke. Outlined caps
                        // take a copy of the stroke, with its width scaled by the cap's scale, and
                        // no fill.
                        if (capGeometry.isCapped()) {
                            updatedCap.setStroke(null);
                            if (this.anchor != null) {
                                updatedCap.setPaint(this.anchor.getBrush());
                            }
                        }
                        else {
                            updatedCap.setStroke(this.anchor == null ? null : this.anchor.copy());
                            if (updatedCap.getStroke() != null) {
                                updatedCap.getStroke().setWidth(updatedCap.getStroke().getWidth() * capGeometry.getScale());
                            }
                            updatedCap.setPaint(null);
                        }
                        // Returning here keeps the cap out of the shared transform below, since it
                        // is already placed.
                        Lists.addAndGetIndex(this.resultLines, updatedCap);
                        return;
                    }
                    case 1: {
                        return;
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
            }
            default: {
                throw new IllegalStateException("Unknown line end type.");
            }
        }
        if (edges.size() == 0) {
            return;
        }
        // The shared placement scales by the row and column factors times currentScale and shifts
        // type 5 tips by tipOffsets times the stroke width. It then rotates to the line angle and
        // moves to the end point lv.
        final AffineMatrix pathT = new AffineMatrix();
        pathT.scale(h * currentScale, g * currentScale, 0);
        pathT.translate(0.0f, endIndex != 5 ? 0.0f : this.strokeWidth * tipOffsets[y][x], 1);
        pathT.rotate(angle, 1);
        pathT.translate(Float.intBitsToFloat((int)lv), PointPacking.highFloat(lv), 1);
        // Each piece is transformed through its onEvent handler and appended to the single closed
        // contour for this end.
        int i = 0;
        while (i < edges.size()) {
            final Listener n = (Listener)edges.get(i);
            n.onEvent(pathT);
            arrowLine.append((ShapeNode)n);
            ++i;
        }
        this.resultPath.append(arrowLine);
    }

    /**
     * Adds a full 360-degree ring, 3 units across, as the type 4 end; each row of the built table
     * becomes one PackedVector4 of four packed points.
     */
    private static void addRing(final ArrayList edges) {
        final Stroke g = new Stroke();
        g.setCenter(PointPacking.packFloats(-1.5f, -1.5f));
        g.setSize(PackedPoints.packFloats(3.0f, 3.0f));
        g.setStartAngle(0.0);
        g.setSweepAngle(360.0);
        final LongQuadTable r = g.build();
        int i = 0;
        while (i < r.rowCount()) {
            Lists.addAndGetIndex(edges, new PackedVector4(r, i));
            ++i;
        }
    }

    /**
     * Returns the index of the point the end direction is measured from, scanning from the first
     * point when goForward is set and from the last otherwise; at least two points are required.
     * For example, with points (0,0), (0.2,0), (5,0) scanned forward, pair 0-1 is only 0.2 apart.
     * The scan then moves to pair 1-2, the last pair, and returns 1.
     */
    public static int findEdgeIndex(final PathShape ls, final boolean goForward) {
        // The scan starts one step outside the list so the first increment lands on the first or
        // the last point.
        int j = goForward ? -1 : (ls.getPoints().size() - 1 + 1);
        float turnCos = 0.0f;
        // Walks inward until a pair lies 0.7 apart or the last pair is examined; -1 is returned
        // only when that last pair still coincides.
        while (turnCos < 0.7f) {
            final int delta = goForward ? 1 : -1;
            j += delta;
            final int nextIndex = j + delta;
            turnCos = ShapeMath.distance(ls.getPoints().get(j), ls.getPoints().get(nextIndex));
            // The last pair is the one ending at the final point when scanning forward, or at
            // index 0 when scanning backward.
            final boolean end = (goForward && nextIndex == ls.getPoints().size() - 1) || (!goForward && nextIndex == 0);
            if (!end) {
                continue;
            }
            if (turnCos == 0.0f) {
                return -1;
            }
            break;
        }
        return j;
    }

    /**
     * Adds a half ring one stroke width across around origin, sweeping 180 degrees from
     * startAngle; type 5 uses it twice, at mirrored positions.
     */
    private void addRingAt(final ArrayList edges, final long origin, final double startAngle) {
        final Stroke ring = new Stroke();
        // The center is shifted by half the stroke width on both axes, the same half-size offset
        // addRing uses for its 3-unit ring.
        ring.setCenter(PointPacking.packFloats(Float.intBitsToFloat((int)origin) - this.strokeWidth * 0.5f, PointPacking.highFloat(origin) - this.strokeWidth * 0.5f));
        ring.setSize(PackedPoints.packFloats(this.strokeWidth, this.strokeWidth));
        ring.setStartAngle(startAngle);
        ring.setSweepAngle(180.0);
        final LongQuadTable er = ring.build();
        int i = 0;
        while (i < er.rowCount()) {
            Lists.addAndGetIndex(edges, new PackedVector4(er, i));
            ++i;
        }
    }

    /**
     * Picks the segment of contour lm at the current end and visits it; lm needs at least one
     * child, which buildConnector checks. Segments are walked from the start or from the end,
     * skipping any whose bounds are smaller than spriteMinimum in both width and height. If every
     * segment is skipped, or spriteMinimum is 0, the outermost segment is used.
     */
    private void applyTrim(final LongRangeList lm, final float spriteMinimum) throws Exception {
        final ContextVisitor clc = new ContextVisitor();
        final int count = lm.childCount();
        int i = 0;
        Bounds bounds = null;
        while (i < count) {
            bounds = clc.evaluate(this.forward ? lm.childAt(i) : lm.childAt(count - i - 1));
            if (bounds.getWidth() < spriteMinimum && bounds.getHeight() < spriteMinimum) {
                ++i;
            }
            else {
                break;
            }
        }
        if (i == count) {
            i = 0;
        }
        // Maps the walk position back to a child index; when walking backward, position 1 means
        // count - 2.
        final int focusIndex = this.forward ? i : (count - i - 1);
        lm.childAt(focusIndex).apply(this);
    }

    // Low 32 bits of the packed value hold x, high 32 bits hold y.
    private static float angleOf(final long v) {
        // Gives the angle in degrees from the (0, -1) direction: acos of -y over the length gives
        // 0 to 180, and a negative x maps it to 360 minus that. For example, (0,-1) gives 0, (1,0)
        // gives 90, (0,1) gives 180 and (-1,0) gives 270. A zero vector would divide by zero, so
        // callers avoid passing one.
        final float angle = (float)MathUtils.toDegrees(Math.acos(-PointPacking.highFloat(v) / (float)Math.sqrt(Float.intBitsToFloat((int)v) * Float.intBitsToFloat((int)v) + PointPacking.highFloat(v) * PointPacking.highFloat(v))));
        return (Float.intBitsToFloat((int)v) < 0.0f) ? (360.0f - angle) : angle;
    }

    /**
     * Returns false only when the count is exactly 1 and both ends have type 0; any other count
     * forces processing even with two type 0 ends.
     */
    public static boolean needsLineEnds(final HashTuning tuning) {
        return tuning.getCount() != 1 || tuning.getPrimary().getType() != 0 || tuning.getSecondary().getType() != 0;
    }

    /**
     * Adds line ends for every open, non-empty contour of exl to results, and does nothing for a
     * null tuning or one that needs no ends. Custom caps go into results first, then each built-in
     * end as its own node, all passed through PathSmoother.smooth.
     */
    public static void buildConnector(final ArrayList results, final ClipNode exl, final HashTuning tuning) throws Exception {
        if (tuning == null) {
            return;
        }
        final RouteConnector cm = new RouteConnector();
        cm.connection = tuning.copy();
        if (!needsLineEnds(cm.connection)) {
            return;
        }
        cm.resultPath = new ClipNode();
        if (exl.getStroke() != null) {
            cm.resultPath.setPaint(exl.getStroke().getBrush());
        }
        // The factor is raised to at least 0.75, so 0.5 gives 0.75 and 1.2 stays 1.2.
        cm.strokeWidth = (!(cm.connection.getFactor() <= 0.75f) ? cm.connection.getFactor() : 0.75f);
        // Size threshold for applyTrim, which is 0 when there is no stroke.
        final float s = (exl.getStroke() == null) ? 0.0f : exl.getStroke().getWidth();
        cm.resultLines = new ArrayList();
        cm.anchor = exl.getStroke();
        int i = 0;
        while (i < exl.childCount()) {
            // Every child is cast to a LongRangeList; closed contours get no ends.
            final LongRangeList lm = (LongRangeList)exl.childAt(i);
            if (!lm.isClosed()) {
                if (lm.childCount() != 0) {
                    // forward is set before each call because the visit methods read it to choose
                    // the end, the direction and the settings.
                    cm.forward = true;
                    cm.applyTrim(lm, s);
                    cm.forward = false;
                    cm.applyTrim(lm, s);
                }
            }
            ++i;
        }
        // When no end was built, nothing is added to results, not even capacity.
        if (cm.resultPath.childCount() == 0 && cm.resultLines.size() == 0) {
            return;
        }
        results.ensureCapacity(results.size() + cm.resultPath.childCount() + cm.resultLines.size());
        int j = 0;
        i = 0;
        while (i < cm.resultLines.size()) {
            Lists.addAndGetIndex(results, PathSmoother.smooth((ClipNode)cm.resultLines.get(i), false));
            ++i;
        }
        while (j < cm.resultPath.childCount()) {
            // Each built-in end becomes its own node with the stroke's brush and no stroke, so it
            // is drawn as a fill.
            final ClipNode znm = new ClipNode();
            znm.append(cm.resultPath.childAt(j));
            if (exl.getStroke() != null) {
                znm.setPaint(exl.getStroke().getBrush());
            }
            znm.setStroke(null);
            Lists.addAndGetIndex(results, PathSmoother.smooth(znm, false));
            ++j;
        }
    }

    /**
     * Handles a four-point segment: it takes the end point on the current side, measures the
     * direction from the nearest point that differs from it, and places the line end.
     */
    @Override
    public final void beginVisit(final PackedVector4 cs) {
        final long[] q = { cs.getX(), cs.getY(), cs.getZ(), cs.getW() };
        final int step = this.forward ? 1 : -1;
        final int qStart = this.forward ? 0 : 3;
        int y;
        int x;
        if (this.forward) {
            y = this.connection.getPrimary().getRow();
            x = this.connection.getPrimary().getColumn();
        }
        else {
            y = this.connection.getSecondary().getRow();
            x = this.connection.getSecondary().getColumn();
        }
        final long lastKnown = q[qStart];
        int qPos;
        // skip control points that coincide with the end point
        for (qPos = qStart + step; PointPacking.sameBits(lastKnown, q[qPos]) && qPos > 0 && qPos < 3; qPos += step) {}
        // The skip stops at index 3 at the latest when moving forward, or at 0 when moving
        // backward, so s is the opposite end point when every control point coincides.
        long s = q[qPos];
        long lastKnownDelta = PointPacking.packFloats(Float.intBitsToFloat((int)lastKnown) - Float.intBitsToFloat((int)s), PointPacking.highFloat(lastKnown) - PointPacking.highFloat(s));
        // When the y difference is zero and the span between the two end points is infinite or
        // steeper than slope 30, the direction is taken from a point sampled at parameter 0.075
        // (0.925 when backward) instead.
        if (PointPacking.highFloat(lastKnownDelta) == 0.0f) {
            final LongSpan politeInterval = new LongSpan(this.forward ? cs.getX() : cs.getW(), this.forward ? cs.getW() : cs.getX());
            if (politeInterval.isInfinite() || Math.abs(politeInterval.getSlope()) > 30.0f) {
                s = cs.interpolateAt(this.forward ? 0.075f : 0.925f);
                lastKnownDelta = PointPacking.packFloats(Float.intBitsToFloat((int)lastKnown) - Float.intBitsToFloat((int)s), PointPacking.highFloat(lastKnown) - PointPacking.highFloat(s));
            }
        }
        // A zero direction has no angle, so no end is placed.
        if (PointPacking.isZero(lastKnownDelta)) {
            return;
        }
        this.addLineEnd(lastKnown, angleOf(lastKnownDelta), y, x);
    }

    /**
     * Handles a point list: findEdgeIndex locates the end point and its inward neighbour gives the
     * direction. Lists with fewer than two points, or whose last pair coincides, get no end.
     */
    @Override
    public final void endVisit(final PathShape ls) {
        if (ls.getPoints().size() < 2) {
            return;
        }
        final int edgeStart = findEdgeIndex(ls, this.forward);
        if (edgeStart == -1) {
            return;
        }
        final long lastKnown = ls.getPoints().get(edgeStart);
        LongArrayList lv = null;
        long lvn;
        int y;
        int x;
        if (this.forward) {
            lv = ls.getPoints();
            lvn = lv.get(edgeStart + 1);
            y = this.connection.getPrimary().getRow();
            x = this.connection.getPrimary().getColumn();
        }
        else {
            lv = ls.getPoints();
            lvn = lv.get(edgeStart - 1);
            y = this.connection.getSecondary().getRow();
            x = this.connection.getSecondary().getColumn();
        }
        final long lastKnownDelta = PointPacking.packFloats(Float.intBitsToFloat((int)lastKnown) - Float.intBitsToFloat((int)lvn), PointPacking.highFloat(lastKnown) - PointPacking.highFloat(lvn));
        // A zero difference falls back to angle 0 instead of calling angleOf.
        this.addLineEnd(lastKnown, (float)((Float.intBitsToFloat((int)lastKnownDelta) == 0.0f && PointPacking.highFloat(lastKnownDelta) == 0.0f) ? 0.0 : angleOf(lastKnownDelta)), y, x);
    }
}
