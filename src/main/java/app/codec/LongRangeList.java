package app.codec;

/**
 * Holds children that are either PathShape point lists or PackedVector4 quads, plus a closed
 * flag that the container only stores and copies.
 */
public class LongRangeList extends NodeContainer {
    /**
     * Returns the first value of the first child, or the last value of the last child. Returns 0
     * when there are no children, the path is empty, or the child is neither kind.
     */
    private long EdgeValue(boolean getStartNotEnd) {
        if (childCount() == 0) return 0;
        ShapeNode next = childAt(getStartNotEnd ? 0 : childCount() - 1);
        PathShape ps = ClassCache.find(next, PathShape.class);
        if (ps != null) {
            if (ps.getPoints().size() == 0) return 0;
            return ps.getPoints().get(!getStartNotEnd ? ps.getPoints().size() - 1 : 0);
        }
        PackedVector4 bc = ClassCache.find(next, PackedVector4.class);
        if (bc != null) {
            if (getStartNotEnd) return bc.getX();
            else return bc.getW();
        }
        return 0;
    }

    public static LongRangeList fromArray(long[] array, boolean reverse, boolean assumeSemiClosed) {
        LongRangeList result = new LongRangeList();
        // The assumeSemiClosed flag becomes the closed flag; reverse is passed on to the path
        // instead.
        result.closed = assumeSemiClosed;
        result.addArray(array, reverse);
        return result;
    }

    public static LongRangeList fromStream(LongArrayList stream, boolean reverse, boolean assumeLine) {
        LongRangeList result = new LongRangeList();
        result.closed = assumeLine;
        result.append(new PathShape(stream, reverse));
        return result;
    }

    public static LongRangeList ofRange(long start, long end) {
        LongRangeList result = new LongRangeList();
        result.addRange(start, end);
        return result;
    }

    public static LongRangeList ofValues(long[] values) {
        LongRangeList result = new LongRangeList();
        result.closed = false;
        result.addQuads(values);
        return result;
    }

    public static LongRangeList fromRect(Bounds r) {
        LongRangeList result = new LongRangeList();
        result.closed = true;
        result.addRect(r);
        return result;
    }

    public final LongRangeList copy2() {
        LongRangeList result = new LongRangeList();
        result.closed = closed;
        // Every child must be a Task (a PathShape or PackedVector4), or the cast throws.
        for (int i = 0; i < childCount(); ++i) result.append(((Task) childAt(i)).copy());
        return result;
    }

    /**
     * Every child must implement Listener, or the cast throws.
     */
    public final void visitAll(AffineMatrix affine) {
        for (int i = 0; i < childCount(); ++i) {
            ((Listener) childAt(i)).onEvent(affine);
        }
    }

    public final long lastValue() {
        return EdgeValue(false);
    }

    public final void addRange(long min, long max) {
        PathShape pd = new PathShape();
        pd.getPoints().add(min);
        pd.getPoints().add(max);
        append(pd);
    }

    @Override
    public final void apply(ElementVisitor visitor) throws Exception {
        // As for the other containers, endVisit opens the contour before its children and
        // beginVisit closes it after them.
        visitor.endVisit(this);
        super.apply(visitor);
        visitor.beginVisit(this);
    }

    public final void addArray(long[] values, boolean reverse) {
        PathShape ps = new PathShape(values, reverse);
        append(ps);
    }

    public final void addFromList(Stroke stroke) {
        LongQuadTable list = stroke.getQuadTable();
        for (int i = 0; i < list.rowCount(); ++i) {
            // Adds one quad per table entry, each built from the table and its index.
            append(new PackedVector4(list, i));
        }
    }

    public final void setClosed(boolean value) {
        closed = value;
    }

    public final long firstValue() {
        return EdgeValue(true);
    }

    /**
     * Whether the contour is closed (rectangles and built shapes set it, and line ends skip such
     * contours).
     */
    public final boolean isClosed() {
        return closed;
    }

    public final void addRect(Bounds r) {
        PathShape ps = new PathShape();
        // Corners go in the order left-top, right-top, right-bottom, left-bottom.
        ps.getPoints().add(PointPacking.packFloats(r.getLeft(), r.getTop()));
        ps.getPoints().add(PointPacking.packFloats(r.getRight(), r.getTop()));
        ps.getPoints().add(PointPacking.packFloats(r.getRight(), r.getBottom()));
        ps.getPoints().add(PointPacking.packFloats(r.getLeft(), r.getBottom()));
        append(ps);
    }

    public final void addQuads(long[] values) {
        // Consecutive segments share their end point, so the index advances by three.
        for (int i = 0; i < values.length - 3; ) {
            // values[i += 3] works because Java evaluates arguments left to right, so the first
            // three reads still use the old i.
            append(
                    new PackedVector4(
                            values[i],
                            values[i + 1],
                            values[i + 2],
                            values[i += 3]
                    )
            );
        }
    }

    private boolean closed;
}
