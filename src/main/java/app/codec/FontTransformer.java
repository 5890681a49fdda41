/*
 * Rebuilds an sfnt font whose tables may be stored in transformed form. transform reads head,
 * maxp, hhea and hmtx first, because their values size and seed the per-table decoders. It then
 * walks every table record: glyf goes to GlyphTableDecoder along with the two extra byte arrays,
 * and hdmx, VDMX and cvt are decoded by the private helpers. loca and head are skipped, and every
 * other table is copied as is. The parsed head is written last, so the output holds exactly one
 * head entry, built from the HeadTable2 object.
 */
package app.codec;

import java.util.Collection;

final class FontTransformer {
    /**
     * Lookup order fixes the switch cases in transform: hdmx 0, VDMX 1, cvt 2, loca 3, glyf 4,
     * head 5; any index outside 0 to 5 falls through to a plain copy.
     */
    private static final StringIndexMap TABLE_TAGS = new StringIndexMap("hdmx", "VDMX", "cvt ", "loca", "glyf", "head");

    /**
     * Rebuilds an HdmxTable with one record per stored record, each holding triangleCount bytes
     * (the glyph count passed by transform) plus a byte pair; flags is the head unitsPerEm, and
     * band2 supplies the per-glyph metrics behind the predicted values.
     */
    private static byte[] transformGlyf(byte[] band, short triangleCount, short flags, HorizontalMetrics band2) throws Exception {
        MemoryStream fontBuffer = new MemoryStream(band);
        try {
            BinaryReader pictInputStream = new BinaryReader(fontBuffer);
            short headerValue = pictInputStream.readUnsignedShort();
            // 0xFFFF marks a table that is stored untransformed
            if ((headerValue & 65535) == 65535) {
                // For 0xFFFF the second argument works out to 0.
                return MetricsUtil.prefixLength(band, (short)(65535 - headerValue & 65535));
            } 
            HdmxTable hdmxTable = new HdmxTable();
            hdmxTable.ppem = headerValue;
            // The record size is the glyph count; the stream's own count and size fields are read
            // next.
            hdmxTable.recordSize = triangleCount & 65535;
            short recordCount = pictInputStream.readUnsignedShort();
            hdmxTable.size = pictInputStream.readUInt();
            hdmxTable.records = new ByteBlock[recordCount & 65535];
            // All record headers come first in the stream and every record's delta data follows
            // after them, which is why the data arrays are filled in a second pass.
            for (int recordIndex = 0; recordIndex < hdmxTable.records.length; recordIndex++) {
                BytePair bytePair = new BytePair();
                bytePair.first = pictInputStream.readFlag();
                bytePair.second = pictInputStream.readFlag();
                ByteBlock byteBlock = new ByteBlock();
                byteBlock.second = bytePair.second;
                byteBlock.first = bytePair.first;
                byteBlock.data = new byte[hdmxTable.recordSize];
                hdmxTable.records[recordIndex] = byteBlock;
            } 
            // The delta reader shares fontBuffer, so it starts right after the last record header.
            ShortReader shortReader = new ShortReader(fontBuffer);
            // Each stored byte is a delta against the value computed from the metrics
            for (int recordIndex = 0; recordIndex < hdmxTable.records.length; recordIndex++) {
                for (int glyphIndex = 0; glyphIndex < hdmxTable.recordSize; glyphIndex++) {
                    int advance = MetricsUtil.computeAdvance(hdmxTable.records[recordIndex], band2.getEntry(glyphIndex), flags);
                    short delta = shortReader.readShort();
                    // Advance plus delta is truncated to a byte, so for example 250 + 10 stores 4.
                    hdmxTable.records[recordIndex].data[glyphIndex] = (byte)(advance + delta);
                } 
            } 
            // The size read from the stream is discarded and recomputed from the glyph count plus
            // two header bytes and the multiple 4.
            hdmxTable.size = MathUtils.roundUpMultiple(hdmxTable.recordSize + 2, 4);
            return hdmxTable.toByteArray();
        } finally {
            fontBuffer.close();
        } 
    }

