/*
 * Turns the visits of a ClipNode into path-data text. A point that follows the end of a list is
 * written with M, other points with L. A cubic segment is written as C with three points, and a
 * closed list adds Z. Each packed long yields two floats, written as "a,b ". atStart is false on a
 * new instance, and render does not reset it.
 */
package app.codec;

final class PathRenderer extends ElementVisitor
{
    private StringBuilder buffer;
    private boolean atStart;

    private void appendPoint(final long value)
    {
        // The low 32 bits are read as float bits; for example, a low half of 0x3F800000 prints as
        // 1.0.
        StringAppender.appendIfNotNull(this.buffer, FloatFormatter.formatFloat(Float.intBitsToFloat((int)value)));
        StringAppender.appendIfNotNull(this.buffer, ",");
        StringAppender.appendIfNotNull(this.buffer, FloatFormatter.formatFloat(PointPacking.highFloat(value)));
        StringAppender.appendIfNotNull(this.buffer, " ");
    }

    private void appendMove(final long point)
    {
        StringAppender.appendIfNotNull(this.buffer, "M");
        this.appendPoint(point);
    }

    private void appendLine(final long point)
    {
        StringAppender.appendIfNotNull(this.buffer, "L");
        this.appendPoint(point);
    }

    final String render(final ClipNode value) throws Exception
    {
        this.buffer = new StringBuilder();
        value.apply(this);
        return this.buffer.toString();
    }

    @Override
    public final void beginVisit(final LongRangeList value)
    {
        // A closed list ends with a close command.
        if (value.isClosed())
        {
            StringAppender.appendIfNotNull(this.buffer, "Z");
        }
    }

    @Override
    public final void endVisit(final LongRangeList value)
    {
        // The next point written after any list ends becomes a move.
        this.atStart = true;
    }

    @Override
    public final void endVisit(final PathShape value)
    {
        if (value.getPoints().size() <= 0)
        {
            return;
        }

        // When atStart is set, index 0 is written as M and the loop then writes L from index 1.
        // For points p0, p1, p2 this gives "Mp0 Lp1 Lp2". If atStart is clear, p0 is written with
        // L.
        for (int i = 0; i < value.getPoints().size(); ++i)
        {
            if (this.atStart)
            {
                this.appendMove(value.getPoints().get(0));
                this.atStart = false;
            }
            else
            {
                this.appendLine(value.getPoints().get(i));
            }
        }
    }

    @Override
    public final void beginVisit(final PackedVector4 value)
    {
        // The start point X is written as a move or a line like any other point; Y, Z and W then
        // follow the C.
        if (this.atStart)
        {
            this.appendMove(value.getX());
            this.atStart = false;
        }
        else
        {
            this.appendLine(value.getX());
        }

        long[] points = new long[] { value.getY(), value.getZ(), value.getW() };
        StringAppender.appendIfNotNull(this.buffer, "C");

        for (int i = 0; i < 3; ++i)
        {
            this.appendPoint(points[i]);
        }
    }
}
