/*
 * Walks a duplicate of a ClipNode and moves the two ends of each path and the handles of each
 * vertex by a distance that computeScale derives from the HashTuning for that end. Each adjusted
 * shape is appended to the current sink list. Every list visit first appends the sink to output,
 * and endVisit swaps in a new one, so shapes visited between a list's start and end go into the
 * sink appended at that start.
 */
package app.codec;

public final class ToneAdjuster extends ElementVisitor
{
    /**
     * Indexed by getColumn(), so the column must be 0..2 for types 1, 2 and 5. weights is
     * [row][column] with the same range.
     */
    private static float[] scales = new float[] {0.65f, 1.0f, 1.68f};
    /**
     * computeScale reads only PackedPoints.highFloat of each entry, indexed by row and then
     * column.
     */
    private static long[][] weights = new long[][]
    {
        {PackedPoints.packFloats(0.70f, 0.75f), PackedPoints.packFloats(0.70f, 1.1f), PackedPoints.packFloats(0.7f, 1.63f)},
        {PackedPoints.packFloats(1.00f, 0.67f), PackedPoints.packFloats(0.97f, 1.0f), PackedPoints.packFloats(1, 1.5f)},
        {PackedPoints.packFloats(1.40f, 0.65f), PackedPoints.packFloats(1.40f, 0.97f), PackedPoints.packFloats(1.4f, 1.4f)}
    };

    private ClipNode output;
    private HashTuning tuning;
    private LongRangeList sink;

    /**
     * Moves the primary (front) or secondary (back) end of the path, starting from the point found
     * by findEdgeIndex, and edits edges in place. A zero scale, a negative scale on an edge type
     * other than 6, or a missing index leaves the path unchanged.
     */
    private PathShape adjustPath(final PathShape edges, final boolean primary)
    {
        final float factor = computeScale(primary);
        if (MathUtils.isZeroFloat(factor))
        {
            return edges;
        }
        if (factor < 0 && edgeType(primary) != 6)
        {
            return edges;
        }

        final int feature = RouteConnector.findEdgeIndex(edges, primary);
        if (feature == -1)
        {
            return edges;
        }

        int idx = feature;
        final long from = edges.getPoints().get(idx);
        final long to = edges.getPoints().get(idx + (primary ? 1 : -1));

        // Points beyond the found index are cut so that it becomes the first point (primary, idx
        // ends at 0) or the last point (secondary).
        if (primary)
        {
            while (idx > 0)
            {
                edges.getPoints().removeAt(0);
                --idx;
            }
        }
        else
        {
            for (int pivot = edges.getPoints().size() - 1; pivot > feature; --pivot)
            {
                edges.getPoints().removeAt(pivot);
            }
        }

        final long placed = offsetPoint(from, to, factor);

        CurvePoint2 against = new CurvePoint2(to, placed).perpendicularAt(placed);
        // The loop starts from the side of from, so from itself is always dropped first. idx stays
        // 0 at the front and steps back at the end, and one point is always kept.
        final boolean flipped = against.isBelow(from);

        // Drop points until one lies on the other side of the new end point.
        for (boolean side = against.isBelow(from); side == flipped && edges.getPoints().size() != 1;
            side = against.isBelow(edges.getPoints().get(idx)))
        {
            edges.getPoints().removeAt(idx);
            idx += primary ? 0 : -1;
        }

        if (primary)
        {
            edges.getPoints().addFirst(placed);
        }
        else
        {
            edges.getPoints().add(placed);
        }
        return edges;
    }

    /**
     * Returns a point on the line from `from` toward `to`, at distance factor (a negative factor
     * goes the other way). For from (0,0), to (3,4) and factor 2: h = 5, factorN = 0.4, result
     * (1.2, 1.6). Coincident points return from unchanged.
     */
    private static long offsetPoint(final long from, final long to, final float factor)
    {
        final float pickedX = Float.intBitsToFloat((int)to);
        final float sourceX = Float.intBitsToFloat((int) from);
        final double dx = pickedX - sourceX;
        final double dy = PointPacking.highFloat(to) - PointPacking.highFloat(from);
        final double h = Math.sqrt(dx * dx + dy * dy);
        double factorN = h == 0 ? 0 : factor / h;
        return PointPacking.packFloats( (float)(sourceX + dx * factorN), (float)(PointPacking.highFloat(from) + dy * factorN));
    }

