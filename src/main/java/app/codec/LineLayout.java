/*
 * Lays out one line of segments. The constructor copies the cursor, trims segments that are not
 * type 0 from both ends of the copy, and sums fixed (type 0) and flexible (type 1) widths.
 * setPoint positions the trimmed segments for an alignment. getResource copies them into a
 * StyledNode with transform origin (originX, height), so the copies carry positions only after
 * setPoint and setOpacity have run.
 */
package app.codec;

final class LineLayout implements Renderable
{
	private SubListCursor source;
	private SubListCursor workCursor;
	private VerticalMetrics metrics = new VerticalMetrics();
	private double height;
	private boolean visible;
	private double originX;

	private double fixedWidth;
	private double flexWidth;

	public LineLayout(SubListCursor collection)
	{
		this.source = collection;
		trimEdges();
		measure();
	}

	// Drops leading and trailing segments that are not of type 0.
	private void trimEdges()
	{
		workCursor = source.duplicate();

		while (workCursor.hasItems() && ((DoubleState)workCursor.getFirst()).getType() != 0)
			workCursor.advance();

		while (workCursor.hasItems() && ((DoubleState)workCursor.getLast()).getType() != 0)
			workCursor.retreat();
	}

	private void measure()
	{
		flexWidth = 0;
		fixedWidth = 0;

		VerticalMetrics lineMetrics = this.metrics;
		lineMetrics.setAscent(0);
		lineMetrics.setDescent(0);
		lineMetrics.setLeading(0);

		// Only the trimmed segments count toward the widths; type 2 adds nothing and any other
		// type throws.
		for (int i = 0; i < workCursor.size(); i++)
		{
			DoubleState seg = (DoubleState)workCursor.getItem(i);

			switch (seg.getType())
			{
				case 0:
					fixedWidth += seg.getNaturalWidth();
					break;

				case 1:
					flexWidth += seg.getNaturalWidth();
					break;

				case 2:
					break;

				default:
					throw new IllegalArgumentException();
			}
		}

		// The vertical metrics grow over every source segment, including the ones trimmed from the
		// edges.
		for (int i = 0; i < source.size(); i++)
		{
			DoubleState seg = (DoubleState)source.getItem(i);
			BoundsProvider frame = seg.getTarget();
			lineMetrics.expandTo(frame);
		}
	}

	private void placeItems(double startX)
	{
		for (int i = 0; i < workCursor.size(); i++)
		{
			DoubleState seg = (DoubleState)workCursor.getItem(i);
			seg.setX(startX);
			// Resets each extent to its natural width, so re-aligning after a justify undoes the
			// stretch.
			seg.setExtent(seg.getNaturalWidth());
			startX += seg.getExtent();
		}
	}

	@Override
	public final BoundsProvider getStyle()
	{
		return metrics;
	}

	@Override
	public final void setOpacity(double record)
	{
		height = record;
	}

	@Override
	public final ShapeNode getResource() throws Exception
	{
		StyledNode group = new StyledNode();

		for (int i = 0; i < workCursor.size(); i++)
			group.append(((DoubleState)workCursor.getItem(i)).copy());

		group.setTransform(new AffineMatrix());
		AffineMatrix ext = group.getTransform();
		ext.setOrigin((float)originX, (float)height);
		return group;
	}

	@Override
	public final double getOpacity()
	{
		return height;
	}

	@Override
	public final void setPoint(int alignment, double minCoord, double maxCoord)
	{
		double alignStart = minCoord;
		double alignEnd = maxCoord;
		double snapStart = alignStart;
		this.originX = snapStart;
		double lineWidth = alignEnd - snapStart;
		double available = flexWidth;
		double fixed = fixedWidth;
		double totalFlex = available + fixed;

		// Positions are relative to 0; the line start minCoord is kept in originX and applied as
		// the group origin in getResource. With lineWidth 100 and widths of 60 fixed plus 20
		// flexible, case 1 starts at 10 and case 2 at 20.
		switch (alignment)
		{
			case 0:
				placeItems(0);
				break;

			case 1:
				placeItems((lineWidth - totalFlex) / 2.0);
				break;

			case 2:
				placeItems(lineWidth - totalFlex);
				break;

			case 3:
				// Justify: stretch the flexible segments to fill the remaining width.
				double extra = (lineWidth - fixed) / available;
				double writeOffset = 0;

				for (int i = 0; i < workCursor.size(); i++)
				{
					DoubleState seg = (DoubleState)workCursor.getItem(i);
					seg.setExtent(seg.getType() == 1 ? seg.getNaturalWidth() * extra : seg.getNaturalWidth());
					seg.setX(writeOffset);
					writeOffset += seg.getExtent();
				}
				break;

			default:
				throw new IllegalArgumentException("Parameter name: alignment");
		}
	}

	@Override
	public final boolean isVisible()
	{
		return visible;
	}

	@Override
	public final void setVisible(boolean value)
	{
		visible = value;
	}

	@Override
	public final String toString()
	{
		return StringUtils4.concatObjects(source.getList().toArray());
	}
}
