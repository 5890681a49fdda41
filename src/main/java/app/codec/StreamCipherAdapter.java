/*
 * Exposes a BufferCodec through the BlockTransform interface by forwarding each call: process goes
 * to decode, finish to encode, block size to size, and init passes the key wrapped in CopiedBytes
 * to setMarker.
 */
package app.codec;

public final class StreamCipherAdapter
  implements BlockTransform
{
  private BufferCodec cipher;
  
  public StreamCipherAdapter(BufferCodec cipher)
  {
    this.cipher = cipher;
  }
  
  @Override
  public final void process(byte[] input, int length)
  {
    this.cipher.decode(input, length);
  }
  
  @Override
  public final int finish(byte[] output)
  {
    return this.cipher.encode(output);
  }
  
  @Override
  public final int getBlockSize()
  {
    return this.cipher.size();
  }
  
  @Override
  public final void init(byte[] key)
  {
    this.cipher.setMarker(new CopiedBytes(key));
  }
}
