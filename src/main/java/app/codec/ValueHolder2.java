/*
 * Wraps an RgbColor in a ColorSource once at construction; createCodec ignores the graphics state
 * and returns that same brush on every call.
 */
package app.codec;

final class ValueHolder2 extends BaseHandle
{
  private Brush holder;

  public ValueHolder2(RgbColor brush)
  {
    holder = new ColorSource(brush);
  }

  @Override
  public final Brush createCodec(GraphicsState state)
  {
    return holder;
  }
}
