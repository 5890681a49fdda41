/*
 * ImageDecoder whose encode method always throws UnsupportedOperationException, so it never
 * produces any image bits.
 */
package app.codec;

import java.io.IOException;

public final class NullImageDecoder extends ImageDecoder
{
	@Override
	public final int encode(byte[] imageData, int offset, int length, int flags,
			int[] imageBits, int dpi) throws IOException
	{
		throw new UnsupportedOperationException();
	}
}
