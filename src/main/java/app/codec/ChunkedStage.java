/*
 * Collects the output of a chunked document stage. processChunk records the largest chunk height
 * in maxLength, adds each chunk's width to totalLength, and starts a fresh writer on that chunk.
 * finish completes that writer, appends it to items and clears it, so each processChunk call must
 * be followed by finish before the next chunk. Subclasses supply the writer and the document open
 * and close steps.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Base stage that creates a writer for each chunk and keeps the finished writers.
 */
public abstract class ChunkedStage extends CurveBound {
	private BaseHtmlWriter currentWriter;
	protected int maxLength;
	private int totalLength;
	private ArrayList items = new ArrayList();

	protected ChunkedStage(DocumentNode curveParams) {
		super(curveParams);
	}

	protected final void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	final BaseHtmlWriter getCurrentWriter() {
		return this.currentWriter;
	}

	protected final int getMaxLength() {
		return this.maxLength;
	}

	/**
	 * Example: chunks of 100x50 then 80x70 leave maxLength at 70 and add 180 to totalLength.
	 */
	final void processChunk(PageDimension chunkSize) throws Exception {
		if (this.maxLength < chunkSize.getHeightPixels()) {
			this.maxLength = chunkSize.getHeightPixels();
		}

		this.totalLength += chunkSize.getWidthPixels();
		this.currentWriter = createWriter();
		this.currentWriter.process(chunkSize);
	}

	/**
	 * This needs a writer created by processChunk; clearing it afterwards marks the chunk as done.
	 */
	final void finish() throws Exception {
		this.currentWriter.complete();
		Lists.addAndGetIndex(this.items, this.currentWriter);
		this.currentWriter = null;
	}

	protected final int getTotalLength() {
		return this.totalLength;
	}

	protected final ArrayList getItems() {
		return this.items;
	}

	abstract void closeDocument() throws Exception;

	abstract void openDocument() throws Exception;

	protected abstract BaseHtmlWriter createWriter() throws Exception;
}
