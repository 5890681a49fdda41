/*
 * Thin front over an ImageEncoderBuilder created with a new ReplacementTable; reset enables its
 * flag and returns this for chaining, and parse hands both arguments to build.
 */
package app.codec;

public final class DocumentLoader 
{
    private ImageEncoderBuilder delegate;

    public DocumentLoader(ObjectResolver builder) 
    {
        this(builder, new ReplacementTable());
    }

    public final DocumentLoader reset() 
    {
        delegate.enableFlag();
        return this;
    }

    public final SignatureBuilder parse(SignatureHolder holder, TimeStampToken attr) throws ExportException 
    {
        return delegate.build(holder, attr);
    }

    private DocumentLoader(ObjectResolver builder, PixelFilter accumulator) 
    {
        this.delegate = new ImageEncoderBuilder(builder, accumulator);
    }
}
