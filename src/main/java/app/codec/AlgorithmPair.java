/*
 * Builds an encodable sequence from two required algorithm entries: the primary goes in untagged,
 * and the secondary is wrapped in a GlyphEntry numbered 1.
 */
package app.codec;

public final class AlgorithmPair extends AbstractAsn1Object
{

	private final PairSequence2 primary;
	private final PairSequence2 secondary;
	private final PairSequence2 optional;

	public AlgorithmPair(PairSequence2 primary, PairSequence2 secondary)
	{
		// Both arguments are checked, and passing either one as null throws NullPointerException.
		if (primary != null && secondary != null)
		{
			this.primary = primary;
			this.secondary = secondary;
			this.optional = null;
		} else
		{
			throw new NullPointerException("AlgorithmIdentifiers cannot be null");
		}
	}

	@Override
	public final Asn1Object getObject()
	{
		ItemList items = new ItemList();
		items.addItem(this.primary);
		if (this.secondary != null)
		{
			items.addItem(new GlyphEntry(false, 1, this.secondary));
		}

		if (this.optional != null)
		{
			items.addItem(new GlyphEntry(false, 2, this.optional));
		}

		return new LengthCachingSequence(items);
	}

}
