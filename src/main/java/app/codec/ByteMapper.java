/*
 * Adapts a byte-for-byte transform to Processor. process copies count bytes between buffers,
 * passes each one through the subclass's mapByte, and returns count as the number of bytes
 * written.
 */
package app.codec;

public abstract class ByteMapper implements Processor, BlockCipher
{
	private final BlockCipher inner;
	
	@Override
	public final int process(final byte[] from, final int offset, final int count, final byte[] to, final int index) throws ParseFailureException
	{
		// Both bounds checks run before any byte is written, so a failed check leaves the output
		// untouched; offset 4 with count 10 needs from.length of at least 14.
		if (offset + count > from.length) throw new ParseFailureException("input buffer too small");
		if (index + count > to.length) throw new FormatException("output buffer too short");
		final var end = offset + count;
		var oi = index;
		for (var i = offset; i < end; i++, oi++)
		{
			to[oi] = this.mapByte(from[i]);
		}
		return count;
	}
	
	protected abstract byte mapByte(byte value);
	
	protected ByteMapper(final BlockCipher inner)
	{
		this.inner = inner;
	}
}
