/*
 * Packs a pair of coordinate deltas into a one-byte code plus a small bit field, using a 128-entry
 * table indexed by the code's low seven bits. encode picks the entry whose ranges fit the pair.
 * writeOffsets writes each absolute delta minus the entry's offset, in the entry's bit width.
 * readOffsets adds the offset back and applies the entry's sign. Signs live only in the code, so
 * writer and reader must use the same code.
 */
package app.codec;

final class SizeCode {

  // Picks the table entry whose field widths and offsets can hold the given delta pair.
  final static byte encode(int width, int height) {
    int absWidth = Math.abs(width);
    int absHeight = Math.abs(height);
    int code;
    // A zero width uses entries 0 to 9, and the height's high byte picks the 256-wide range. For
    // height -300 the code is 3, then +1 and -2 below make 2, whose entry stores 300 - 256 = 44
    // with sign -1.
    if (absWidth == 0 && absHeight < 1280) {
      code = ((absHeight & 65280) >> 8) * 2 + 1;
      if (height < 0)
        code++;
    } else if (absWidth < 1280 && absHeight == 0) {
      // A zero height with width below 1280 uses entries 10 to 19 in the same way.
      code = ((absWidth & 65280) >> 8) * 2 + 11;
    } else if (absWidth <= 4095 && absHeight <= 4095) {
      if (absWidth <= 768 && absHeight <= 768) {
        if (absWidth <= 64 && absHeight <= 64) {
          // Pairs up to 64 use four-entry blocks at 20 + 16i + 4j, with i and j as (abs - 1) / 16;
          // entry 23 is the all-positive member. Width 20, height -40 gives 23 + 16 + 8 = 47, then
          // 45 after the sign step, storing 3 and 7 against offsets 17 and 33.
          code = 23 + (absWidth - 1 & 240) + (absHeight - 1 & 240) / 4;
        } else {
          // Pairs up to 768 use entries 84 to 119, with 8-bit fields and offsets 1, 257 or 513.
          // Width 300, height 10 gives 99, storing 43 and 9.
          code = 87 + ((absWidth - 1 & 3840) >> 8) * 12 + ((absHeight - 1 & 3840) >> 8) * 4;
        }
      } else {
        // Pairs up to 4095 use entries 120 to 123, with 12-bit fields and no offset. Anything
        // larger uses 124 to 127, with 16-bit fields.
        code = 123;
      }
    } else {
      code = 127;
    }
    // Subtracting 1 for a negative width and 2 for a negative height picks the sign variant in a
    // block: 0 is both negative, 3 both positive.
    if (width < 0)
      code--;
    if (height < 0)
      code -= 2;
    return (byte)code;
  }

  final static void writeOffsets(BitWriter writer, byte code, GlyphPoint offsets) throws Exception {
    // The flag bit is masked off before indexing. Only magnitudes are written, because the sign
    // comes from the entry.
    SizeCode info = table[code & 255 & 127];
    writer.writeIntBits(Math.abs(offsets.getXDelta()) - info.firstOffset, info.firstOp);
    writer.writeIntBits(Math.abs(offsets.getYDelta()) - info.secondOffset, info.secondOp);
  }

  final static void readOffsets(BinaryReader reader, byte code, ColorEntry point) throws Exception {
    int rawCode = code& 255;
    // The high bit of the code byte is a flag; the low seven bits select the table entry.
    point.visited = (rawCode & 128) == 0;
    SizeCode info = table[rawCode & 127];
    // sizeBytes includes the code byte, so one less is the payload: 8 bits for size 2, 16 for 3,
    // 24 for 4, 32 for 5.
    byte[] buffer = reader.readBuffer(info.sizeBytes - 1);
    BitReader bits = new BitReader(new MemoryStream(buffer), true);
    try {
      long opX = bits.readBits(info.firstOp);
      long opY = bits.readBits(info.secondOp);
      // Each value is scale * (field + offset), and a scale of 0 forces the absent axis to 0.
      // Entry 45 with fields 3 and 7 gives left 20 and right -40.
      point.left = (short)(info.firstScale * (opX + info.firstOffset));
      point.right = (short)(info.secondScale * (opY + info.secondOffset));
    } finally {
      // This runs in finally, so it happens even when a read throws.
      bits.execute();
    }
  }

  /**
   * sizeBytes is the encoded length; firstOp and secondOp are field widths in bits; the offsets
   * are biases subtracted before writing; the scales are each axis's sign: 1, -1 or 0.
   */
  private int sizeBytes;
  private int firstOp;
  private int secondOp;
  private int firstOffset;
  private int secondOffset;
  private int firstScale;
  private int secondScale;
  
