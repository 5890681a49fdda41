/*
 * Builds an ApplicationSpecificObject from the stored id and the result of source.readVector() on
 * every call to open. getObject calls open and rethrows any IOException as PdfStateException.
 */
package app.codec;

import java.io.IOException;

public final class DeferredResource implements StreamOpener, HasPdfObject
{
	private final int id;
	private final SegmentSource source;

	DeferredResource(int id, SegmentSource source)
	{
		this.id = id;
		this.source = source;
	}

	@Override
	public final Asn1Object getObject()
	{
		try
		{
			return open();
		}
		catch (IOException ex)
		{
			throw new PdfStateException(ex.getMessage(), ex);
		}
	}

	@Override
	public final Asn1Object open() throws IOException
	{
		return new ApplicationSpecificObject(true, id, SegmentSource.contentsOf(source.readVector()));
	}
}
