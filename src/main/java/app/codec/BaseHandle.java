/*
 * Drawable state that stores an integer handle set from outside and always reports type 1, leaving
 * createCodec to subclasses.
 */
package app.codec;

abstract class BaseHandle implements DrawableState
{
    private int handle;

    @Override
    public final void setHandle( int value )
    {
        this.handle = value;
    }

    @Override
    public final int getHandle()
    {
        return handle;
    }

    public abstract Brush createCodec( GraphicsState state );

    @Override
    public final int getType()
    {
        return 1;
    }
}
