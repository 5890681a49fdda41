/*
 * Delegates to its context: createReader returns the context's cache, and getWidth returns the
 * context's resolve result for the given count.
 */
package app.codec;

public final class FieldElementView extends AbstractTask {
	public FieldElementView(PdfSerializer resource) {
		super(resource);
	}

	@Override
	public final ImageContext createReader() {
		return getContext().getCache();
	}

	@Override
	public final int getWidth(int chars) {
		return getContext().resolve(chars);
	}

}
