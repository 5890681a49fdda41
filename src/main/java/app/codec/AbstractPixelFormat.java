/*
 * Reads a cmap table into one concrete subclass, writes one back, and turns the glyph map into a
 * registry of glyph bounds. readCmap reads the version and record count, then builds one record
 * per encoding record by peeking at each subtable's format. It picks the first match from a fixed
 * preference list and hands the reader to that subtable's parser. writeTo serialises whatever
 * getSubtables returns, and subset walks the shared map field, which setMap can replace after
 * construction, pairing each entry with horizontal metrics.
 */
package app.codec;

import java.util.ArrayList;

abstract class AbstractPixelFormat extends ByteSerializer {
  /**
   * Indexed by position from 0 to getCount() - 1; subset reads each entry's key as a glyph id and
   * its flags as the code.
   */
  protected ImageContext map;
  
  protected int format;
  
  protected AbstractPixelFormat(ImageContext map, int format) {
    this.map = map;
    this.format = format;
  }
  
  /**
   * Returns the first record matching both platform and subtable format, whatever its encoding, or
   * null; the order of the records array decides which of several matches wins.
   */
  private static CmapRecord findRecord(CmapRecord[] records, int platformId, int subtableFormat) {
    for (CmapRecord cmapRecord : records) {
      if (cmapRecord.getPlatformId() == platformId && cmapRecord
        .getFormat() == subtableFormat)
        return cmapRecord; 
    } 
    return null;
  }
  
  /**
   * Works like findRecord but is fixed to platform 3 and also matches the encoding id.
   */
  private static CmapRecord findWindowsRecord(CmapRecord[] records, int encodingId, int subtableFormat) {
    for (CmapRecord cmapRecord : records) {
      if (cmapRecord.getPlatformId() == 3 && cmapRecord
        .getEncodingId() == encodingId && cmapRecord
        .getFormat() == subtableFormat)
        return cmapRecord; 
    } 
    return null;
  }
  
  /**
   * Preference order is platform 3 encoding 10 format 12, then platform 3 encoding 0 format 4,
   * platform 3 encoding 1 format 4, any platform 0 format 4, and finally platform 3 format 2 with
   * any encoding; only the first match is parsed.
   */
  public static AbstractPixelFormat readCmap(BinaryReader input) throws Exception {
    // The version field must be zero; any other value aborts before any record is read.
    if ((input.readUnsignedShort() & 0xFFFF) != 0)
      throw new IllegalStateException("Unexpected cmap table version."); 
    short recordCount = input.readUnsignedShort();
    // Masking treats the count as unsigned, so 0x8000 gives 32768 records rather than a negative
    // array size.
    CmapRecord[] records = readEncodingRecords(input, recordCount & 0xFFFF);
    CmapRecord cmapRecord = findWindowsRecord(records, 10, 12);
    if (cmapRecord != null) {
      ChannelSpec channelSpec = CmapFormat12Subtable.read(input, cmapRecord);
      // Format 12 gets its own subclass, and no platform or encoding ids are passed into it.
      return new DualTableFormat(channelSpec.getOutput(), channelSpec.getLength());
    } 
    cmapRecord = findWindowsRecord(records, 0, 4);
    if (cmapRecord != null) {
      ChannelSpec channelSpec = ChannelDescriptor.read(input, cmapRecord);
      return new PixelFormat(channelSpec.getOutput(), channelSpec.getLength(), cmapRecord.getPlatformId(), cmapRecord.getEncodingId());
    } 
    cmapRecord = findWindowsRecord(records, 1, 4);
    if (cmapRecord != null) {
      ChannelSpec channelSpec = ChannelDescriptor.read(input, cmapRecord);
      return new PixelFormat(channelSpec.getOutput(), channelSpec.getLength(), cmapRecord.getPlatformId(), cmapRecord.getEncodingId());
    } 
    cmapRecord = findRecord(records, 0, 4);
    if (cmapRecord != null) {
      ChannelSpec channelSpec = ChannelDescriptor.read(input, cmapRecord);
      return new PixelFormat(channelSpec.getOutput(), channelSpec.getLength(), cmapRecord.getPlatformId(), cmapRecord.getEncodingId());
    } 
    cmapRecord = findRecord(records, 3, 2);
    if (cmapRecord != null) {
      ChannelSpec channelSpec = HighByteCmap.parse(input, cmapRecord);
      // The format-2 result is labelled platform 3 encoding 1 rather than with the record's own
      // ids.
      return new PixelFormat(channelSpec.getOutput(), channelSpec.getLength(), 3, 1);
    } 
    throw new IllegalStateException("Cannot find a required cmap encoding record.");
  }
  
