/*
 * Assigns sequential indices to Unicode code points the first time each one is seen. The
 * code-to-index map lives in a shared ImageContext, which is handed to TrueTypeSubsetter2 for
 * every output format and for building the glyph dictionary. The constructor assigns imageContext
 * and enabled before calling writeTo, so any override that writeTo reaches can already see them.
 */
package app.codec;

public final class IndexAssigningHandler extends PdfSerializer {

	/**
	 * Filled by mapCode and read by each writer and by createDictionary.
	 */
	private ImageContext imageContext;
	/**
	 * Passed to writeSubsetFont for both the font file and WOFF output, but not for PostScript.
	 */
	private boolean enabled;

	public IndexAssigningHandler(FontDescriptor source,final boolean enabled) {
		super( source);
		this.imageContext = new ImageContext();
		this.enabled = enabled;
		
		writeTo();
	}

	@Override
	public final void writeFontFile(DataStream segment) throws Exception {
		new TrueTypeSubsetter2().writeSubsetFont( this.getContext(), this.getCache(), this.imageContext,
				segment, new FontTableWriter(), this.enabled);
	}

	@Override
	public final void writeWoff(DataStream  segment) throws Exception {
		new TrueTypeSubsetter2().writeSubsetFont( this.getContext(), this.getCache(), this.imageContext,
				segment, new SfntWriter(), this.enabled) ;
	}

	@Override
	public final void writePostScript(DataStream  segment) throws Exception {
		new TrueTypeSubsetter2().writeTrueTypeSubset( this.getContext(), this.getCache(), this.imageContext, segment);
	}
	
	 /** Returns the index already assigned to the code, or assigns the next free one. */
	 @Override
	 protected final int mapCode(int unicode) {
	     if (this.imageContext.containsKey(unicode)) {
	         return (Integer) this.imageContext.get(unicode);
	     } else {
	         int sr = this.imageContext.getCount();
	         this.imageContext.add(unicode, sr);
	         return sr;
	     }
	 }
	 
	@Override
	public final IntObjectMap
			createDictionary(Reporter rptr) throws Exception {
		return new TrueTypeSubsetter2().  buildGlyphData( this.getContext(), this.imageContext,
				this.getContext().getScale());
	}

	@Override
	public final boolean isWholeFont() { return false; }
}
