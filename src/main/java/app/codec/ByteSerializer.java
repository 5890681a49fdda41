/*
 * Turns a subclass's writeTo output into a byte array by running it against an in-memory stream,
 * which is closed after its bytes are taken.
 */
package app.codec;

abstract class ByteSerializer
{
  final byte[] toByteArray() throws Exception
  {
    MemoryStream collector = new MemoryStream();
    writeTo(new ByteWriter(collector));
    try
    {
      return collector.toByteArray();
    }
    finally
    {
      collector.close();
    }
  }
  final byte[] toBytes() throws Exception
  {
    return toByteArray();
  }
  abstract void writeTo(ByteWriter writer) throws Exception;
}
