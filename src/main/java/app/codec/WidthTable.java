/*
 * Maps cached indices to widths taken from the context's width map, using 0 for any index with no
 * entry.
 */
package app.codec;

public final class WidthTable extends AbstractTask
{
	public WidthTable(PdfSerializer context)
	{
		super(context);
	}

	private int lookupWidth(int index)
	{
		if (!getContext().getContext().getWidths().containsKey(index))
		{
			return 0;
		}
		else
		{
			return (Integer) getContext().getContext().getWidths().get(index);
		}
	}

	@Override
	public final ImageContext createReader()
	{
		// The reader has one slot per cache entry, keyed by the cache key and filled with the
		// width of the cached value.
		ImageContext data = new ImageContext(getContext().getCache().getCount());
		for (int i = 0; i < getContext().getCache().getCount(); i++)
		{
			data.set(getContext().getCache().keyAt(i), lookupWidth((Integer) getContext().getCache().valueAt(i)));
		}
		return data;
	}

	@Override
	public final int getWidth(int width)
	{
		return lookupWidth(getContext().resolve(width));
	}
}
