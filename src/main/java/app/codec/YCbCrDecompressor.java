/*
 * Wraps another Decompressor together with a reverse flag; decodeRaw throws
 * UnsupportedOperationException for any input.
 */
package app.codec;

public final class YCbCrDecompressor extends Decompressor {
	private final Decompressor inner;
	private final boolean reverse;

	public YCbCrDecompressor(Decompressor inner, boolean reversed) {
		this.inner = inner;
		this.reverse = reversed;
	}

	@Override
	public final void decodeRaw(byte[] dst, int dstOffset, int dstLength, int pimages) throws Exception {
		throw new UnsupportedOperationException("TIFFYCbCrDecompressor is not implemented yet");
	}
}
