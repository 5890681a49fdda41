/*
 * Writes a PDF object stream. Each beginObject writes the object's number and its offset into the
 * body buffer to the main writer, while object bodies go through the dictionary writer into that
 * separate buffer. Before the stream is written, beforeWrite appends the buffered bodies after the
 * number/offset pairs and records where they begin. The dictionary then reports that position as
 * /First and the object count as /N.
 */
package app.codec;

final class ObjectStreamWriter extends PdfStreamWriter implements AppearanceContext {
    private int objectCount;

    private int firstOffset;

    private MemoryStream offsetTable = new MemoryStream();

    private PdfWriter dictWriter = new PdfWriter(offsetTable);

    public ObjectStreamWriter(FormContext context) throws Exception {
        super(context);
    }

    @Override
    public final void endObject() throws Exception {
        dictWriter.writeNewline();
    }

    @Override
    public final void writeContent(Compressor filter) {
    }

    @Override
    public final void beginObject(Container pdfNumber) throws Exception {
        // The object table records this stream's id and the object's index inside it, and that
        // index is objectCount read before the increment.
        getContext().getObjectTable().addRange(pdfNumber.getNumber(), getObjectId(), objectCount);
        getWriter().writeInt(pdfNumber.getNumber());
        getWriter().writeSpace();
        getWriter().writeInt((int) offsetTable.length());
        getWriter().writeSpace();
        objectCount++;
    }

    @Override
    final void writeHeader(PdfWriter pdfWriter) throws Exception {
        pdfWriter.writeEntryIfPresent("/Type", "/ObjStm");
        pdfWriter.writeIntEntry("/N", objectCount);
        pdfWriter.writeIntEntry("/First", firstOffset);
    }

    @Override
    public final PdfWriter getDictWriter() {
        return dictWriter;
    }

    @Override
    protected final void beforeWrite() throws Exception {
        getWriter().writeNewline();
        // /First is the position reached once all number/offset pairs and a newline have been
        // written, which is exactly where the first body starts.
        firstOffset = (int) getBuffer().getPosition();
        getWriter().writeBytes(offsetTable.toByteArray(), (int) offsetTable.length());
    }
}
