/*
 * Writes the CIDFontType2 dictionary for a Type0Font and owns the CidFontStream descriptor built
 * from the font's metrics and program. writeContent refers to the descriptor by reference, and
 * writeObject writes the descriptor object itself.
 */
package app.codec;

/**
 * The CIDFontType2 dictionary under a {@link Type0Font}: Identity ordering, the widths the Type 0
 * font lists and its font descriptor (with /CIDSet for a PDF/A subset), which follows it.
 */
final class DescendantFontWriter extends Container {
    private final Type0Font font;
    private final CidFontStream descriptor;

    DescendantFontWriter(FormContext context, Type0Font font) throws Exception {
        super(context);
        this.font = font;
        // Created in the constructor so that its reference exists when writeContent runs.
        this.descriptor = new CidFontStream(context, font, font.getMetrics(), font.getFontProgram());
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        writer.writeDictStart();
        writer.writeEntryIfPresent("/Type", "/Font");
        writer.writeEntryIfPresent("/Subtype", "/CIDFontType2");
        writer.writeEntryIfPresent("/BaseFont", StringUtils4.format("/{0}", font.getStyleName()));
        writer.writeEntryIfPresent("/CIDSystemInfo", "<</Registry (Adobe) /Ordering (Identity) /Supplement 0>>");
        writer.writeEntryIfPresent("/FontDescriptor", descriptor.getReference());
        writer.writeEntryIfPresent("/W", font.buildWidths());
        // Identity maps each CID to the glyph of the same number, which matches the Identity
        // ordering above.
        writer.writeEntryIfPresent("/CIDToGIDMap", "/Identity");
        writer.writeDictEnd();
    }

    @Override
    protected final void writeObject(AppearanceContext context) throws Exception {
        descriptor.write(context);
    }
}
