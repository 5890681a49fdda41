/*
 * Encodes the same visits as binary operations through the encoder's owner. Each point is written
 * with writeRealPair followed by a tagged byte. Moves and lines end with a raw byte, as does a
 * curve after its three points. previous holds the last end point written, so a curve starting
 * exactly there writes no separate line to its start. At the end of each list, atStart is set and
 * previous returns to 0.
 */
package app.codec;

final class PointEncoder extends ElementVisitor
{
    /**
     * Compared bitwise through PointPacking.sameBits; it is 0 until a path or curve sets it.
     */
    private long previous = 0;
    private ComponentHolder encoder;
    private boolean atStart;
    PointEncoder(final ComponentHolder encoder)
    {
        this.encoder = encoder;
    }

    private void writeMove(final long point) throws Exception
    {
        this.encoder.getOwner().writeRealPair(point);
        this.encoder.getOwner().writeTaggedByte((byte)'L');
        this.encoder.getOwner().writeRawByte((byte)'k');
    }

    private void writeLine(final long point) throws Exception
    {
        this.encoder.getOwner().writeRealPair(point);
        this.encoder.getOwner().writeTaggedByte((byte)'E');
        this.encoder.getOwner().writeRawByte((byte)'\u009b');
    }

    @Override
    public final void beginVisit(final LongRangeList value) throws Exception
    {
        // The closing op is written only for a closed list and never before the first point of a
        // path.
        if (!this.atStart && value.isClosed())
        {
            // Written for a closed list only when a point has been written since the last list
            // ended.
            this.encoder.getOwner().writeRawByte((byte)'\u0084');
        }
    }

    @Override
    public final void endVisit(final LongRangeList value)
    {
        this.atStart = true;
        this.previous = 0;
    }

    @Override
    public final void endVisit(final PathShape value) throws Exception
    {
        if (value.getPoints().size() <= 0)
        {
            return;
        }

        // When atStart is set, index 0 becomes the move and indices 1 onward become lines;
        // otherwise index 0 is written as a line.
        for (int i = 0; i < value.getPoints().size(); ++i)
        {
            if (this.atStart)
            {
                this.writeMove(value.getPoints().get(0));
                this.atStart = false;
            } else
            {
                this.writeLine(value.getPoints().get(i));
            }
        }

        // Stores the last point so that a following curve starting at the same bits skips its
        // line.
        this.previous = value.getPoints().get(value.getPoints().size() - 1);
    }

    @Override
    public final void beginVisit(final PackedVector4 value) throws Exception
    {
        if (this.atStart)
        {
            this.writeMove(value.getX());
            this.atStart = false;
        }
        else if (!PointPacking.sameBits(this.previous, value.getX()))
        {
            // Reached only when the curve start differs bitwise from previous.
            this.writeLine(value.getX());
        }

        long[] points = new long[] { value.getY(), value.getZ(), value.getW() };
        this.encoder.getOwner().writeRealPair(points[0]);
        this.encoder.getOwner().writeTaggedByte((byte)'Q');
        this.encoder.getOwner().writeRealPair(points[1]);
        this.encoder.getOwner().writeTaggedByte((byte)'R');
        this.encoder.getOwner().writeRealPair(points[2]);
        this.encoder.getOwner().writeTaggedByte((byte)'E');
        this.encoder.getOwner().writeRawByte((byte)'\u0093');
        // The curve's end point becomes the reference for the next curve's start check.
        this.previous = value.getW();
    }
}
