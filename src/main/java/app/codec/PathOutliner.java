package app.codec;

import java.util.ArrayList;

/**
 * Outlines each path shape. Every segment is offset by half the stroke width to both sides, and
 * the joined offset points are collected into contours added to a new ClipNode.
 */
public final class PathOutliner extends ElementVisitor {
    private ClipNode path;
    private LongRangeList state;
    private float width;

    // Side (+1 or -1) to which a segment between two packed points is offset.
    private static int compareFloats(long l1, long l2) {
        if (Float.intBitsToFloat((int) l1) > Float.intBitsToFloat((int) l2)) return -1;
        if (Float.intBitsToFloat((int) l1) != Float.intBitsToFloat((int) l2)) return 1;
        if (PointPacking.highFloat(l1) < PointPacking.highFloat(l2)) return -1;
        return 1;
    }

    @Override
    public final void beginVisit(LongRangeList longRangeList) throws Exception {
        // The list filled by endVisit(PathShape) goes into path here, before the children are
        // visited.
        path.append(state);
        super.beginVisit(longRangeList);
    }

    @Override
    public final void endVisit(LongRangeList longRangeList) throws Exception {
        // Each LongRangeList gets a fresh list, which carries its closed flag. That flag chooses
        // between wrapping and mirroring at the ends below.
        state = new LongRangeList();
        state.setClosed(longRangeList.isClosed());
        super.endVisit(longRangeList);
    }

    @Override
    public final void endVisit(PathShape pathShape) throws Exception {
        LongRangeList contour = state;
        boolean closed = contour.isClosed();
        // Closed contours use a near-zero width of 0.01 in place of the node width.
        float lineWidth = closed ? 0.01F : width;
        PathShape leftSide = new PathShape();
        PathShape rightSide = new PathShape();
        float prevOffset = 0.0F;
        long prev = 0L;
        long current = 0L;
        for (int i = 0; i < pathShape.getPoints().size(); ++i) {
            long next;
            if (i == 0) {
                // For a closed path, prev wraps to the last point; otherwise it is point 1. An
                // open path therefore needs at least two points.
                prev = closed ? pathShape.getPoints().get(pathShape.getPoints().size() - 1) : pathShape.getPoints().get(1);
                current = pathShape.getPoints().get(0);
            }
            if (i == pathShape.getPoints().size() - 1) {
                // At the last point a closed path wraps to point 0. An open path mirrors back to
                // the previous point.
                next = closed ? pathShape.getPoints().get(0) : pathShape.getPoints().get(i - 1);
            } else {
                next = pathShape.getPoints().get(i + 1);
            }
            // At an open end, next points backward, so the side comes from the incoming segment.
            float offset = (i == pathShape.getPoints().size() - 1 && !closed ? PathOutliner.compareFloats(prev, current) : PathOutliner.compareFloats(current, next)) * lineWidth / 2.0f;
            if (i == 0) {
                prevOffset = (float) PathOutliner.compareFloats(prev, current) * lineWidth / 2.0f;
            }
            CurvePoint2 segment = new CurvePoint2(current, next);
            CurvePoint2 prevSegment = new CurvePoint2(prev, current);
            CurvePoint2 leftShifted = segment.shiftBy(offset);
            CurvePoint2 rightShifted = segment.shiftBy(-offset);
            // One-element arrays receive the point that addInto writes.
            long[] leftPoint = new long[1];
            long[] rightPoint = new long[1];
            // When the segments match under equalPoints, as at an open end where next repeats
            // prev, the join is built from doublePointAt(current).
            if (CurvePoint2.equalPoints(segment, prevSegment)) {
                CurvePoint2 corner = segment.doublePointAt(current);
                CurvePoint2.addInto(corner, leftShifted, leftPoint);
                CurvePoint2.addInto(corner, rightShifted, rightPoint);
            } else {
                CurvePoint2.addInto(prevSegment.shiftBy(prevOffset), leftShifted, leftPoint);
                CurvePoint2.addInto(prevSegment.shiftBy(-prevOffset), rightShifted, rightPoint);
            }
            leftSide.getPoints().add(leftPoint[0]);
            rightSide.getPoints().add(rightPoint[0]);
            prev = current;
            current = next;
            prevOffset = offset;
        }
        ArrayList arrayList = new ArrayList();
        if (closed) {
            Lists.addAndGetIndex(arrayList, leftSide);
            rightSide.getPoints().reverse();
            Lists.addAndGetIndex(arrayList, rightSide);
        } else {
            rightSide.getPoints().reverse();
            leftSide.getPoints().addAll(rightSide.getPoints());
            Lists.addAndGetIndex(arrayList, leftSide);
        }
        contour.appendList(arrayList);
        super.endVisit(pathShape);
    }

    /**
     * Builds a new ClipNode from clipNode's bounds. The stroke width is the width of those bounds.
     */
    public static ClipNode applyTo(ClipNode clipNode) throws Exception {
        PathOutliner pathOutliner = new PathOutliner();
        pathOutliner.path = new ClipNode(clipNode.getStroke());
        pathOutliner.width = clipNode.getStroke().getWidth();
        clipNode.apply(pathOutliner);
        pathOutliner.path.setStroke(null);
        pathOutliner.path.setPaint(clipNode.getStroke().getBrush());
        return pathOutliner.path;
    }
}
