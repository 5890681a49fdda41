/*
 * Abstract base extending AbstractCodec that adds only a protected no-argument constructor.
 */
package app.codec;

public abstract class FontTableBase extends AbstractCodec
{
    protected FontTableBase()
    {
    }
}
