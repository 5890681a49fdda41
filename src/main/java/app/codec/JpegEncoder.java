package app.codec;

import android.graphics.Bitmap;

/**
 * @exclude
 * Encodes bitmaps as JPEG into the output and counts the written bytes.
 */
public final class JpegEncoder extends ImageDecoder {
	private final MemoryStream sizeCounter = new MemoryStream();

	@Override
	public final int encode(final byte[] data, final int offset, final int width, final int height, final int[] bitsPerSample, final int scanlineStride) throws Exception {
		throw new UnsupportedOperationException("Use int encode(Bitmap raster, int off, int width, int height, int[] bitsPerSample, int scanlineStride) method");
	}
	
	/**
	 * Encodes the given image into the JPEG format and recycles it.
	 * @param bitmap image to be encoded
	 * @return size in bytes
	 */
	@Override
	public final int encodeImage(final Bitmap bitmap) throws Exception {

		sizeCounter.setLength(0L);
		sizeCounter.setPosition(0L);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, DataStream.asOutputStream(sizeCounter));
		bitmap.recycle();
		
		final long count = sizeCounter.getLength();
		context.getOutput().writeBytes(sizeCounter.toByteArray(), 0, (int) count);

		return (int) count;
	}

	@Override
	public final void setParent(final IfdDirectory ii) {
		super.setParent(ii);

		ii.setExtraSamples(null);
		ii.setBitsPerSample(new char[] {});
		ii.setSamplesPerPixel(3);

		final int photometric = ii.getPhotometricInterpretation();

		if (photometric == 1) {
			ii.setYCbCrSubSampling(null);
			ii.setYCbCrPositioning(null);
			ii.setReferenceBlackWhite(null);
		}

		if ((photometric == 3) || (photometric == 4)) {
			ii.setYCbCrSubSampling(new char[] {2, 2});
			ii.setYCbCrPositioning(new char[] {});
			ii.setReferenceBlackWhite(new long[][] {});
		}
	}

}
