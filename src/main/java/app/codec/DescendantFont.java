/*
 * Wraps the writer that the given descriptor creates as the shared font program, and builds its
 * /FontFile2 stream from that program. parseInto refers to that stream, writeTo writes widths from
 * the base class's stream, and hasNext reports a subset while the program is not complete.
 */
package app.codec;

/**
 * The font program that every Type 0 and TrueType font of one face shares: it records the
 * characters drawn (so the program can be subset), refers each font descriptor to the one font
 * file stream, and that stream is written once, after the fonts.
 */
final class DescendantFont extends AbstractFieldDumper {
    private final FieldElementView fontResource;
    private final FontFileStream2 descriptor;

    DescendantFont(FontDescriptor font, FormContext context) throws Exception {
        super(font);
        // fontResource must exist first, because the stream is built around it.
        fontResource = new FieldElementView(font.createWriter());
        descriptor = new FontFileStream2(context, fontResource);
    }

    /** The font program: its subset writer and glyph map. */
    final AbstractTask getFontResource() {
        return fontResource;
    }

    /** The /FontFile2 stream of the program. */
    final FontFileStream2 getDescriptor() {
        return descriptor;
    }

    @Override
    final void setIndex(int index) {
        // The index is handed to the program's own context instead of being kept here.
        fontResource.getContext().resolve(index);
    }

    /** A program that is not written whole is a subset, whose name takes the "tag+" prefix. */
    @Override
    final boolean hasNext() {
        return !fontResource.isComplete();
    }

    @Override
    final void parseInto(PdfWriter writer) throws Exception {
        writer.writeEntryIfPresent("/FontFile2", descriptor.getReference());
    }

    /** The simple-font widths over the WinAnsi range, as for a font without a shared program. */
    @Override
    final void writeTo(PdfWriter writer) throws Exception {
        new CharWidthsEntry(getStream()).writeTo(writer);
    }

    @Override
    protected final boolean isNamed(int i) {
        // Every index counts as named.
        return true;
    }
}
