/*
 * An OutputStream that discards all data: each write overload has an empty body, so writing never
 * stores anything and never throws.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Null output stream.
 */
final class NullOutputStream extends OutputStream
{
    @Override
    public final void write(int b)
            throws IOException
    {
    }

    @Override
    public final void write(byte[] b)
            throws IOException
    {
    }

    @Override
    public final void write(byte[] b, int off, int len)
            throws IOException
    {
    }
}
