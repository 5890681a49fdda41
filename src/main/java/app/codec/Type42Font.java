package app.codec;

import java.util.Map;

/**
 * True Type font that is embedded in full.
 */
public final class Type42Font extends PdfSerializer
{
    public Type42Font(final FontDescriptor descriptor)
    {
        super(descriptor);
        writeTo();

        // add every glyph of the metrics to the cache
        final ConverterRegistry metrics = getContext().getMetrics();

        for (final GlyphBounds bounds : metrics.getGlyphs())
        {
            getCache().set(bounds.getXMin(), bounds.getYMin());
        }
    }

    /**
     * Copies tables from a source font to a sink.
     * 
     * @param source The source font to copy from
     * @param sink Where to write the tables
     * 
     * @throws Exception Thrown if reading or writing fails
     */
    private static void copyFontTables(final DataStream source, final DataStream sink) throws Exception
    {
        // Assemble the SFNT writer with the source font's tables
        SfntReader reader = new SfntReader(source);
        reader.readHeader();

        // The output keeps the SFNT version from the source header.
        SfntWriter writer = new SfntWriter(reader.getHeader().version);

        // Every source table is copied unchanged. None are dropped or added.
        for(Map.Entry<String, ?> subsetTableEntry : reader.getTables().entrySet())
        {
            String tag = subsetTableEntry.getKey();

            // add data for each table
            writer.putEntry(tag, reader.readTable(tag));
        }

        // write tables
        writer.visit(sink);
    }

    @Override
    public final void writeFontFile(final DataStream sink) throws Exception
    {
        // For a font collection, only what writeNameTable writes reaches the sink, and the page
        // stream is never read.
        if(getContext().isTtc())
        {
            new TrueTypeSubsetter2().writeNameTable(getContext(), sink);
            return;
        }

        // The stream may be null, so the finally block closes it only when it is present.
        DataStream data = getContext().getFontData().getStream();

        try
        {
            // Copy font data
            PaddingUtil.copy(data, sink);
        }
        finally
        {
            // The stream is closed even when the copy throws.
            if (data != null)
            {
                data.close();
            }
        }
    }

    /**
     * This is an identity mapping: the glyph index always equals the code point passed in.
     */
    @Override
    protected final int mapCode(final int codePoint)
    {
        // Full embedding writes all font glyphs with retained indexing
        return codePoint;
    }

    @Override
    public final void writePostScript(final DataStream sink)
    {
        throw new UnsupportedOperationException("True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
    }

    @Override
    public final void writeWoff(final DataStream sink) throws Exception
    {
        if(getContext().isTtc())
        {
            // A collection is first written to memory so its tables can be parsed again as one
            // SFNT font.
            MemorySource ttcSubset = new MemorySource();

            try
            {
                new TrueTypeSubsetter2().writeNameTable(getContext(), ttcSubset);

                // Reset the position to start reading from the beginning of the data
                ttcSubset.seek(0L);
                copyFontTables(ttcSubset, sink);
            }
            finally
            {
                // The buffer is released even when writing or copying throws.
                ttcSubset.close();
            }

            return;
        }

        // Source contains TT file
        DataStream data = getContext().getFontData().getStream();
        
        try
        {
            copyFontTables(data, sink);
        }
        finally
        {
            if (data != null)
            {
                data.close();
            }
        }
    }

    @Override
    public final IntObjectMap createDictionary(final Reporter reporter)
    {
        // This always warns and returns an empty provider, never null.
        reportIfPresent(reporter, "Parsing glyph data of full font is not supported.");

        return new IntObjectMap();
    }

    @Override
    public final boolean isWholeFont()
    {
        return true;
    }
}
