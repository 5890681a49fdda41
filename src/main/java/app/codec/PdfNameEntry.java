/*
 * Name-value pair with an owner bounds and an index. A fragment-only name is stored without its
 * first character, normalized, and flagged as prefixed. copy rebuilds the entry through the
 * private constructor so the stored name is not processed a second time, then carries the index
 * over.
 */
package app.codec;

public final class PdfNameEntry
{
	private boolean prefixed;
	private String name;
	private String value;
	private int index;
	/**
	 * Defaults to Bounds.EMPTY, but both constructors overwrite it with their argument.
	 */
	private Bounds owner = Bounds.EMPTY;
	
	public final void setOwner(final Bounds value)
	{
		this.owner = value;
	}
	
	public final String getName()
	{
		return this.name;
	}
	
	public final void setIndex(final int value)
	{
		this.index = value;
	}
	
	public final String getValue()
	{
		return this.value;
	}
	
	public final int getIndex()
	{
		return this.index;
	}
	
	public final PdfNameEntry copy()
	{
		final var result = new PdfNameEntry(this.owner, this.prefixed, this.name, this.value);
		// The index is not a constructor argument, so it is copied separately; without this line
		// the copy would have index 0.
		result.index = this.index;
		return result;
	}
	
	public final Bounds getOwner()
	{
		return this.owner;
	}
	
	public final boolean isPrefixed()
	{
		return this.prefixed;
	}
	
	public PdfNameEntry(final Bounds owner, final String name, final String value)
	{
		this.owner = owner;
		if (UriUtil.isFragmentOnly(name))
		{
			this.prefixed = true;
			// substring(1) drops the name's first character before normalizing, and the prefixed
			// flag records that this happened.
			this.name = NamedObject.normalize(name.substring(1));
		}
		else
		{
			this.prefixed = false;
			this.name = name;
		}
		this.value = value;
	}
	
	private PdfNameEntry(final Bounds owner, final boolean prefixed, final String name, final String value)
	{
		this.owner = owner;
		this.prefixed = prefixed;
		this.name = name;
		this.value = value;
	}
}