    /**
     * Moves X toward Y for the primary end, or W toward Z for the secondary end, editing the
     * vertex in place. Unlike paths, any scale of zero or less leaves it untouched.
     */
    private PackedVector4 adjustHandles(final PackedVector4 vertex, final boolean primary)
    {
        final float factor = computeScale(primary);
        if (factor <= 0)
        {
            return vertex;
        }
        long anchor, apex;
        if (primary)
        {
            anchor = vertex.getX();
            apex = vertex.getY();
        }
        else
        {
            anchor = vertex.getW();
            apex = vertex.getZ();
        }
        vertex.setX(primary ? offsetPoint(anchor, apex, factor) : vertex.getX());
        vertex.setW(primary ? vertex.getW() : offsetPoint(anchor, apex, factor));
        return vertex;
    }

    private int edgeType(final boolean primary)
    {
        return (primary ? tuning.getPrimary() : tuning.getSecondary()).getType();
    }

    public static ClipNode apply(final ClipNode org, final HashTuning states)
        throws Exception
    {
        // A null tuning returns the input itself, not a duplicate.
        if (states == null)
        {
            return org;
        }
        final ToneAdjuster applier = new ToneAdjuster();
        applier.tuning = states;
        final ClipNode readonly = org.duplicate();
        applier.output = new ClipNode(org.getStroke());
        readonly.apply(applier);
        return applier.output;
    }

    /**
     * Types 1 and 2 give factor * 1.5 * scales[column], so column 2 gives factor * 2.52. Type 5
     * scales the weights entry by 1.5 at row 0 column 2 and by 1.3 elsewhere. Type 6 uses the end
     * state's scale, or 0 if there is none. Any other type gives 0, which leaves shapes unchanged.
     */
    private float computeScale(final boolean primary)
    {
        final int toneFn = edgeType(primary);
        final int lineHeight = (primary ? tuning.getPrimary() : tuning.getSecondary()).getRow();
        final int bold = (primary ? tuning.getPrimary() : tuning.getSecondary()).getColumn();
        switch (toneFn)
        {
        case 1:
        case 2:
            return tuning.getFactor() * 1.5f * scales[bold];
        case 5:
            final long dscale = weights[lineHeight][bold];
            final float fat = tuning.getFactor() * PackedPoints.highFloat(dscale);
            if (bold == 2 && lineHeight == 0)
            {
                return fat * 1.5f;
            }
            return fat * 1.3f;
        case 6:
            final float vivid = tuning.getFactor();
            final ScalableState getter = (primary ? tuning.getPrimary() : tuning.getSecondary()).getEnd();
            return (getter != null ? getter.getScale() : 0f) * vivid;
        }
        return 0;
    }

    @Override
    public final void beginVisit(final LongRangeList list) throws Exception
    {
        output.append(sink);
        super.beginVisit(list);
    }

    @Override
    public final void endVisit(final LongRangeList list) throws Exception
    {
        sink = new LongRangeList();
        super.endVisit(list);
    }

    @Override
    public final void beginVisit(final PackedVector4 sphere)
    {
        final PackedVector4 round1 = adjustHandles(sphere, true);
        final PackedVector4 round2 = adjustHandles(round1, false);
        sink.append(round2);
    }

    @Override
    public final void endVisit(final PathShape edges)
    {
        // Paths with fewer than two points are neither adjusted nor appended to the sink, since
        // adjustPath needs a neighbour point.
        if (edges.getPoints().size() < 2)
        {
            return;
        }
        final PathShape snapped = adjustPath(edges, true);
        final PathShape view = adjustPath(snapped, false);
        sink.append(view);
    }
}
