/*
 * Holds the header fields in table order. parse reads them one by one from a reader, and writeTo
 * writes them back in exactly the same order, so the two methods must change together.
 * getIndexToLocFormat reports which loca offset format the table declares.
 */
package app.codec;

/**
 * The font header table ('head'): revision, units per em, the glyph bounding box, style bits and
 * the loca offset format. Read from and written back to its big-endian table bytes.
 */
final class HeadTable2 extends ByteSerializer {
    int version;
    int fontRevision;
    int checkSumAdjustment;
    int magicNumber;
    short flags;
    short unitsPerEm;
    long created;
    long modified;
    short xMin;
    short yMin;
    short xMax;
    short yMax;
    short macStyle;
    short lowestRecPPEM;
    short fontDirectionHint;
    short indexToLocFormat;
    short glyphDataFormat;

    /**
     * Reads 54 bytes: four ints, two shorts, two longs and nine shorts.
     */
    static HeadTable2 parse(BinaryReader reader) throws Exception {
        HeadTable2 head = new HeadTable2();
        head.version = reader.readInt();
        head.fontRevision = reader.readInt();
        head.checkSumAdjustment = reader.readInt();
        head.magicNumber = reader.readInt();
        // The shorts land in short fields, so each keeps its 16 bits but reads as negative above
        // 32767. writeShort puts back the same bits.
        head.flags = reader.readUnsignedShort();
        head.unitsPerEm = reader.readUnsignedShort();
        head.created = reader.readLong();
        head.modified = reader.readLong();
        head.xMin = reader.readUnsignedShort();
        head.yMin = reader.readUnsignedShort();
        head.xMax = reader.readUnsignedShort();
        head.yMax = reader.readUnsignedShort();
        head.macStyle = reader.readUnsignedShort();
        head.lowestRecPPEM = reader.readUnsignedShort();
        head.fontDirectionHint = reader.readUnsignedShort();
        head.indexToLocFormat = reader.readUnsignedShort();
        head.glyphDataFormat = reader.readUnsignedShort();
        return head;
    }

    /**
     * True for the short loca format (indexToLocFormat 0: offsets stored halved in 16 bits).
     */
    final boolean getIndexToLocFormat() {
        // Any non-zero value, not only 1, counts as the long format.
        return indexToLocFormat == 0;
    }

    @Override
    final void writeTo(ByteWriter writer) throws Exception {
        writer.writeInt(version);
        writer.writeInt(fontRevision);
        writer.writeInt(checkSumAdjustment);
        writer.writeInt(magicNumber);
        writer.writeShort(flags);
        writer.writeShort(unitsPerEm);
        // Each timestamp goes out as its high int, then its low int, matching the order in which
        // parse read it as one long.
        writer.writeInt((int) (created >> 32));
        writer.writeInt((int) created);
        writer.writeInt((int) (modified >> 32));
        writer.writeInt((int) modified);
        writer.writeShort(xMin);
        writer.writeShort(yMin);
        writer.writeShort(xMax);
        writer.writeShort(yMax);
        writer.writeShort(macStyle);
        writer.writeShort(lowestRecPPEM);
        writer.writeShort(fontDirectionHint);
        writer.writeShort(indexToLocFormat);
        writer.writeShort(glyphDataFormat);
    }
}
