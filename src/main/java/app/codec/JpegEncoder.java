package app.codec;

import android.graphics.Bitmap;

/**
 * @exclude
 * Encodes bitmaps as JPEG and counts the written bytes.
 */
public final class JpegEncoder extends ImageDecoder {
	private final SizeCounter sizeCounter = new SizeCounter();

	@Override
	public final int decode(final byte[] runData, final int lineOffset, final int valueEnd, final int valueStep, final int[] processedRows, final int elementCount) throws Exception {
		throw new UnsupportedOperationException("Use int encode(Bitmap raster, int off, int width, int height, int[] bitsPerSample, int scanlineStride) method");
	}
	
	/**
	 * Encodes the given image into the JPEG format and recycles it.
	 * @param bitmap image to be encoded
	 * @return size in bytes
	 */
	@Override
	public final int decodeImage(final Bitmap bitmap) throws Exception {

		sizeCounter.setCount(0L);
		sizeCounter.setMark(0L);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new CountingStream(sizeCounter));
		bitmap.recycle();
		
		final long count = sizeCounter.getCount();
		sizeCounter.setLimit(context.getLimit());

		return (int) count;
	}

	@Override
	public final void setParent(final IfdDirectory ii) {
		super.setParent(ii);

		ii.byteCountsOffset(null);
		ii.setBitsPerSample(new char[] {});
		ii.setSamplesPerPixel(3);

		final int photometric = ii.colorMap();

		if (photometric == 1) {
			ii.setColorMap(null);
			ii.setYCbCrPositioning(null);
			ii.setReferenceBlackWhite(null);
		}

		if ((photometric == 3) || (photometric == 4)) {
			ii.setColorMap(new char[] {2, 2});
			ii.setYCbCrPositioning(new char[] {});
			ii.setReferenceBlackWhite(new long[][] {});
		}
	}

}