  /**
   * Reads count eight-byte records and must be called right after the version and count fields,
   * because the table start is recovered from the current position.
   */
  private static CmapRecord[] readEncodingRecords(BinaryReader input, int count) throws Exception {
    // Subtable offsets are relative to the start of the cmap table
    long tableStart = input.getSource().getPosition() - 4L;
    CmapRecord[] records = new CmapRecord[count];
    for (int index = 0; index < count; index++) {
      int platformId = input.readUnsignedShort() & 0xFFFF;
      int encodingId = input.readUnsignedShort() & 0xFFFF;
      int offset = input.readUInt();
      // Remember where the next record begins, jump to the subtable to peek at its two-byte
      // format, then come back; without the seek back, the next record would be read from subtable
      // data.
      long returnPosition = input.getSource().getPosition();
      // For example, a table starting at position 100 with offset 28 gives subtable position 128.
      long subtablePosition = offset + tableStart;
      input.getSource().seek(subtablePosition);
      int subtableFormat = input.readUnsignedShort() & 0xFFFF;
      input.getSource().seek(returnPosition);
      records[index] = new CmapRecord(platformId, encodingId, subtableFormat, subtablePosition);
    } 
    return records;
  }
  
  /**
   * Layout is version 0, the subtable count, and one eight-byte record per subtable (platform id,
   * encoding id, offset), followed by every subtable's bytes in the same order.
   */
  @Override
  final void writeTo(ByteWriter sink) throws Exception {
    ChannelSpec[] subtables = getSubtables();
    ArrayList<byte[]> encoded = new ArrayList<>();
    int index = 0;
    // Each subtable is encoded once up front so that its length is known before the offsets are
    // written.
    for (int subtable = 0; subtable < subtables.length; subtable++)
      Lists.addAndGetIndex(encoded, subtables[subtable].toBytes()); 
    sink.writeShort(0);
    sink.writeShort(subtables.length);
    // Offsets count from the table start: 4 header bytes plus 8 per record. With two subtables the
    // first lands at 20 and the second at 20 plus the first one's length.
    int offset = subtables.length * 8 + 4;
    for (int record = 0; record < subtables.length; record++) {
      sink.writeShort(subtables[record].getPlatformId());
      sink.writeShort(subtables[record].getEncodingId());
      sink.writeInt(offset);
      offset += encoded.get(record).length;
    } 
    for (; index < subtables.length; index++)
      sink.writeBytes(encoded.get(index)); 
  }
  
  /**
   * Builds one GlyphBounds per map entry from the glyph's metric pair and, when charsetData is
   * given, a second pair from it; otherwise the metric pair is repeated.
   */
  public final ConverterRegistry subset(HorizontalMetrics metrics, CharsetData charsetData, boolean primaryFlag, boolean secondaryFlag) {
    ConverterRegistry registry = new ConverterRegistry(primaryFlag, secondaryFlag);
    for (int index = 0; index < this.map.getCount(); index++) {
      int code = this.map.getFlags(index);
      int glyphId = ((Integer)this.map.getKey(index)).intValue();
      ShortPair shortPair = metrics.getEntry(glyphId);
      GlyphBounds glyphBounds;
      if (charsetData != null) {
        ShortPair2 bounds;
        // For example, with 10 entries, glyph 12 pairs the last entry's first value with
        // values[2].
        if (glyphId < charsetData.entries.length) {
          bounds = charsetData.entries[glyphId];
        } else {
          // Glyphs past the table reuse the last entry's first value
          ShortPair2 lastBounds = charsetData.entries[charsetData.entries.length - 1];
          short extra = charsetData.values[glyphId - charsetData.entries.length];
          bounds = new ShortPair2(lastBounds.first, extra);
        } 
        glyphBounds = new GlyphBounds(code, glyphId, shortPair.first, shortPair.second, bounds.first, bounds.second);
      } else {
        glyphBounds = new GlyphBounds(code, glyphId, shortPair.first, shortPair.second, shortPair.first, shortPair.second);
      } 
      registry.register(glyphBounds);
      // Each later entry with a zero getYMin replaces the fallback, so the last such entry in map
      // order wins.
      if (glyphBounds.getYMin() == 0)
        registry.setFallback(glyphBounds); 
    } 
    // If no entry qualified, glyph 0's metrics under code 65535 become the fallback, so the
    // registry is always returned with a fallback set.
    if (registry.getFallback() == null) {
      ShortPair shortPair = metrics.getEntry(0);
      registry.setFallback(new GlyphBounds(65535, 0, shortPair.first, shortPair.second, shortPair.first, shortPair.second));
    } 
    return registry;
  }
  
  protected abstract ChannelSpec[] getSubtables();
  
  public final void setMap(ImageContext map) {
    this.map = map;
  }
  
  public abstract boolean isUnicode();

  /** The code-page bits the cmap implies: none here; a symbol subtable gives the Symbol bit (31). */
  public int getCodePageBits() {
    return 0;
  }
}
