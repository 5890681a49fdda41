/*
 * Wraps a BinaryReader to read unsigned 8- and 16-bit values, raw byte runs and arrays of 1- to
 * 4-byte offsets. The source position at construction becomes the base for seek. One instance
 * therefore reads a table whose offsets count from its own start, and it must be created while the
 * stream sits there.
 */
package app.codec;

/**
 * Reads through the wrapped BinaryReader; seek offsets are resolved against the source position
 * captured in the constructor.
 */
final class TableReader2 {
   private BinaryReader reader;
   private long baseOffset;

   public TableReader2(BinaryReader stream) throws Exception {
      reader = stream;
      baseOffset = stream.getSource().getPosition();
   }

   /**
    * Makes the same call as readUInt16; both give the reader's 16-bit value as a short.
    */
   public final short readInt16() throws Exception {
      return reader.readUnsignedShort();
   }

   /**
    * Masking with 255 yields 0 to 255 from the reader's byte; readUInt8 does the same.
    */
   public final short readByte() throws Exception {
      return (short)(reader.readFlag() & 255);
   }

   public final short readUInt16() throws Exception {
      return reader.readUnsignedShort();
   }

   /**
    * Each offset is size bytes wide, 1 to 4. With count 0 no size check runs and an empty array is
    * returned.
    */
   public final int[] readOffsets(short size, int count) throws Exception {
      int[] offsets = new int[count];

      for(int i = 0; i < count; ++i) {
         switch (size) {
            case 1:
               offsets[i] = reader.readFlag() & 255;
               break;
            case 2:
               // The mask widens the 16-bit value to 0..65535 instead of sign-extending it.
               offsets[i] = reader.readUnsignedShort() & '\uffff';
               break;
            case 3:
               offsets[i] = reader.readInt24();
               break;
            case 4:
               offsets[i] = (int)(reader.readInt() & 4294967295L);
               break;
            default:
               // Any size outside 1 to 4 throws on the first entry, before anything is read.
               throw new IllegalStateException("Unexpected offset size.");
         }
      }

      return offsets;
   }

   public final short readUInt8() throws Exception {
      return (short)(reader.readFlag() & 255);
   }

   public final DataStream getTableInfo() {
      return reader.getSource();
   }

   public final byte[] readBytes(int count) throws Exception {
      return reader.readBuffer(count);
   }

   // Offsets are relative to the stream position at construction time.
   public final void seek(long offset) throws Exception {
      // Example: constructed at source position 100, seek(20) moves to 120.
      reader.getSource().seekTo(baseOffset + offset);
   }
}
