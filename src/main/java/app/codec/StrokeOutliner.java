/*
 * Turns each stroked contour of a clip into filled outline contours by offsetting every segment
 * half the stroke width to both sides. applyOffset runs the outliner as a visitor over the clip.
 * endVisit(LongRangeList) must run for a contour before its segment callbacks, because only it
 * sets source and creates the two side lists; beginVisit(LongRangeList) then closes those sides
 * into resultPath. For each line or cubic segment, buildOffsets computes one left and one right
 * point per input point, and addSegment files the pieces. Points are longs whose low 32 bits hold
 * x's float bits, with y read through PackedPoints.highFloat.
 */
package app.codec;

public final class StrokeOutliner extends ElementVisitor {
    /**
     * Offset pieces of the contour being processed, recreated for each contour.
     */
    private LongRangeList leftSide;
    private LongRangeList rightSide;
    /**
     * Contour whose segments are being visited; nextPoint and previousPoint search it for
     * neighbours.
     */
    private LongRangeList source;
    /**
     * Full stroke width; buildOffsets shifts by half of it on each side.
     */
    private float offsetWidth;
    private ClipNode resultPath;

    private StrokeOutliner(float width) {
        offsetWidth = width;
        resultPath = new ClipNode();
    }

    /**
     * End point for the join after this node: the first point of the next child, wrapping to the
     * first child on a closed contour, or else the node's own last point.
     */
    private long nextPoint(ShapeNode node) {
        int index = source.indexOf(node) + 1;
        if (index < source.childCount()) {
            return firstPointOf(source.childAt(index));
        }
        if (source.isClosed()) {
            return firstPointOf(source.childAt(0));
        }
        return lastPointOf(node);
    }

    private static long lastPointOf(ShapeNode node) {
        // A line gives its last stored point, a cubic its W point, and any other node 0.
        PathShape line = ClassCache.find(node, PathShape.class);
        if (line != null) {
            return line.getPoints().get(line.getPoints().size() - 1);
        }
        PackedVector4 curve = ClassCache.find(node, PackedVector4.class);
        return (curve != null) ? curve.getW() : 0L;
    }

    private static long firstPointOf(ShapeNode node) {
        // A line gives its first point, a cubic its X point, and any other node 0.
        PathShape line = ClassCache.find(node, PathShape.class);
        if (line != null) {
            return line.getPoints().get(0);
        }
        PackedVector4 curve = ClassCache.find(node, PackedVector4.class);
        return (curve != null) ? curve.getX() : 0L;
    }

    /**
     * Mirror of `nextPoint`: the previous child's last point, wrapping to the last child on a
     * closed contour, or else the node's own first point.
     */
    private long previousPoint(ShapeNode node) {
        int index = source.indexOf(node) - 1;
        if (index >= 0) {
            return lastPointOf(source.childAt(index));
        }
        if (source.isClosed()) {
            return lastPointOf(source.childAt(source.childCount() - 1));
        }
        return firstPointOf(node);
    }

    public static ClipNode applyOffset(ClipNode clip) throws Exception {
        // Without a stroke there is nothing to outline, so the same clip is returned rather than a
        // new path.
        if (clip.getStroke() == null) {
            return clip;
        }
        StrokeOutliner stroker = new StrokeOutliner(clip.getStroke().getWidth());
        clip.apply(stroker);
        return stroker.resultPath;
    }

    private void addSegment(ShapeNode node, ShapeNode node1) {
        // Left pieces keep the contour's order. On an open contour each right piece goes to the
        // front, and buildOffsets also reverses its points, so the right side runs backwards and
        // can follow the left to form one loop. A closed contour keeps both sides forward as
        // separate loops.
        leftSide.append(node);
        if (source.isClosed()) {
            rightSide.append(node1);
        } else {
            rightSide.insertAt(0, node1);
        }
    }

    // Moves the segment start-end sideways by offset, perpendicular to its direction.
    private static long[] offsetSegment(long start, long end, float offset) {
        // The angle points from end towards start; for start (0,0) and end (10,0) it is π, so
        // offsetX is about 0 and offsetY equals offset, and with offset 2 the result is (0,2) to
        // (10,2).
        double deltaY = PackedPoints.highFloat(start) - PackedPoints.highFloat(end);
        // Casting to int keeps the low 32 bits, which hold x's float bits.
        int x1Bits = (int) start;
        float x1 = Float.intBitsToFloat(x1Bits);
        int x2Bits = (int) end;
        double angle = Math.atan2(deltaY, x1 - Float.intBitsToFloat(x2Bits));
        float offsetX = ((float) Math.sin(angle)) * offset;
        float offsetY = -offset * ((float) Math.cos(angle));
        return new long[] {
                PackedPoints.packFloats(Float.intBitsToFloat(x1Bits) + offsetX, PackedPoints.highFloat(start) + offsetY),
                PackedPoints.packFloats(Float.intBitsToFloat(x2Bits) + offsetX, PackedPoints.highFloat(end) + offsetY)
        };
    }

