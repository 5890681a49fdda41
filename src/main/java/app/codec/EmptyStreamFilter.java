/*
 * A single shared instance with no state that encodes as tag 5 with no content bytes.
 */
package app.codec;

import java.io.IOException;

public final class EmptyStreamFilter extends AbstractStreamFilter
{

	public static final EmptyStreamFilter INSTANCE = new EmptyStreamFilter();
	private static final byte[] EMPTY = new byte[0];

	@Override
	final void encode(TagLengthWriter writer) throws IOException
	{
		writer.writeTaggedValue(5, EMPTY);
	}

	@Override
	final int encodedLength()
	{
		// This must equal the byte count that encode writes, which is a tag plus a length and no
		// content.
		return 2;
	}

	@Override
	final boolean isConstructed()
	{
		return false;
	}
}
