/*
 * Writes CFF font data for a font. `writeCharStrings` collects the cached glyph codes, maps each
 * one to itself, and passes them to `TrueTypeSubsetter2` with a writer chosen by the caller.
 * `writeFontFile` passes a `FontTableWriter` and `writeWoff` passes an `SfntWriter`.
 * `writePostScript` buffers the font-file bytes and emits them as a hex-encoded PostScript
 * resource.
 */
package app.codec;

/**
 * Writes an OpenType (CFF) font.
 *
 */
public final class Type1FontWriter extends PdfSerializer {
    private boolean cidFont;

    public Type1FontWriter(FontDescriptor fontInfo, boolean cidFont) {
        super(fontInfo);
        this.writeTo();
        this.cidFont = cidFont;
    }

    private void writeCharStrings(DataStream data, EntryWriter ew) throws Exception {
        ImageContext glyphCode = new ImageContext();
        for (int i = 0; i < getCache().getCount(); ++i) {
            // Cache values must be `Integer`, or the cast throws.
            int code = (Integer) getCache().valueAt(i);
            glyphCode.set(code, code);
        }
        new TrueTypeSubsetter2().writeCffFont(getContext(), glyphCode, data, cidFont, ew);
    }

    @Override
    public void writeFontFile(DataStream data) throws Exception {
        FontTableWriter ofw = new FontTableWriter();
        writeCharStrings(data, ofw);
    }

    @Override
    public void writeWoff(DataStream data) throws Exception {
        SfntWriter ofw = new SfntWriter();
        writeCharStrings(data, ofw);
    }

    @Override
    public void writePostScript(DataStream data) throws Exception {
        String name = getContext().getFullName().replace(" ", "");

        PostScriptWriter psw = new PostScriptWriter(data);
        //use postscript
        //begin registered PS
        psw.write("/FontSetInit /ProcSet findresource begin");
        byte[] btr;
        int keywordLength;

        ByteSink byteBuf = new ByteSink();
        try {
            PostScriptWriter btw = new PostScriptWriter(byteBuf);
            // StartData goes into the same buffer ahead of the tables; its bytes are left out of
            // the length written below.
            btw.write("StartData");
            btw.close();
            // Measured after `close`, so this counts every byte of the keyword.
            keywordLength = byteBuf.toByteArray().length;
            // The font bytes are appended to the same buffer, after the keyword.
            writeFontFile(byteBuf);
            btr = byteBuf.toByteArray();
        } finally {
            byteBuf.close();
        }

        // The length is the buffered byte count, StartData excluded.
        psw.writeFormat("/{0} {1}", name, btr.length - keywordLength);
        psw.write("currentfile /ASCIIHexDecode filter cvx exec");

        StringBuilder fm = new StringBuilder();
        for (int i = 0; i < btr.length; ++i) {
            if (i > 0) {
                // A line break goes in every 36 bytes, which is 72 hex characters per line.
                if (i % 36 == 0) {
                    fm.append("\r\n");
                }
            }
            // Masking with `0xFF` stops negative bytes from sign-extending before they are
            // formatted as two hex digits.
            StringAppender.appendFormat(fm, "{0:x2}", btr[i] & 0xFF);
        }
        //write hexadecimal data
        psw.write(fm.toString());
        // ">" is the end-of-data marker for `ASCIIHexDecode`.
        psw.write(">");

        psw.close();
    }

    @Override
    public boolean isWholeFont() {
        return false;
    }

    @Override
    protected int mapCode(int gidx) {
        // Glyph indices are used unchanged as codes.
        return gidx;
    }

    @Override
    public IntObjectMap createDictionary(Reporter rpt) {
        // Only a report is made, and an empty map is returned.
        PdfSerializer.reportIfPresent(rpt, "Parsing glyph data of OpenType(CFF) font is not supported.");
        return new IntObjectMap();
    }

}