    /**
     * Decodes a VDMX-style table. Header, group count and ratio count are copied, the 6-byte ratio
     * records are copied verbatim, and each group's entries are then rebuilt from deltas.
     */
    private static byte[] transformHdmx(byte[] band) throws Exception {
        MemoryStream fontBuffer = new MemoryStream(band);
        try {
            BinaryReader pictInputStream = new BinaryReader(fontBuffer);
            MemoryStream output = new MemoryStream();
            try {
                short headerValue = pictInputStream.readUnsignedShort();
                // 0xFFFF and 0xFFFE mark tables that are stored untransformed
                if ((headerValue & 65535) == 65535) {
                    return MetricsUtil.prefixLength(band, (short)(65535 - headerValue & 65535));
                } 
                // 0xFFFE gives a second argument of 1 instead of 0.
                if ((headerValue & 65535) == 65534) {
                    return MetricsUtil.prefixLength(band, (short)(65535 - headerValue & 65535));
                } 
                ByteWriter dataSink = new ByteWriter(output);
                short groupCount = pictInputStream.readUnsignedShort();
                short ratioCount = pictInputStream.readUnsignedShort();
                dataSink.writeUnsignedShort(headerValue & 65535);
                dataSink.writeUnsignedShort(groupCount & 65535);
                dataSink.writeUnsignedShort(ratioCount & 65535);
                dataSink.writeBytes(pictInputStream.readBuffer((ratioCount & 65535) * 6));
                for (int group = 0; group < (groupCount & 65535); group++) {
                    // Heights are implicit: the first entry of every group is height 8, and each
                    // following entry is one more.
                    int height = 8;
                    short minDelta;
                    short maxDelta;
                    short entryCount = pictInputStream.readUnsignedShort();
                    int yMax = 0;
                    int yMin = 0;
                    short yMaxScale = pictInputStream.readShort();
                    short yMinScale = pictInputStream.readShort();
                    ScaleTable scaleTable = new ScaleTable();
                    scaleTable.entries = new TableEntry[entryCount & 65535];
                    // A fresh delta reader is made for each group over the same buffer, after that
                    // group's count and two scales have been read.
                    ShortReader shortReader = new ShortReader(fontBuffer);
                    for (int entry = 0; entry < scaleTable.entries.length; entry++) {
                        scaleTable.entries[entry] = new TableEntry();
                        short heightDelta = shortReader.readShort();
                        maxDelta = shortReader.readShort();
                        minDelta = shortReader.readShort();
                        scaleTable.entries[entry].secondValue = (short)((height & 65535) + heightDelta);
                        // Predicted extremes are height times scale over 2048, rounded by adding
                        // 1024. Height 8 with yMaxScale 1800 predicts 15424 / 2048 = 7, and with
                        // yMinScale 500 it predicts -5024 / 2048 = -2.
                        yMax = (Short.toUnsignedInt(scaleTable.entries[entry].secondValue) * yMaxScale + 1024) / 2048;
                        yMin = -(Short.toUnsignedInt(scaleTable.entries[entry].secondValue) * yMinScale + 1024) / 2048;
                        // The stored deltas correct the prediction, and each result is truncated
                        // to 16 bits.
                        scaleTable.entries[entry].thirdValue = (short)(yMax + maxDelta);
                        scaleTable.entries[entry].firstValue = (short)(yMin + minDelta);
                        height++;
                        // Narrowing to short makes height wrap like a 16-bit value; the & 65535
                        // above reads it back as unsigned.
                        height = (short)height;
                    } 
                    dataSink.writeUnsignedShort(scaleTable.entries.length);
                    // The group header is the entry count, then the first and last heights, each
                    // cut to one byte.
                    dataSink.writeByte((byte)(scaleTable.entries[0].secondValue & 65535));
                    dataSink.writeByte((byte)(scaleTable.entries[scaleTable.entries.length - 1].secondValue & 65535));
                    TableEntry[] tableEntries;
                    int entryIndex;
                    int entryTotal;
                    for (entryTotal = (tableEntries = scaleTable.entries).length, entryIndex = 0; entryIndex < entryTotal; ) {
                        TableEntry tableEntry = tableEntries[entryIndex];
                        // Each entry is written as height, then yMax (thirdValue), then yMin
                        // (firstValue).
                        dataSink.writeUnsignedShort(tableEntry.secondValue & 65535);
                        dataSink.writeShort(tableEntry.thirdValue);
                        dataSink.writeShort(tableEntry.firstValue);
                        entryIndex++;
                    } 
                } 
                return output.toByteArray();
            } finally {
                output.close();
            } 
        } finally {
            fontBuffer.close();
        } 
    }

