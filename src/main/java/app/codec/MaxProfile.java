package app.codec;

final class MaxProfile extends ByteSerializer {
  int version;
  short glyphCount;
  short maxPoints;
  short maxContours;
  short maxCompositePoints;
  short maxCompositeContours;
  short maxZones;
  short maxTwilightPoints;
  short maxStorage;
  short maxFunctionDefs;
  short maxInstructionDefs;
  short maxStackElements;
  short maxSizeOfInstructions;
  short maxComponentElements;
  short maxComponentDepth;
  short reservedA;
  short numberOfHMetrics;

  MaxProfile(BinaryReader binaryReader) throws Exception {
    this.version = binaryReader.readInt();
    // Only version 65536 (0x00010000) is read; any other version throws, so no partial object
    // exists.
    if (this.version == 65536) {
      this.glyphCount = binaryReader.readShort();
      this.maxPoints = binaryReader.readShort();
      this.maxContours = binaryReader.readShort();
      // Read as unsigned but stored in a short, so values above 32767 show up negative here.
      this.maxCompositePoints = binaryReader.readUnsignedShort();
      this.maxCompositeContours = binaryReader.readShort();
      this.maxZones = binaryReader.readShort();
      this.maxTwilightPoints = binaryReader.readShort();
      this.maxStorage = binaryReader.readShort();
      this.maxFunctionDefs = binaryReader.readShort();
      this.maxInstructionDefs = binaryReader.readShort();
      this.maxStackElements = binaryReader.readShort();
      this.maxSizeOfInstructions = binaryReader.readShort();
      this.maxComponentElements = binaryReader.readShort();
      this.maxComponentDepth = binaryReader.readShort();
      this.reservedA = binaryReader.readShort();
      this.numberOfHMetrics = binaryReader.readUnsignedShort();
      return;
    }
    throw new UnsupportedOperationException("Unsupported font head version.");
  }

  @Override
  final void writeTo(ByteWriter byteWriter) throws Exception {
    // Fields must be written in exactly the constructor's read order so the bytes round-trip.
    byteWriter.writeInt(this.version);
    byteWriter.writeShort(this.glyphCount);
    byteWriter.writeShort(this.maxPoints);
    byteWriter.writeShort(this.maxContours);
    // Masking with 65535 drops the sign extension, so the writer gets 0..65535 back.
    byteWriter.writeShort(this.maxCompositePoints & 65535);
    byteWriter.writeShort(this.maxCompositeContours);
    byteWriter.writeShort(this.maxZones);
    byteWriter.writeShort(this.maxTwilightPoints);
    byteWriter.writeShort(this.maxStorage);
    byteWriter.writeShort(this.maxFunctionDefs);
    byteWriter.writeShort(this.maxInstructionDefs);
    byteWriter.writeShort(this.maxStackElements);
    byteWriter.writeShort(this.maxSizeOfInstructions);
    byteWriter.writeShort(this.maxComponentElements);
    byteWriter.writeShort(this.maxComponentDepth);
    byteWriter.writeShort(this.reservedA);
    byteWriter.writeShort(this.numberOfHMetrics & 65535);
  }
}
