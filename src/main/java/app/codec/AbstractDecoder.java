package app.codec;

/**
 * @exclude
 * Base for decoders that walk a document with a {@link DocumentWalker}.
 */
abstract class AbstractDecoder implements ThrowingTask {
	private RenderSettings source;
	private DocumentWalker reader;

	protected AbstractDecoder(final MetafileInfo settings, final boolean isReleasing, final RenderSettings source) {
		this.source = source;
		reader = new DocumentWalker(settings, isReleasing, source.getCanvas());
	}

	public final RenderSettings getSource() {
		return source;
	}

	public final DocumentWalker getReader() {
		return reader;
	}

	@Override
	public final void execute() {

		if (reader != null) {
			reader.execute();
			reader = null;
		}

	}

	abstract void handleBytesPair(Bounds canvas, Bounds clip, byte[] bytes) throws Exception;
	abstract void handleRangeA(Bounds group, long renderingMode, long borderAppearance) throws Exception;
	abstract void handleHeader(Bounds canvas) throws Exception;
	abstract void handleFooter(Bounds clip) throws Exception;
	abstract void handleLongArray(final long[] values) throws Exception;
	abstract void handleEntry(Bounds range) throws Exception;
	abstract void handleRange(Bounds range, long style, long shape) throws Exception;
	abstract void handleSection(Bounds canvas) throws Exception;
	abstract void handleEnd() throws Exception;
	abstract void handleCount(int count) throws Exception;
	abstract void handleValue(Bounds size, long value) throws Exception;
	abstract void handleLongs(long[] values) throws Exception;
	abstract void handleStart() throws Exception;
	abstract void handleOffset(long index) throws Exception;
	abstract void handleObject(long id, RgbColor color) throws Exception;
	abstract void handleNamedItem(long count, String subtypeStart, LongArrayList height, final int value, float max, float min, ClipNode canvasName) throws Exception;
	abstract void handleFlush() throws Exception;
	abstract void handleIndexes(long[] rows) throws Exception;
	abstract void handleIndexGrid(long[][] elementArray) throws Exception;
	abstract void handleBytesWithCount(Bounds canvas, Bounds clip, byte[] i, int i0) throws Exception;
	abstract void handleSpan(Bounds range, long code, long format) throws Exception;
	abstract void handleMeta(StyledNode meta) throws Exception;
	abstract void handleBlock(Bounds canvas, Bounds clip, AffineMatrix block, byte[] blocks) throws Exception;
	abstract void handleTriple(HandleReader stream, StrokeStyle flags, Brush color) throws Exception;
	abstract void handleGrid(final long[][] value) throws Exception;
}