    /**
     * Decodes count 16-bit values, each stored as a one- to three-byte delta from the previously
     * decoded value, starting from 0.
     */
    private static byte[] transformCvt(byte[] band) throws Exception {
        MemoryStream fontBuffer = new MemoryStream(band);
        try {
            BinaryReader pictInputStream = new BinaryReader(fontBuffer);
            short count = pictInputStream.readUnsignedShort();
            int size = (count & 65535) * 2;
            MemoryStream output = new MemoryStream(size);
            try {
                ByteWriter dataSink = new ByteWriter(output);
                short previous = 0;
                short code = 0;
                // Values are stored as variable-length deltas against the previous value
                for (int index = 0; index < (count & 65535); index++) {
                    code = (short)(pictInputStream.readFlag() & 255);
                    int delta;
                    // Codes 0 to 237 are the delta itself.
                    if (code < 238) {
                        delta = code;
                    } else if (code >= 248 && code <= 255) {
                        short low = (short)(255 & pictInputStream.readFlag());
                        int high = code - 248;
                        int value = (high + 1) * 238 + low;
                        delta = (short)value;
                    } else if (code >= 239 && code <= 247) {
                        short low = (short)(255 & pictInputStream.readFlag());
                        int high = code - 239;
                        int value = -(high * 238 + low);
                        delta = (short)value;
                    } else {
                        delta = pictInputStream.readShort();
                    } 
                    // The running sum wraps to the signed 16-bit range, so 32000 plus 1000 becomes
                    // -32536.
                    int sum = previous + delta;
                    if (sum < -32768) {
                        sum += 65536;
                    } else if (sum > 32767) {
                        sum -= 65536;
                    } 
                    dataSink.writeShort(sum);
                    previous = (short)sum;
                } 
                return output.toByteArray();
            } finally {
                output.close();
            } 
        } finally {
            fontBuffer.close();
        } 
    }

    /**
     * band holds the font itself; band2 and band3 are only passed on to GlyphTableDecoder.
     */
    static byte[] transform(byte[] band, byte[] band2, byte[] band3) throws Exception {
        MemoryStream fontBuffer = new MemoryStream(band);
        try {
            SfntReader sfntReader = new SfntReader(fontBuffer);
            sfntReader.readHeader();
            sfntReader.selectTable("head");
            HeadTable2 headTable2 = HeadTable2.parse(sfntReader.readSelectedTable());
            sfntReader.selectTable("maxp");
            MaxpTable maxpTable = new MaxpTable(sfntReader.readSelectedTable());
            sfntReader.selectTable("hhea");
            MaxProfile hheaTable = new MaxProfile(sfntReader.readSelectedTable());
            sfntReader.selectTable("hmtx");
            // hmtx needs the metric count from hhea and the glyph count from maxp, so both must be
            // parsed before it.
            HorizontalMetrics horizontalMetrics = new HorizontalMetrics(sfntReader.readSelectedTable(), hheaTable.numberOfHMetrics & 65535, maxpTable.numGlyphs & 65535);
            // The output keeps the sfnt version of the source directory.
            FontTableWriter fontTableWriter = new FontTableWriter(sfntReader.getDirectory().version);
            for (SectionHeader tableRecord : sfntReader.getTables().values()) {
                switch (TABLE_TAGS.indexOf(tableRecord.tag)) {
                    case 4:
                        GlyphTableDecoder.decodeTables(fontTableWriter, sfntReader.readTable(tableRecord.tag), band2, band3, headTable2);
                        continue;
                    case 0:
                        fontTableWriter.putEntry(tableRecord.tag, transformGlyf(sfntReader.readTable(tableRecord.tag), maxpTable.numGlyphs, headTable2.unitsPerEm, horizontalMetrics));
                        continue;
                    case 1:
                        fontTableWriter.putEntry(tableRecord.tag, transformHdmx(sfntReader.readTable(tableRecord.tag)));
                        continue;
                    case 2:
                        fontTableWriter.putEntry(tableRecord.tag, transformCvt(sfntReader.readTable(tableRecord.tag)));
                        continue;
                    case 3:
                        // The source's loca and head tables are never copied.
                        continue;
                    case 5:
                        continue;
                } 
                fontTableWriter.putEntry(tableRecord.tag, sfntReader.readTable(tableRecord.tag));
            } 
            // head is written once, after all other tables, from the object parsed at the start,
            // the same one passed to GlyphTableDecoder.
            fontTableWriter.putEntry("head", headTable2.toByteArray());
            return fontTableWriter.toBytes();
        } finally {
            fontBuffer.close();
        } 
    }
}
