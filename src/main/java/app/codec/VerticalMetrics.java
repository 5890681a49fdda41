/*
 * Accumulates vertical line metrics. expandTo raises ascent, descent and leading to the larger of
 * the current and the given values, and it ignores null. The height is ascent plus descent,
 * without leading.
 */
package app.codec;

final class VerticalMetrics implements BoundsProvider
{
	private double ascent;
	private double descent;
	private double leading;

	public VerticalMetrics()
	{
	}

	public final void expandTo(BoundsProvider g)
	{
		if (g == null)
			return;

		// All fields start at 0, and expandTo never lowers a value; for example, ascents of 3 and
		// then 5 leave 5, and a later 4 leaves it at 5.
		ascent = Math.max(ascent, g.getAscent());
		descent = Math.max(descent, g.getDescent());
		leading = Math.max(leading, g.getLeading());
	}

	public final void setAscent(double v) { ascent = v; }
	public final void setDescent(double v) { descent = v; }
	public final void setLeading(double v) { leading = v; }
	@Override
	public final double getLeading() { return leading; }
	@Override
	public final double getDescent() { return descent; }
	@Override
	public final double getAscent() { return ascent; }

	@Override
	public final double getHeight() { return ascent + descent; }
}
