/*
 * Image decoder whose encode method always fails with an UnsupportedOperationException.
 */
package app.codec;

public final class UnsupportedDecoder extends ImageDecoder {
  @Override
  public final int encode(byte bs[], int offset, int len, int blockIndex, int[] color, int uint32off) throws Exception {
    throw new UnsupportedOperationException();
  }
}
