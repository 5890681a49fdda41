/*
 * Reads and writes a maximum profile table in a fixed field order. The order is a 32-bit version,
 * then the glyph count, then, for version 65536 (1.0 in 16.16 fixed point), thirteen more 16-bit
 * counts. writeTo emits the fields in the same order the constructor reads them, so a table that
 * is read writes back the same sequence of values. Version 0.5 (20480) stops after the glyph
 * count.
 */
package app.codec;

final class MaxpTable extends ByteSerializer
{
    MaxpTable(BinaryReader reader)
            throws Exception
    {
        version = reader.readInt();
        numGlyphs = reader.readUnsignedShort();

        // Version 0.5 tables carry only the glyph count.
        if (version == 20480) {
            return;
        }
        // Any version other than 0.5 and 1.0 is rejected before more fields are read.
        if (version != 65536) {
            throw new UnsupportedOperationException("Unsupported maximum profile version.");
        }
        maxPoints = reader.readUnsignedShort();
        maxContours = reader.readUnsignedShort();
        maxCompositePoints = reader.readUnsignedShort();
        maxCompositeContours = reader.readUnsignedShort();
        maxZones = reader.readUnsignedShort();
        maxTwilightPoints = reader.readUnsignedShort();
        maxStorage = reader.readUnsignedShort();
        maxFunctionDefs = reader.readUnsignedShort();
        maxInstructionDefs = reader.readUnsignedShort();
        maxStackDepth = reader.readUnsignedShort();
        maxInstructionSize = reader.readUnsignedShort();
        maxComponentElements = reader.readUnsignedShort();
        maxComponentDepth = reader.readUnsignedShort();
    }

    @Override
    final void writeTo(ByteWriter writer)
            throws Exception
    {
        writer.writeInt(version);
        // Masking with 0xFFFF restores the unsigned value held in a short, so a short holding
        // -25536 is written as 40000.
        writer.writeShort(numGlyphs & 0xFFFF);
        // Unlike the constructor, writeTo checks only for 0.5 here; any other version writes all
        // thirteen extra fields.
        if (version == 20480) {
            return;
        }
        writer.writeShort(maxPoints & 0xFFFF);
        writer.writeShort(maxContours & 0xFFFF);
        writer.writeShort(maxCompositePoints & 0xFFFF);
        writer.writeShort(maxCompositeContours & 0xFFFF);
        writer.writeShort(maxZones & 0xFFFF);
        writer.writeShort(maxTwilightPoints & 0xFFFF);
        writer.writeShort(maxStorage & 0xFFFF);
        writer.writeShort(maxFunctionDefs & 0xFFFF);
        writer.writeShort(maxInstructionDefs & 0xFFFF);
        writer.writeShort(maxStackDepth & 0xFFFF);
        writer.writeShort(maxInstructionSize & 0xFFFF);
        writer.writeShort(maxComponentElements & 0xFFFF);
        writer.writeShort(maxComponentDepth & 0xFFFF);
    }

    int version;
    short numGlyphs;
    short maxPoints;
    short maxContours;
    short maxCompositePoints;
    short maxCompositeContours;
    short maxZones;
    short maxTwilightPoints;
    short maxStorage;
    short maxFunctionDefs;
    short maxInstructionDefs;
    short maxStackDepth;
    short maxInstructionSize;
    short maxComponentElements;
    short maxComponentDepth;
}
