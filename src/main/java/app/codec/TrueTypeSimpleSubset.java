package app.codec;

/**
 * Performs simple subsetting of True Type font data.
 * 
 */
public final class TrueTypeSimpleSubset extends PdfSerializer {
		
	/**
	 * Controls whether the glyph subset routine keeps
	 * instructions of composite glyphs.
	 */
	private boolean keepHints = false;
	/**
	 * Creates a new subset operation from the given outline font.
	 * 
	 * @param font
	 * The outline font data.
	 */
	public TrueTypeSimpleSubset(final FontDescriptor font)
	{
		super(font);
		writeTo();
	}

	
	private void subsetGlyphs(DataStream src, EntryWriter wr) throws Exception
	{
	  ImageContext subset = new ImageContext();
		// Every cached glyph maps to itself, so glyph ids stay unchanged, matching mapGlyph.
		for (int i = 0; i < this.getCache().getCount(); i++)
		{
			// Cache entries must be Integer values. A null entry throws on unboxing.
			int key = (Integer) this.getCache().valueAt(i);
			subset.set(key, key);
		}				
    TrueTypeSubsetter2 gen = new TrueTypeSubsetter2();
    gen.writeGlyfSubset(getContext(), subset, src, wr, keepHints);
	}
	

	@Override
	public final void writeFontFile(DataStream source) throws Exception
	{
    // Same subset as encode. Only the writer differs.
    subsetGlyphs(source, new FontTableWriter());
	}
	
	@Override
	public final void writeWoff(DataStream source) throws Exception
	{
	  subsetGlyphs(source, new SfntWriter());
	}
	
	@Override
	public final void writePostScript(DataStream source)
	{
		// This format always throws. The compact subset has to be used instead.
		throw new UnsupportedOperationException(
			"True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
	}
	
  /**
   * Reports that glyph data parsing is not supported
   * and returns an empty result.
   * 
   * @param support
   * The support reporter to log the code issue.
   */
  @Override
  public final IntObjectMap createDictionary(Reporter support)
  {
     reportIfPresent(support, "Parsing glyph data for simple font subset is not supported.");
     // An empty map is returned, never null, so callers can iterate without checking.
     return(new IntObjectMap());
  }

	@Override
	protected final int mapCode(int glyph)
	{
		// This is the identity mapping, because the simple subset keeps the original glyph ids.
		return(glyph);
	}
		
	@Override
	public final boolean isWholeFont() { return false; } 
}
