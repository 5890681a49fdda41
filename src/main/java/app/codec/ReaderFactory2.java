/*
 * Builds an Asn1Object as a DerSequence over the vector read from a SegmentSource. getObject calls
 * open and rethrows any IOException as a PdfStateException carrying its message and cause.
 */
package app.codec;

import java.io.IOException;

public final class ReaderFactory2 implements MetricsSource
{
    ReaderFactory2(SegmentSource location)
    {
        this.source = location;
    }

    @Override
    public final Asn1Object getObject()
    {
        try
        {
            return open();
        }
        catch (IOException ex) {
            throw new PdfStateException(ex.getMessage(), ex);
        }
    }

    @Override
    public final Asn1Object open()
            throws IOException
    {
        return new DerSequence(source.readVector());
    }

    private SegmentSource source;
}
