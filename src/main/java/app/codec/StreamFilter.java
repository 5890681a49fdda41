/*
 * Represents an external entity that always reports itself resolvable and returns a null system
 * id. Opening it delegates to ExternalEntityLoader.load with its name, base URL, ids and a buffer
 * size.
 */
package app.codec;

import java.io.IOException;
import java.net.URL;

public final class StreamFilter extends ExternalEntity 
{
    @Override
    public final InputSource open(InputSource base, EntityLookup context, BufferPool entity, int bufferSize) throws IOException,ParseException2
    {

        // A buffer size of 0 selects the default of 256; any other value is passed through
        // unchanged.
        int size = bufferSize == 0
               ? 256
               : bufferSize;
        return ExternalEntityLoader.load(base, getName(), baseUrl, systemId, publicId, context, entity, size);
    }

    @Override
    public final boolean isResolvable() { return true; }

    @Override
    public final String getSystemId() { return null; }

    public StreamFilter(ParseLocator loc, String n, URL u, String s, String p)
    {
        super(loc, n, u, s, p); 
    }
}
