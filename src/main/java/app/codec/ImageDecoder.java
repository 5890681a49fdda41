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

	public abstract int decode(byte[] data, int offset, int length, int flags, int[] output, int outputOffset) throws Exception;

	/**
	 * By default the bitmap is left untouched and 0 is returned; subclasses override this.
	 */
	public int decodeImage(Bitmap bitmap) throws Exception {
		return 0;
	}
}
