package app.codec;

/**
 * Writes PDF objects and records each object's byte offset for the cross-reference table.
 */
public final class PdfObjectWriter extends PdfWriter implements AppearanceContext {
    private CharClassBuilder xref;

    public PdfObjectWriter(DataStream source, CharClassBuilder xref) {
        super(source);
        this.xref = xref;
    }

    /**
     * Delegates to {@link #setEncryptor(Compressor)} with no extra behavior.
     *
     * @param encryptor the Compressor to bind
     */
    @Override
    public final void writeContent(Compressor encryptor) {
        this.setEncryptor(encryptor);
    }

    /**
     * Writes a newline and the PDF object terminator "endobj".
     *
     * @throws Exception if writing the terminator fails
     */
    @Override
    public final void endObject() throws Exception {
        this.writeNewline();
        this.writeLineText("endobj");
    }

    /**
     * Writes an object header "obj" line for the given container and records its byte offset.
     *
     * Records the current stream position into the cross-reference mapping
     * using the object's id as the key, then emits the header line.
     *
     * @param container the object container whose id is being written (must not be null)
     */
    @Override
    public final void beginObject(Container container) throws Exception {
        // The position must be taken before writeLine moves the stream, so the offset points at
        // the header's first byte.
        this.xref.addSingle(container.getObjectId(), (int) this.getStream().getPosition());
        this.writeLine("{0} 0 obj", FloatFormatter.toIntString(container.getObjectId()));
    }

    /**
     * Returns this object as the underlying PDF writer.
     *
     * @return this PdfWriter instance (never null)
     */
    @Override
    public final PdfWriter getDictWriter() {
        return this;
    }
}
