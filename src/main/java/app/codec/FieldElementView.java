package app.codec;

public final class FieldElementView extends FontResource {
	public FieldElementView(PdfSerializer resource) {
		super(resource);
	}

	@Override
	public final ImageContext createReader() {
		return getContext().getCache();
	}

	@Override
	public final int resolve(int chars) {
		return getContext().resolve(chars);
	}

}
