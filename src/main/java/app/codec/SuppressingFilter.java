package app.codec;

public final class SuppressingFilter extends ContextVisitor
{
    // 屏蔽过滤器：在被屏蔽的裁剪区内跳过图元，并丢弃不可见的文字。

    private boolean suppressed;

    /**
     * Visits a segment list, first emitting a line segment between its end values when it is closed and not empty.
     *
     * @param segment node segment
     */
    @Override
    public final void beginVisit(LongRangeList segment) throws Exception
    {
        if (!this.suppressed)
        {
            // A closed, non-empty list is first closed with a segment from its last value back
            // to its first.
            if (segment.isClosed() && segment.childCount() > 0)
            {
                this.endVisit(new PathShape(segment.lastValue(),
                    segment.firstValue()));
            }

            super.beginVisit(segment);
        }
    }

    @Override
    public final void endVisit(TextNode node) throws Exception
    {
        // skip text with zero font size or with both colors zero
        if (node.getFont().getSize() != 0.0F &&
            (node.getColor().getArgb() != 0 || node.getOutlineColor().getArgb() != 0))
        {
            // Text ignores the suppression flag. Only a zero font size, or both colors zero, drops
            // it.
            super.endVisit(node);
        }
    }

    @Override
    public final void endVisit(ClipNode clip) throws Exception
    {
        // When isInvisible returns true, the following nodes are skipped until the next
        // beginVisit of a clip.
        this.suppressed = clip.isInvisible();
        if (!this.suppressed)
            super.endVisit(clip);
    }

    @Override
    public final void beginVisit(ClipNode clip) throws Exception
    {
        if (!this.suppressed)
            super.beginVisit(clip);

        // This clears the flag only after deciding whether to forward this clip. A clip reached
        // while suppressed is itself skipped.
        this.suppressed = false;
    }

    @Override
    public final void endVisit(LongRangeList segment) throws Exception
    {
        if (!this.suppressed)
            super.endVisit(segment);
    }

    @Override
    public final void endVisit(PathShape segment) throws Exception
    {
        if (!this.suppressed)
            super.endVisit(segment);
    }

    @Override
    public final void beginVisit(PackedVector4 curve) throws Exception
    {
        if (!this.suppressed)
            super.beginVisit(curve);
    }

    @Override
    protected final Bounds scaleRect(Bounds r, float resolution)
    {
        // A zero height cancels the x inflation and a zero width cancels the y inflation. For
        // example, width 10, height 0 and resolution 2 give dx 0 and dy 2.
        float dx = (r.getHeight() == 0) ? 0 : resolution;
        float dy = (r.getWidth() == 0) ? 0 : resolution;
        return Bounds.inflate(r, dx, dy);
    }
}
