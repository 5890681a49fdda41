package app.codec;

/*
 * Implementation that never creates anything and always returns null.
 */
final class NullResourceFactory extends BaseHandle {


  @Override
  public final Brush createCodec(GraphicsState state) {
    return null;
  }

}
