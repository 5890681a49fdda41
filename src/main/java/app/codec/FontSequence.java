/*
 * Wraps a sequence of one or two inner sequences and rebuilds the same shape when encoded. Only
 * the first inner sequence is exposed as font items.
 */
package app.codec;

public final class FontSequence extends AbstractAsn1Object
{
	Asn1Sequence first;
	Asn1Sequence second;

	private FontSequence(Asn1Sequence src)
	{
		// Accepts only one or two elements and throws IllegalArgumentException for any other size.
		if (src.size() <= 0 || src.size() > 2)
			throw new IllegalArgumentException("Bad sequence size: " + src.size());
		this.first = Asn1Sequence.toSequence(src.elementAt(0));

		if (src.size() > 1)
			this.second = Asn1Sequence.toSequence(src.elementAt(1));
	}

	/**
	 * An existing instance is returned unchanged, null gives null, and anything else is converted
	 * through toSequence.
	 */
	public static FontSequence fromObject(Object obj)
	{
		if (obj instanceof FontSequence)
			return (FontSequence)obj;
		else if (obj != null)
			return new FontSequence(Asn1Sequence.toSequence(obj));
		return null;
	}

	@Override
	public final Asn1Object getObject()
	{
		ItemList v = new ItemList();
		v.addItem(this.first);
		if (this.second != null)
			v.addItem(this.second);
		return new DerSequence(v);
	}

	public final FontItem[] getItems()
	{
		// Builds one FontItem per element of the first sequence, in order. The second sequence is
		// not read here.
		FontItem[] result = new FontItem[this.first.size()];
		for (int i = 0; i != this.first.size(); ++i)
		{
			result[i] = FontItem.valueOf(this.first.elementAt(i));
		}
		return result;
	}
}
