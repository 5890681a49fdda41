/*
 * Reads a binary table record from a BinaryReader: a 32-bit version that must equal 65536
 * (0x00010000), then sixteen 16-bit fields in a fixed order. writeTo emits the same fields in the
 * same order, so a record that is read and then written keeps that layout.
 */
package app.codec;

final class MaxProfile extends ByteSerializer {
  int version;
  short ascender;
  short descender;
  short lineGap;
  short advanceWidthMax;
  short minLeftSideBearing;
  short minRightSideBearing;
  short xMaxExtent;
  short caretSlopeRise;
  short caretSlopeRun;
  short caretOffset;
  short reserved1;
  short reserved2;
  short reserved3;
  short reserved4;
  short metricDataFormat;
  short numberOfHMetrics;

  /**
   * Reads the fields strictly in stream order. Any other version throws
   * UnsupportedOperationException after only the version has been consumed, so the reader is left
   * just past it.
   */
  MaxProfile(BinaryReader binaryReader) throws Exception {
    this.version = binaryReader.readInt();
    if (this.version == 65536) {
      this.ascender = binaryReader.readShort();
      this.descender = binaryReader.readShort();
      this.lineGap = binaryReader.readShort();
      // The field is a short, so it holds the 16 bits as a signed value: an unsigned 40000 is kept
      // here as -25536. numberOfHMetrics below is kept the same way.
      this.advanceWidthMax = binaryReader.readUnsignedShort();
      this.minLeftSideBearing = binaryReader.readShort();
      this.minRightSideBearing = binaryReader.readShort();
      this.xMaxExtent = binaryReader.readShort();
      this.caretSlopeRise = binaryReader.readShort();
      this.caretSlopeRun = binaryReader.readShort();
      this.caretOffset = binaryReader.readShort();
      this.reserved1 = binaryReader.readShort();
      this.reserved2 = binaryReader.readShort();
      this.reserved3 = binaryReader.readShort();
      this.reserved4 = binaryReader.readShort();
      this.metricDataFormat = binaryReader.readShort();
      this.numberOfHMetrics = binaryReader.readUnsignedShort();
      return;
    }
    throw new UnsupportedOperationException("Unsupported font head version.");
  }

  /**
   * Must keep the constructor's field order so that the output can be read back by it.
   */
  @Override
  final void writeTo(ByteWriter byteWriter) throws Exception {
    byteWriter.writeInt(this.version);
    byteWriter.writeShort(this.ascender);
    byteWriter.writeShort(this.descender);
    byteWriter.writeShort(this.lineGap);
    // Masking with 65535 turns the signed short back into its unsigned value before it is written:
    // -25536 becomes 40000, which has the same low 16 bits.
    byteWriter.writeShort(this.advanceWidthMax & 65535);
    byteWriter.writeShort(this.minLeftSideBearing);
    byteWriter.writeShort(this.minRightSideBearing);
    byteWriter.writeShort(this.xMaxExtent);
    byteWriter.writeShort(this.caretSlopeRise);
    byteWriter.writeShort(this.caretSlopeRun);
    byteWriter.writeShort(this.caretOffset);
    byteWriter.writeShort(this.reserved1);
    byteWriter.writeShort(this.reserved2);
    byteWriter.writeShort(this.reserved3);
    byteWriter.writeShort(this.reserved4);
    byteWriter.writeShort(this.metricDataFormat);
    byteWriter.writeShort(this.numberOfHMetrics & 65535);
  }
}
