/*
 * Reads and writes a font's vertical header table as a fixed run of fields: a 32-bit version
 * followed by sixteen 16-bit values. The constructor reads them from a BinaryReader in table
 * order, and writeTo writes them out in the same order. A table that is read and then written back
 * therefore keeps its layout.
 */
package app.codec;

final class VerticalHeaderTable extends ByteSerializer {
    int version;
    short ascender;
    short descender;
    short lineGap;
    short advanceHeightMax;
    short minTopSideBearing;
    short minBottomSideBearing;
    short yMaxExtent;
    short caretSlopeRise;
    short caretSlopeRun;
    short caretOffset;
    short reserved1;
    short reserved2;
    short reserved3;
    short reserved4;
    short metricDataFormat;
    short numberOfLongVerMetrics;

    VerticalHeaderTable(BinaryReader reader) throws Exception {
        this.version = reader.readInt();
        // Only 65536 and 69632 are accepted, which are versions 1.0 and 1.1 in 16.16 fixed-point
        // form; any other value throws before further fields are read.
        if (this.version != 65536 && this.version != 69632) {
            throw new UnsupportedOperationException("Unsupported font vertical header version.");
        }
        this.ascender = reader.readShort();
        this.descender = reader.readShort();
        this.lineGap = reader.readShort();
        // This field and numberOfLongVerMetrics are unsigned but held in a short, so values above
        // 32767 are stored as negative numbers.
        this.advanceHeightMax = reader.readUnsignedShort();
        this.minTopSideBearing = reader.readShort();
        this.minBottomSideBearing = reader.readShort();
        this.yMaxExtent = reader.readShort();
        this.caretSlopeRise = reader.readShort();
        this.caretSlopeRun = reader.readShort();
        this.caretOffset = reader.readShort();
        this.reserved1 = reader.readShort();
        this.reserved2 = reader.readShort();
        this.reserved3 = reader.readShort();
        this.reserved4 = reader.readShort();
        this.metricDataFormat = reader.readShort();
        this.numberOfLongVerMetrics = reader.readUnsignedShort();
    }

    @Override
    final void writeTo(ByteWriter writer) throws Exception {
        writer.writeInt(this.version);
        writer.writeShort(this.ascender);
        writer.writeShort(this.descender);
        writer.writeShort(this.lineGap);
        // Masking with 65535 turns the stored short back into its unsigned value, so a stored
        // -25536 is written as 40000.
        writer.writeShort(this.advanceHeightMax & 65535);
        writer.writeShort(this.minTopSideBearing);
        writer.writeShort(this.minBottomSideBearing);
        writer.writeShort(this.yMaxExtent);
        writer.writeShort(this.caretSlopeRise);
        writer.writeShort(this.caretSlopeRun);
        writer.writeShort(this.caretOffset);
        writer.writeShort(this.reserved1);
        writer.writeShort(this.reserved2);
        writer.writeShort(this.reserved3);
        writer.writeShort(this.reserved4);
        writer.writeShort(this.metricDataFormat);
        writer.writeShort(this.numberOfLongVerMetrics & 65535);
    }
}
