/*
 * Reads a fixed header of short, short, short, int, short, int and short fields, keeping only the
 * fifth.
 */
package app.codec;

final class ShortHeaderParser
{
  private short value;
  
  final int getUnsignedValue()
  {
    // A stored -1 reads as 65535.
    return 0xFFFF & this.value;
  }
  
  final void parseHeader(BufferedInput rdr)
    throws Exception
  {
    rdr.readShort();
    rdr.readShort();
    rdr.readShort();
    rdr.readInt();
    this.value = rdr.readShort();
    rdr.readInt();
    rdr.readShort();
  }
}
