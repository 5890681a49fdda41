/*
 * Collects character-class entries in an ImageContext keyed by type, each stored as an IntTriple
 * whose first value tells the entry apart: 0 for the 0–65535 span added under type 0 at
 * construction, 1 for a single value, 2 for a range.
 */
package app.codec;

public final class CharClassBuilder
{
	private ImageContext ranges;

	public CharClassBuilder()
	{
		this.ranges = new ImageContext();
		this.ranges.add(0, new IntTriple(0, 0, 65535));
	}

	public final void addSingle(int type, int value)
	{
		this.ranges.add(type, new IntTriple(1, value, 0));
	}

	public final ImageContext getRanges()
	{
		return this.ranges;
	}

	public final void addRange(int type, int rangeBegin, int rangeEnd)
	{
		this.ranges.add(type, new IntTriple(2, rangeBegin, rangeEnd));
	}
}
