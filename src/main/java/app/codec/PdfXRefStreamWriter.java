/*
 * Writes a cross-reference stream object. Each range from objects is packed into a fixed-size
 * record, the records are compressed when large enough, and the result is emitted with a
 * dictionary that includes the trailer entries and the filtered length.
 */
package app.codec;

final class PdfXRefStreamWriter extends Container {

    private CharClassBuilder objects;

    private PdfTrailer trailer;

    public PdfXRefStreamWriter(FormContext owner, CharClassBuilder objects, PdfTrailer trailer) {
        super(owner);
        this.objects = objects;
        this.trailer = trailer;
    }

    @Override
    protected final void writeContent(final PdfWriter writer) throws Exception {
        MemoryStream workspace = new MemoryStream();
        ByteWriter out = new ByteWriter(workspace);
        int i;
        IntTriple range;
        for (i = 0; i < objects.getRanges().getCount(); i++) {
            range = (IntTriple) objects.getRanges().get(i);
            // Each record is one byte, an int and a short, matching the /W [1 4 2] widths written
            // below; the first value keeps only its low byte.
            out.writeByte((byte) range.getFirst());
            out.writeInt(range.getSecond());
            out.writeShort(range.getThird());
        }
        try {
            MemoryStream output = new MemoryStream();
            try {
                PdfStreamFilter filter = null;
                // Compression needs both at least 200 bytes of records and a text compression
                // option of 3; for example, 30 ranges give 210 bytes and qualify, while 28 give
                // 196 and do not.
                if (workspace.size() >= 200 && this.getContext().getOptions().getTextCompression() == 3) {
                    filter = new FlateFilter2();
                }
                // write the raw data, through the filter if any
                (filter != null ? filter.encode(output) : output).writeBytes(workspace.getBuffer(), 0, (int) workspace.size());
                writer.writeDictStart();
                writer.writeEntryIfPresent("/Type", "/XRef");
                writer.writeEntryIfPresent("/W", "[1 4 2]");
                trailer.writeTrailer(writer);
                if (filter != null) {
                    filter.writeFilter(writer);
                }
                // The length comes from output, so it is the size after filtering rather than the
                // raw record size.
                writer.writeIntEntry("/Length", (int) output.size());
                writer.writeDictEnd();
                writer.writeLineText("stream");
                writer.writeBytes(output.getBuffer(), (int) output.size());
                writer.writeNewline();
                writer.writeString("endstream");
            } finally {
                // Both buffers are closed even if writing fails, output before workspace.
                output.close();
            }
        } finally {
            workspace.close();
        }
    }
}
