/*
 * A Decompressor whose decodeRaw rejects every call by throwing UnsupportedOperationException.
 */
package app.codec;

public final class UnsupportedWriter extends Decompressor {

	public UnsupportedWriter() { }
	@Override
	public final void decodeRaw(byte[] buffer, int offset, int length,
		int flags) {
		throw new UnsupportedOperationException();
	}
}
