/*
 * Holds the render settings and a DocumentWalker built from the metafile info, the release flag
 * and the settings' canvas. Running the task runs that walker once and then drops it. Subclasses
 * supply the drawing operations declared below, such as arcs, polygons, paths, text, images and
 * regions.
 */
package app.codec;

/**
 * @exclude
 * Base for decoders that walk a document with a {@link DocumentWalker}.
 */
abstract class AbstractDecoder implements ThrowingTask {
	private RenderSettings source;
	private DocumentWalker reader;

	/**
	 * The walker is built right away from source.getCanvas(), so source must not be null.
	 */
	protected AbstractDecoder(final MetafileInfo settings, final boolean isReleasing, final RenderSettings source) {
		this.source = source;
		reader = new DocumentWalker(settings, isReleasing, source.getCanvas());
	}

	public final RenderSettings getSource() {
		return source;
	}

	/**
	 * Returns null once execute has run, because execute clears the reader.
	 */
	public final DocumentWalker getReader() {
		return reader;
	}

	@Override
	public final void execute() {

		// The null check makes execute run only once: the first call runs the walker and clears
		// it, and any later call does nothing.
		if (reader != null) {
			reader.execute();
			reader = null;
		}

	}

	/**
	 * These abstract methods are package-private, so only subclasses inside app.codec can
	 * implement them.
	 */
	abstract void handleBytesPair(Bounds canvas, Bounds clip, byte[] bytes) throws Exception;
	abstract void drawArc(Bounds group, long renderingMode, long borderAppearance) throws Exception;
	abstract void fillPattern(Bounds canvas) throws Exception;
	abstract void drawEllipse(Bounds clip) throws Exception;
	abstract void drawPolygon(final long[] values) throws Exception;
	abstract void fillBackground(Bounds range) throws Exception;
	abstract void drawPie(Bounds range, long style, long shape) throws Exception;
	abstract void drawRectangle(Bounds canvas) throws Exception;
	abstract void strokePath() throws Exception;
	abstract void selectClipPath(int count) throws Exception;
	abstract void drawRoundRect(Bounds size, long value) throws Exception;
	abstract void drawBeziers(long[] values) throws Exception;
	abstract void fillPath() throws Exception;
	abstract void lineTo(long index) throws Exception;
	abstract void setPixel(long id, RgbColor color) throws Exception;
	abstract void drawText(long count, String subtypeStart, LongArrayList height, final int value, float max, float min, ClipNode canvasName) throws Exception;
	abstract void strokeAndFillPath() throws Exception;
	abstract void drawPolyline(long[] rows) throws Exception;
	abstract void drawPolyPolyline(long[][] elementArray) throws Exception;
	abstract void drawRasterImage(Bounds canvas, Bounds clip, byte[] i, int i0) throws Exception;
	abstract void drawChord(Bounds range, long code, long format) throws Exception;
	abstract void fillGradient(StyledNode meta) throws Exception;
	abstract void drawImage(Bounds canvas, Bounds clip, AffineMatrix block, byte[] blocks) throws Exception;
	abstract void drawRegion(HandleReader stream, StrokeStyle flags, Brush color) throws Exception;
	abstract void drawPolyPolygon(final long[][] value) throws Exception;
}
