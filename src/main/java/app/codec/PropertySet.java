package app.codec;

import java.util.ArrayList;

/**
 * Serializes and parses a property set in one layout. The layout is a header, a class id, an entry
 * count, a table of 20-byte records pairing each entry's format id with its byte offset, then the
 * entry bodies.
 */
public final class PropertySet {
  private ClassId key = ClassId.NONE;
  private ArrayList entries = new ArrayList<>();

  public PropertySet() {
  }

  public final ArrayList getEntries() {
    return entries;
  }

  public final void writeTo(MemoryStream stream) throws Exception {
    LittleEndianWriter writer = new LittleEndianWriter(stream, HashProvider.getUnicode());
    writer.writeShort((short) -2);
    writer.writeShort((short) 0);
    writer.writeInt(131333);
    writer.writeBytes(key.toBytes());
    writer.writeIntLE(entries.size());
    // The first body starts after the table: the stream position plus 20 bytes per entry (16-byte
    // id and 4-byte offset).
    int offset = (int) stream.position() + entries.size() * 20;
    MemoryStream buffer = new MemoryStream();

    for (int i = 0; i < entries.size(); i++) {
      PropertySetStream entry = (PropertySetStream) entries.get(i);
      writer.writeBytes(entry.getFormatId().toBytes());
      // Each offset is the end of the bodies buffered so far, so bodies land in entry order.
      writer.writeIntLE((int) buffer.size() + offset);
      byte[] data = entry.toByteArray();
      buffer.writeBytes(data, 0, data.length);
    }

    stream.writeBytes(buffer.toByteArray(), 0, (int) buffer.size());
  }

  public PropertySet(MemoryStream stream, int maxEntries) throws Exception {
    // Parsing always begins at the stream start.
    stream.seekTo(0L);
    BufferedInput reader = new BufferedInput(stream, HashProvider.getUnicode());
    reader.readUnsignedShort();

    if (reader.readUnsignedShort() != 0) {
      throw new UnsupportedOperationException("Cannot read property set in this format.");
    } else {

      // the system identifier
      reader.skip(4);
      key = new ClassId(reader.readBytes(16));
      int count = reader.readInt();
      // A negative count or one above maxEntries leaves the set empty but keeps the class id.
      if (count < 0 || count > maxEntries) {
        return;
      }
      ClassId[] ids = new ClassId[count];
      int[] offsets = new int[count];
      int i = 0;

      while (i < count) {
        ids[i] = new ClassId(reader.readBytes(16));
        offsets[i] = reader.readInt();
        ++i;
      }

      i = 0;

      // A second pass seeks to each recorded offset to read the bodies, after the whole table has
      // been consumed.
      while (i < count) {
        reader.getStream().setPosition(offsets[i]);
        Lists.addAndGetIndex(entries, new PropertySetStream(ids[i], reader));
        ++i;
      }
    }
  }
}
