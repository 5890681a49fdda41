/*
 * Writes a clip node's outline as PostScript path operators by visiting its segments. writePath
 * starts with newpath and then visits the node. Each LongRangeList marker writes closepath at its
 * start if it is closed, and at its end sets needsMoveTo, so the next segment begins a new subpath
 * with moveto instead of lineto. Points are packed longs: the x float sits in the low 32 bits and
 * the y float in the high 32 bits.
 */
package app.codec;

final class PostScriptWriter2 extends ElementVisitor
{
	PostScriptWriter2(PostScriptWriter writer)
	{
		this.output = writer;
	}

	private void writePoint(long point)
	throws Exception
	{
		output.writeToken(FloatFormatter.formatFloat(Float.intBitsToFloat((int)point)));
		output.writeToken(FloatFormatter.formatFloat(PointPacking.highFloat(point)));
	}

	private void writeMoveTo(long point)
	throws Exception
	{
		this.writePoint(point);
		this.output.writeOperator("moveto");
	}

	private void writeLineTo(long point)
	throws Exception
	{
		this.writePoint(point);
		this.output.writeOperator("lineto");
	}

	final void writePath(ClipNode node) throws Exception
	{
		this.output.writeOperator("newpath");
		node.apply(this);
	}

	@Override
	public final void beginVisit(LongRangeList marker) throws Exception
	{
		if (marker.isClosed())
		{
			this.output.writeOperator("closepath");
		}
	}

	@Override
	public final void endVisit(LongRangeList marker)
	{
		// The next segment visited starts a new subpath.
		this.needsMoveTo = true;
	}

	@Override
	public final void beginVisit(PackedVector4 segment) throws Exception
	{
		if (this.needsMoveTo)
		{
			this.writeMoveTo(segment.getX());
			this.needsMoveTo = false;
		}
		else
		{
			this.writeLineTo(segment.getX());
		}

		// The start point is written as moveto or lineto, then the three remaining points become
		// the curveto operands.
		long[] points = {segment.getY(), segment.getZ(), segment.getW()};

		for (int i = 0; i < 3; i++)
		{
			this.writePoint(points[i]);
		}

		this.output.writeOperator("curveto");
	}

	@Override
	public final void endVisit(PathShape segment) throws Exception
	{
		int count = segment.getPoints().size();
		if (count <= 0)
		{
			return;
		}

		// When a new subpath is pending, point 0 becomes the moveto; each later point, or every
		// point if no moveto is pending, becomes a lineto.
		for (int i = 0; i < segment.getPoints().size(); i++)
		{
			if (this.needsMoveTo)
			{
				this.writeMoveTo(segment.getPoints().get(0));
				this.needsMoveTo = false;
			}
			else
			{
				this.writeLineTo(segment.getPoints().get(i));
			}
		}
	}

	private PostScriptWriter output;
	private boolean needsMoveTo;
}
