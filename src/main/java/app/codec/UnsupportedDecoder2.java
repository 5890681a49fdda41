/*
 * Image decoder whose encode method throws UnsupportedOperationException for any arguments.
 */
package app.codec;

import java.io.IOException;

public final class UnsupportedDecoder2
  extends ImageDecoder
{
  @Override
  public final int encode(byte[] image_data, int width, int height, int processColorModel, int[] buffer, int image_id)
    throws IOException
  {
    throw new UnsupportedOperationException();
  }
}
