/*
 * Base for encoders that receive image bytes and their layout, with output context and parent
 * directory set separately. By default encodeImage does nothing with the bitmap and returns 0.
 */
package app.codec;

import android.graphics.Bitmap;

public abstract class ImageDecoder {
	private IfdDirectory parentContext;
	protected IfdOutput context;

	public final void setContext(IfdOutput context) {
		this.context = context;
	}

	public void setParent(IfdDirectory directory) {
		parentContext = directory;
	}

	public abstract int encode(byte[] data, int offset, int width, int height, int[] bitsPerSample, int scanlineStride) throws Exception;

	public int encodeImage(Bitmap bitmap) throws Exception {
		return 0;
	}
}