  private SizeCode(int sizeBytes, int firstOp, int secondOp, int firstOffset, int secondOffset, int xScale, int yScale) {
    this.sizeBytes = sizeBytes;
    this.firstOp = firstOp;
    this.secondOp = secondOp;
    this.firstOffset = firstOffset;
    this.secondOffset = secondOffset;
    this.firstScale = xScale;
    this.secondScale = yScale;
  }
  
  private static SizeCode[] table = new SizeCode[] {
    new SizeCode(2, 0, 8, 0, 0, 0, -1),
    new SizeCode(2, 0, 8, 0, 0, 0, 1),
    new SizeCode(2, 0, 8, 0, 256, 0, -1),
    new SizeCode(2, 0, 8, 0, 256, 0, 1),
    new SizeCode(2, 0, 8, 0, 512, 0, -1),
    new SizeCode(2, 0, 8, 0, 512, 0, 1),
    new SizeCode(2, 0, 8, 0, 768, 0, -1),
    new SizeCode(2, 0, 8, 0, 768, 0, 1),
    new SizeCode(2, 0, 8, 0, 1024, 0, -1),
    new SizeCode(2, 0, 8, 0, 1024, 0, 1),
    new SizeCode(2, 8, 0, 0, 0, -1, 0),
    new SizeCode(2, 8, 0, 0, 0, 1, 0),
    new SizeCode(2, 8, 0, 256, 0, -1, 0),
    new SizeCode(2, 8, 0, 256, 0, 1, 0),
    new SizeCode(2, 8, 0, 512, 0, -1, 0),
    new SizeCode(2, 8, 0, 512, 0, 1, 0),
    new SizeCode(2, 8, 0, 768, 0, -1, 0),
    new SizeCode(2, 8, 0, 768, 0, 1, 0),
    new SizeCode(2, 8, 0, 1024, 0, -1, 0),
    new SizeCode(2, 8, 0, 1024, 0, 1, 0),
    new SizeCode(2, 4, 4, 1, 1, -1, -1),
    new SizeCode(2, 4, 4, 1, 1, 1, -1),
    new SizeCode(2, 4, 4, 1, 1, -1, 1),
    new SizeCode(2, 4, 4, 1, 1, 1, 1),
    new SizeCode(2, 4, 4, 1, 17, -1, -1),
    new SizeCode(2, 4, 4, 1, 17, 1, -1),
    new SizeCode(2, 4, 4, 1, 17, -1, 1),
    new SizeCode(2, 4, 4, 1, 17, 1, 1),
    new SizeCode(2, 4, 4, 1, 33, -1, -1),
    new SizeCode(2, 4, 4, 1, 33, 1, -1),
    new SizeCode(2, 4, 4, 1, 33, -1, 1),
    new SizeCode(2, 4, 4, 1, 33, 1, 1),
    new SizeCode(2, 4, 4, 1, 49, -1, -1),
    new SizeCode(2, 4, 4, 1, 49, 1, -1),
    new SizeCode(2, 4, 4, 1, 49, -1, 1),
    new SizeCode(2, 4, 4, 1, 49, 1, 1),
    new SizeCode(2, 4, 4, 17, 1, -1, -1),
    new SizeCode(2, 4, 4, 17, 1, 1, -1),
    new SizeCode(2, 4, 4, 17, 1, -1, 1),
    new SizeCode(2, 4, 4, 17, 1, 1, 1),
    new SizeCode(2, 4, 4, 17, 17, -1, -1),
    new SizeCode(2, 4, 4, 17, 17, 1, -1),
    new SizeCode(2, 4, 4, 17, 17, -1, 1),
    new SizeCode(2, 4, 4, 17, 17, 1, 1),
    new SizeCode(2, 4, 4, 17, 33, -1, -1),
    new SizeCode(2, 4, 4, 17, 33, 1, -1),
    new SizeCode(2, 4, 4, 17, 33, -1, 1),
    new SizeCode(2, 4, 4, 17, 33, 1, 1),
    new SizeCode(2, 4, 4, 17, 49, -1, -1),
    new SizeCode(2, 4, 4, 17, 49, 1, -1),
    new SizeCode(2, 4, 4, 17, 49, -1, 1),
    new SizeCode(2, 4, 4, 17, 49, 1, 1),
    new SizeCode(2, 4, 4, 33, 1, -1, -1),
    new SizeCode(2, 4, 4, 33, 1, 1, -1),
    new SizeCode(2, 4, 4, 33, 1, -1, 1),
    new SizeCode(2, 4, 4, 33, 1, 1, 1),
    new SizeCode(2, 4, 4, 33, 17, -1, -1),
    new SizeCode(2, 4, 4, 33, 17, 1, -1),
    new SizeCode(2, 4, 4, 33, 17, -1, 1),
    new SizeCode(2, 4, 4, 33, 17, 1, 1),
    new SizeCode(2, 4, 4, 33, 33, -1, -1),
    new SizeCode(2, 4, 4, 33, 33, 1, -1),
    new SizeCode(2, 4, 4, 33, 33, -1, 1),
    new SizeCode(2, 4, 4, 33, 33, 1, 1),
    new SizeCode(2, 4, 4, 33, 49, -1, -1),
    new SizeCode(2, 4, 4, 33, 49, 1, -1),
    new SizeCode(2, 4, 4, 33, 49, -1, 1),
    new SizeCode(2, 4, 4, 33, 49, 1, 1),
    new SizeCode(2, 4, 4, 49, 1, -1, -1),
    new SizeCode(2, 4, 4, 49, 1, 1, -1),
    new SizeCode(2, 4, 4, 49, 1, -1, 1),
    new SizeCode(2, 4, 4, 49, 1, 1, 1),
    new SizeCode(2, 4, 4, 49, 17, -1, -1),
    new SizeCode(2, 4, 4, 49, 17, 1, -1),
    new SizeCode(2, 4, 4, 49, 17, -1, 1),
    new SizeCode(2, 4, 4, 49, 17, 1, 1),
    new SizeCode(2, 4, 4, 49, 33, -1, -1),
    new SizeCode(2, 4, 4, 49, 33, 1, -1),
    new SizeCode(2, 4, 4, 49, 33, -1, 1),
    new SizeCode(2, 4, 4, 49, 33, 1, 1),
    new SizeCode(2, 4, 4, 49, 49, -1, -1),
    new SizeCode(2, 4, 4, 49, 49, 1, -1),
    new SizeCode(2, 4, 4, 49, 49, -1, 1),
    new SizeCode(2, 4, 4, 49, 49, 1, 1),
    new SizeCode(3, 8, 8, 1, 1, -1, -1),
    new SizeCode(3, 8, 8, 1, 1, 1, -1),
    new SizeCode(3, 8, 8, 1, 1, -1, 1),
    new SizeCode(3, 8, 8, 1, 1, 1, 1),
    new SizeCode(3, 8, 8, 1, 257, -1, -1),
    new SizeCode(3, 8, 8, 1, 257, 1, -1),
    new SizeCode(3, 8, 8, 1, 257, -1, 1),
    new SizeCode(3, 8, 8, 1, 257, 1, 1),
    new SizeCode(3, 8, 8, 1, 513, -1, -1),
    new SizeCode(3, 8, 8, 1, 513, 1, -1),
    new SizeCode(3, 8, 8, 1, 513, -1, 1),
    new SizeCode(3, 8, 8, 1, 513, 1, 1),
    new SizeCode(3, 8, 8, 257, 1, -1, -1),
    new SizeCode(3, 8, 8, 257, 1, 1, -1),
    new SizeCode(3, 8, 8, 257, 1, -1, 1),
    new SizeCode(3, 8, 8, 257, 1, 1, 1),
    new SizeCode(3, 8, 8, 257, 257, -1, -1),
    new SizeCode(3, 8, 8, 257, 257, 1, -1),
    new SizeCode(3, 8, 8, 257, 257, -1, 1),
    new SizeCode(3, 8, 8, 257, 257, 1, 1),
    new SizeCode(3, 8, 8, 257, 513, -1, -1),
    new SizeCode(3, 8, 8, 257, 513, 1, -1),
    new SizeCode(3, 8, 8, 257, 513, -1, 1),
    new SizeCode(3, 8, 8, 257, 513, 1, 1),
    new SizeCode(3, 8, 8, 513, 1, -1, -1),
    new SizeCode(3, 8, 8, 513, 1, 1, -1),
    new SizeCode(3, 8, 8, 513, 1, -1, 1),
    new SizeCode(3, 8, 8, 513, 1, 1, 1),
    new SizeCode(3, 8, 8, 513, 257, -1, -1),
    new SizeCode(3, 8, 8, 513, 257, 1, -1),
    new SizeCode(3, 8, 8, 513, 257, -1, 1),
    new SizeCode(3, 8, 8, 513, 257, 1, 1),
    new SizeCode(3, 8, 8, 513, 513, -1, -1),
    new SizeCode(3, 8, 8, 513, 513, 1, -1),
    new SizeCode(3, 8, 8, 513, 513, -1, 1),
    new SizeCode(3, 8, 8, 513, 513, 1, 1),
    new SizeCode(4, 12, 12, 0, 0, -1, -1),
    new SizeCode(4, 12, 12, 0, 0, 1, -1),
    new SizeCode(4, 12, 12, 0, 0, -1, 1),
    new SizeCode(4, 12, 12, 0, 0, 1, 1),
    new SizeCode(5, 16, 16, 0, 0, -1, -1),
    new SizeCode(5, 16, 16, 0, 0, 1, -1),
    new SizeCode(5, 16, 16, 0, 0, -1, 1),
    new SizeCode(5, 16, 16, 0, 0, 1, 1),
  };
}
