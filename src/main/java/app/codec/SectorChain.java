/*
 * Holds a table of sector links, indexed by sector number and stored as unsigned 32-bit values. It
 * is filled either by addSector or by reading a whole stream as consecutive 4-byte entries, and
 * toByteStream writes the table back in the same order.
 */
package app.codec;

class SectorChain
{
  private LongList sectors = new LongList();
  
  final int size()
  {
    return sectors.getCount();
  }
  
  private void readSectors(DataStream stream, int count) throws Exception {
    
	  BufferedInput reader = new BufferedInput(stream, 
	      HashProvider.getUnicode());
    
    int required = sectors.getCount() + count;
    
    if (sectors.getCapacity() < required)
      sectors.ensureCapacity(required);
    for (int i = 0; i < count; i++) {
      long value = reader.readInt() & 0xFFFFFFFFL;
      sectors.add(value);
    }
  }
  
  final void addSector(int sector) { sectors.add(sector & 0xFFFFFFFFL); }
  
  final int getNextSector(int sector) {
	  
    // Entries come back as int, so a stored 0xFFFFFFFE reads as -2, the value that callers' chain
    // loops stop on.
    long value = sectors.get((int) (sector & 0xFFFFFFFFL));
    
    return (int)value;
  }
  
  final MemoryStream toByteStream() throws Exception
  {
    MemoryStream byteStream = new MemoryStream();
    LittleEndianWriter writer = 
      new LittleEndianWriter(byteStream, HashProvider.getUnicode());
    
    for (int i = 0; (i & 0xFFFFFFFFL) < sectors.getCount(); i++) {
      writer.writeInt(getNextSector(i));
    }
    
    return byteStream;
  }
  
  SectorChain() {}
  
  SectorChain(DataStream stream) throws Exception
  {
    stream.seekTo(0L);
    // Trailing bytes beyond a multiple of four are ignored.
    readSectors(stream, (int)stream.streamLength() / 4);
  }
}