    /**
     * Fills the holders with one left and one right point per input point. prev precedes the first
     * point and closing follows the last, so each point sits between an incoming and an outgoing
     * edge.
     */
    private void buildOffsets(LongArrayList points, long prev, long closing, ValueHolder<long[]> leftHolder, ValueHolder<long[]> rightHolder) {
        leftHolder.setValue(new long[points.size()]);
        rightHolder.setValue(new long[points.size()]);
        int i = 0;
        while (i < points.size()) {
            long point = points.get(i);
            long following;
            if (i < points.size() - 1) {
                following = points.get(i + 1);
            } else {
                following = closing;
            }
            float halfWidth = offsetWidth / 2.0F;
            long[] seg1Pos = offsetSegment(prev, point, halfWidth);
            long[] seg2Pos = offsetSegment(point, following, halfWidth);
            float negHalf = -halfWidth;
            long[] seg1Neg = offsetSegment(prev, point, negHalf);
            long[] seg2Neg = offsetSegment(point, following, negHalf);
            long leftPoint;
            long rightPoint;
            // A zero-length incoming edge has no direction, so the outgoing edge's offset start is
            // used; a zero-length outgoing edge likewise yields the incoming edge's offset end.
            if (PointPacking.sameBits(prev, point)) {
                leftPoint = seg2Pos[0];
                rightPoint = seg2Neg[0];
            } else if (PointPacking.sameBits(point, following)) {
                leftPoint = seg1Pos[1];
                rightPoint = seg1Neg[1];
            } else {
                // Otherwise the offset edges are extended to meet; for prev (0,0), point (10,0),
                // following (10,10) and half width 1, the positive edges lie on y=1 and x=9 and
                // meet at (9,1).
                leftPoint = intersectLines(seg1Pos[0], seg1Pos[1], seg2Pos[0], seg2Pos[1]);
                rightPoint = intersectLines(seg1Neg[0], seg1Neg[1], seg2Neg[0], seg2Neg[1]);
            }
            long[] joined = {leftPoint, rightPoint};
            leftHolder.getValue()[i] = joined[0];
            // Open contours store right points backwards to match addSegment's reversed right
            // side.
            int index2 = source.isClosed() ? i : rightHolder.getValue().length - i - 1;
            rightHolder.getValue()[index2] = joined[1];
            i++;
            // The current point becomes the predecessor of the next one.
            prev = point;
        }
    }

    // Intersection of the line through ax, ay with the line through bx, by; ay when they are parallel.
    private static long intersectLines(long ax, long ay, long bx, long by) {
        // Each line is written as dy·x + dx·y = constant and the pair is solved by Cramer's rule;
        // det is zero exactly when the lines are parallel.
        float dy1 = PackedPoints.highFloat(ay) - PackedPoints.highFloat(ax);
        int axBits = (int) ax;
        float dx1 = Float.intBitsToFloat(axBits) - Float.intBitsToFloat((int) ay);
        float constant1 = Float.intBitsToFloat(axBits) * dy1 + PackedPoints.highFloat(ax) * dx1;
        float dy2 = PackedPoints.highFloat(by) - PackedPoints.highFloat(bx);
        int bxBits = (int) bx;
        float dx2 = Float.intBitsToFloat(bxBits) - Float.intBitsToFloat((int) by);
        float constant2 = Float.intBitsToFloat(bxBits) * dy2 + PackedPoints.highFloat(bx) * dx2;
        float det = dy1 * dx2 - dy2 * dx1;
        if (MathUtils.isZeroFloat(det)) {
            return ay;
        }
        return PackedPoints.packFloats((dx2 * constant1 - dx1 * constant2) / det, (dy1 * constant2 - dy2 * constant1) / det);
    }

    @Override
    public final void beginVisit(LongRangeList contour) {
        // A closed contour yields two closed loops, one per side.
        if (contour.isClosed()) {
            leftSide.setClosed(true);
            rightSide.setClosed(true);
            resultPath.append(leftSide);
            resultPath.append(rightSide);
        } else {
            // An open contour becomes one loop: copies of the already reversed right pieces follow
            // the left pieces, so the outline runs out along one side and back along the other.
            NodeContainer left = leftSide;
            NodeContainer right = rightSide;
            for (int i = 0; i < right.childCount(); i++) {
                ShapeNode child = right.childAt(i);
                left.append(child.copy());
            }
            leftSide.setClosed(true);
            resultPath.append(leftSide);
        }
    }

    @Override
    public final void endVisit(LongRangeList contour) {
        // Resets per-contour state before the segment callbacks, so each contour gets its own side
        // lists.
        source = contour;
        leftSide = new LongRangeList();
        rightSide = new LongRangeList();
    }

    @Override
    public final void endVisit(PathShape line) {
        // Neighbouring segment endpoints supply the predecessor of the first point and the
        // successor of the last; at an open end they fall back to the line's own endpoint, which
        // buildOffsets treats as a zero-length edge.
        long start = previousPoint(line);
        long end = nextPoint(line);
        ValueHolder<long[]> leftHolder = new ValueHolder<>(null);
        ValueHolder<long[]> rightHolder = new ValueHolder<>(null);
        buildOffsets(line.getPoints(), start, end, leftHolder, rightHolder);
        long[] leftPoints = leftHolder.getValue();
        long[] rightPoints = rightHolder.getValue();
        addSegment(new PathShape(leftPoints, false), new PathShape(rightPoints, false));
    }

    @Override
    public final void beginVisit(PackedVector4 curve) {
        // The cubic's four points X, Y, Z and W are offset like a polyline, so control points
        // shift along the lines joining them.
        long start = previousPoint(curve);
        long end = nextPoint(curve);
        LongArrayList points = new LongArrayList();
        points.add(curve.getX());
        points.add(curve.getY());
        points.add(curve.getZ());
        points.add(curve.getW());
        ValueHolder<long[]> leftHolder = new ValueHolder<>(null);
        ValueHolder<long[]> rightHolder = new ValueHolder<>(null);
        buildOffsets(points, start, end, leftHolder, rightHolder);
        long[] leftPoints = leftHolder.getValue();
        long[] rightPoints = rightHolder.getValue();
        addSegment(new PackedVector4(leftPoints), new PackedVector4(rightPoints));
    }
}
