/*
 * Places renderables on a LineLayout2 built from a packed long and an initial Bounds, one drawArc
 * call each. Once a renderable fails the fit test, the failed flag stays set and every later
 * renderable is hidden.
 */
package app.codec;

final class TimedSegment
	implements PathPainter
{
	private Bounds timing;
	private FontHeader options;
	private LineLayout2 shape;
	private long timeBits = 0;
	private boolean failed;

	public TimedSegment(long timeBits, Bounds initial, FontHeader options)
	{
		this.timeBits = timeBits;
		this.timing = initial;
		this.options = options;
		this.shape = new LineLayout2();
		// The low 32 bits of timeBits are read as a float, the same value getLength returns.
		this.shape.setSpacing(Float.intBitsToFloat((int)timeBits));
		this.shape.setMaxHeight(PackedPoints.highFloat(timeBits));
		this.shape.setMarginTop(initial.getX());
		this.shape.setBaseY(initial.getY());
	}

	@Override
	public final void setIndex(int hpos)
	{
		double	hOffset = 0;

		// The leftover is the timing height minus the shape cursor: 1 adds half of it, 2 all of
		// it, and 0 or any other value nothing; height 100 with cursor 40 gives 30 for 1.
		switch (hpos)
		{
			case 0:
			{
				;
				break;
			}
			case 1:
			{
				hOffset = (timing.getHeight() - shape.getCursor()) / 2.;
				break;
			}
			case 2:
			{
				hOffset = timing.getHeight() - shape.getCursor();
				break;
			}
		}

		shape.shiftBaseY(timing.getY() + hOffset);
	}

	@Override
	public final void setX(double x)
	{
		if (failed)
		{
			shape.moveCursor(x);
		}
	}

	@Override
	public final void setY(double y)
	{
		if (failed)
		{
			shape.advance(y);
		}
	}

	@Override
	public final double getLength()
	{
		return Float.intBitsToFloat((int)timeBits);
	}

	@Override
	public final void drawArc(Renderable renderable,
						Mapping mapping,
						double startX,
						double endX,
						int startY)
	{
		if (failed)
		{
			renderable.setVisible(false);
			return;
		}

		boolean bResult;
		boolean noCheck =
			!options.hasBit13() &&
				options.getSpacing() == 0;

		if (noCheck)
		{
			bResult = true;
		}
		else
		{
			bResult = shape.fits(renderable, mapping);
		}

		if (!bResult)
		{
			failed = true;
			renderable.setVisible(false);
			return;
		}

		shape.place(renderable, mapping);
		renderable.setVisible(true);
		// The horizontal values are startX shifted by the timing left edge and the timing right
		// edge minus endX.
		renderable.setPoint(startY,
			startX + timing.getX(),
			timing.getX() + timing.getWidth() -
				endX);
	}
}
