/*
 * Collects a PDF stream's content in an in-memory buffer, through helper methods that forward to a
 * PdfWriter, then emits it as a stream object. writeContent writes the dictionary, picks an
 * optional compression filter from the buffer size and options, and passes the buffered bytes
 * through the encryptor and filter. It records the byte count in a separate length object, which
 * writeObject outputs later. Subclasses add dictionary entries in writeHeader and prepare content
 * in beforeWrite. The buffer and writer are replaced after every writeContent call.
 */
package app.codec;

public class PdfStreamWriter extends Container
{
    public PdfStreamWriter(FormContext ctx) throws Exception
    {
        super(ctx);
        // The buffer must exist before any write helper runs, because each helper forwards to the
        // writer built on it.
        this.resetBuffer();
    }

    private void resetBuffer() throws Exception
    {
        this.buffer = new MemoryStream();
        this.writer = new PdfWriter(this.buffer);
    }

    void writeHeader(PdfWriter writer) throws Exception
    {
    }

    protected void beforeWrite() throws Exception
    {
    }

    @Override
    protected void writeObject(AppearanceContext table) throws Exception
    {
        // streamLength is created only in writeContent, so this must run after writeContent.
        this.streamLength.write(table);
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception
    {
        try
        {
            // beforeWrite runs first so that a subclass can still fill the buffer; the filter
            // choice below depends on the buffer's final size.
            this.beforeWrite();
            writer.writeDictStart();
            // A new length object is made on every call. Its value is set only at the end, after
            // the /Length entry has already been written.
            this.streamLength = new LengthObject(this.getContext());
            this.writeHeader(writer);
            writer.writeEntryIfPresent("/Length", this.streamLength.getLength());
            PdfStreamFilter filter = this.createFilter();
            if (filter != null)
            {
                filter.writeFilter(writer);
            }

            writer.writeDictEnd();
            writer.writeLineText("stream");
            DataStream pdfStream = writer.getStream();
            Compressor encryptor = this.getEncryptor();
            if (encryptor != null)
            {
                pdfStream = encryptor.createOutput(pdfStream);
            }
            // The filter stream is built over the encryptor's stream, so the filter is applied on
            // top of encryption.
            if (filter != null)
            {
                pdfStream = filter.encode(pdfStream);
            }

            // The stream length is the number of bytes actually written after encryption and filtering.
            long startPosition = pdfStream.length();
            // Only buffer.length() bytes are copied, and the int cast limits the content to what
            // fits in an int.
            pdfStream.writeBytes(this.buffer.toByteArray(), 0, (int)this.buffer.length());
            long lengthValue = pdfStream.length() - startPosition;
            this.streamLength.setLength((int)lengthValue);
            writer.writeNewline();
            writer.writeString("endstream");
        }
        finally
        {
            // This runs even when writing fails, so the next content starts in a fresh buffer. A
            // writer obtained earlier from getWriter no longer feeds the new buffer.
            this.resetBuffer();
        }
    }

    PdfStreamFilter createFilter() throws Exception
    {
        // Content under 200 bytes is never filtered. For example, a 150-byte buffer is written as
        // it is, whatever the text compression option says.
        if (this.buffer.length() < 200L)
        {
            return null;
        }
        else
        {
            switch (this.getContext().getOptions().getTextCompression())
            {
                case 0:
                    return null;
                case 1:
                    return new FlateFilter();
                case 2:
                    return new DctFilter();
                case 3:
                    return new FlateFilter2();
                default:
                    // An option value outside 0 to 3 aborts the write with an exception.
                    throw new IllegalStateException("Unknown text compression filter type.");
            }
        }
    }

    final void writeName(String name) throws Exception
    {
        this.writer.writeKey(name);
    }

    final void writeString(String text) throws Exception
    {
        this.writer.writeString(text);
    }

    final void writeBytes(byte[] data, int count) throws Exception
    {
        this.writer.writeBytes(data, count);
    }

    final void writeByte(byte value) throws Exception
    {
        this.writer.writeRawByte(value);
    }

    final void writeAllBytes(byte[] data) throws Exception
    {
        // The whole array is written by passing its full length as the count.
        this.writeBytes(data, data.length);
    }

    final void writeFloats(float[] arr) throws Exception
    {
        this.writer.writeFloatArray(arr);
    }

    final void writeMatrixOperator(AffineMatrix matrix, String operator) throws Exception
    {
        // Writes the matrix, then the operator, each followed by a space so that the next token
        // stays separate.
        this.writer.writeMatrix(matrix);
        this.writer.writeSpace();
        this.writer.writeString(operator);
        this.writer.writeSpace();
    }

    final void writeNameValue(String key, String value) throws Exception
    {
        this.writer.writeFormatted(key, value);
        this.writer.writeSpace();
    }

    final void writeThreeStrings(String part1, String part2, String part3) throws Exception
    {
        this.writer.writeFormattedRaw(part1, part2, part3);
        this.writer.writeSpace();
    }

    /**
     * The low 32 bits hold the first float as raw IEEE bits, so 0x3F800000 writes 1.0. The second
     * value is the high 32 bits.
     */
    final void writeFloatPair(long packed) throws Exception
    {
        this.writer.writeFloat(Float.intBitsToFloat((int)packed));
        this.writer.writeSpace();
        this.writer.writeFloat(PointPacking.highFloat(packed));
    }

    final PdfWriter getWriter()
    {
        return this.writer;
    }

    final DataStream getBuffer()
    {
        return this.buffer;
    }

    private MemoryStream buffer;
    private LengthObject streamLength;
    private PdfWriter writer;
}
