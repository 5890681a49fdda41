/*
 * Assembles four bytes starting at offset into one int, most significant byte first; the caller
 * must supply four available bytes.
 */
package app.codec;

final class Utf32BeEncoding extends EncodingProbe {

	@Override
	public final int readCodePoint(byte[] buffer, int offset) {
		return ((((buffer[offset + 0] & 0xFF) & 0xFF) << 24)
				| (((buffer[offset + 1] & 0xFF) & 0xFF) << 16)
				| (((buffer[offset + 2] & 0xFF) & 0xFF) << 8)
				| (((buffer[offset + 3] & 0xFF) & 0xFF)));
	}

	@Override
	public final String getName() {
		return "UTF-32BE";
	}
}
