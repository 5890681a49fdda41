/*
 * Writes a PDF font descriptor dictionary. writeContent opens the dictionary and
 * writeFontDescriptor fills it with a fixed type and StemV plus metrics read from the descriptor.
 * The dictionary is closed after the field dumper has added its entries.
 */
package app.codec;

class FontDescriptorWriter extends Container {

    private AbstractFontDescriptor fontMetrics;

    private AbstractFieldDumper fileWriter;

    /**
     * StemV is always 80. Ascent takes getAscent, CapHeight takes getCapHeight and ItalicAngle
     * takes getItalicAngle. fileWriter then adds its entries to the same dictionary.
     */
    protected void writeFontDescriptor(PdfWriter dict) throws Exception {
        dict.writeEntryIfPresent("/Type", "/FontDescriptor");
        // The style name is prefixed with a slash to form a PDF name, so Helvetica becomes
        // /Helvetica.
        dict.writeEntryIfPresent("/FontName", StringUtils4.format("/{0}", this.fontMetrics.getStyleName()));
        dict.writeIntEntry("/StemV", 80);
        dict.writeIntEntry("/Descent", this.fontMetrics.getDescent());
        dict.writeIntEntry("/Ascent", this.fontMetrics.getAscent());
        dict.writeIntEntry("/CapHeight", this.fontMetrics.getCapHeight());
        dict.writeIntEntry("/Flags", this.fontMetrics.getStyleFlags());
        dict.writeFloatEntry("/ItalicAngle", this.fontMetrics.getItalicAngle());
        dict.writeRectEntry("/FontBBox", this.fontMetrics.getBounds());
        this.fileWriter.parseInto(dict);
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        writer.writeDictStart();
        // Every entry has to come between writeDictStart and writeDictEnd, so an override of
        // writeFontDescriptor writes into the same open dictionary.
        writeFontDescriptor(writer);
        writer.writeDictEnd();
    }

    FontDescriptorWriter(FormContext context, AbstractFontDescriptor descriptor, AbstractFieldDumper fontWriter) {
        super(context);
        this.fontMetrics = descriptor;
        this.fileWriter = fontWriter;
    }
}
