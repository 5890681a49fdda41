/*
 * Writes a PDF form XObject stream: writeHeader adds the form dictionary entries after the base
 * stream header, and beforeWrite emits the bytes held in content, which setContent must supply
 * before the stream is written.
 */
package app.codec;

final class FormXObject
        extends PdfStreamWriter
{
    /**
     * Defaults to the empty bounds, so /BBox is written even if setBBox is never called.
     */
    private Bounds bbox = Bounds.EMPTY;
    private AffineMatrix matrix;

    public FormXObject(FormContext parent)
            throws Exception
    {
        super(parent);
    }

    /**
     * Returns the form's bounding box.
     */
    final Bounds getBBox()
    {
        return bbox;
    }

    final void setBBox(Bounds bbox)
    {
        this.bbox = bbox;
    }

    @Override
    final void writeHeader(PdfWriter writer)
            throws Exception
    {
        super.writeHeader(writer);

        writer.writeEntryIfPresent("/Type", "/XObject");
        writer.writeEntryIfPresent("/Subtype", "/Form");

        writer.writeIntEntry("/FormType", 1);

        writer.writeRectEntry("/BBox", bbox);

        // The /Matrix key is omitted entirely when no matrix is set.
        if (matrix != null)
        {
            writer.writeMatrixEntry("/Matrix", matrix);
        }

        getContext().getAcroForm().writeDefaultValue(writer, "/Resources");
    }

    @Override
    protected final void beforeWrite()
            throws Exception
    {
        writeBytes(content.toByteArray(), (int)content.length());
    }

    private MemoryStream content;

    final void setContent(MemoryStream aContent)
    {
        content = aContent;
    }

    final MemoryStream getContent()
    {
        return content;
    }


}
