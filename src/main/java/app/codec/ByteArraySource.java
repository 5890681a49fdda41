package app.codec;

/**
 * Source backed by a byte array.
 */
class ByteArraySource extends BaseHandle {
  private byte[] data;

  public ByteArraySource(byte[] data) {
    this.data = data;
  }

  /**
   * Creates an image over the byte array and gives it the text matrix of {@code handle}.
   */
  @Override
  public Brush createCodec(GraphicsState handle) {
    // A new image is built on every call, starting at offset 0 of the whole array.
    AbstractLevelNode frame = new CompressedImage(data, 0);
    frame.setMatrix(handle.createTextMatrix());
    return frame;
  }
}
