/*
 * Reads a compound (structured storage) file from a DataStream into a tree of storages and
 * streams. The constructor has to run its steps in this order: header, FAT, a FAT sanity check,
 * the mini FAT (read through the FAT), then the directory sectors. getRoot builds the tree on its
 * first call by walking from directory entry 0 and keeps the result in root. Large streams are
 * read in 512-byte sectors from the file itself. Small ones are read in 64-byte blocks from a mini
 * stream that is loaded once from the root entry's chain.
 */
package app.codec;

public final class CompoundFileReader
{
  private SectorWriter fat;
  private SectorChain miniFat;
  private MemoryStream miniStream;
  private CompoundFileHeader header;
  private DirectoryTable directory;
  private DataStream source;
  private CompoundStorage2 root;
  
  /**
   * Follows the FAT chain from startSector until -2 or -1 and copies at most min(length, limit)
   * bytes, up to 512 per sector. It seeks only when the next sector does not start where the last
   * read ended. For example, 1300 bytes take reads of 512, 512 and 276, and the method returns as
   * soon as that total is reached.
   */
  private MemoryStream readChain(int startSector, int length, int limit)
    throws Exception
    {
      int i = Math.min(length, limit);
      MemoryStream byteStream = new MemoryStream(i);
      byteStream.setLength(i);
      
      SectorChain chain = fat;
      DataStream stream = source;
      
      int j = 0;
      long l1 = stream.position();
      
      while ((startSector != -2) && (startSector != -1)) {
        long l2 = DigestPadding.blockOffset(startSector, true);
        if (l1 != l2) {
          stream.seekTo(l2);
          l1 = l2;
        }
        
        int k = i - j;
        if (k == 0)
          return byteStream;
        k = Math.min(512, k);
        stream.readBytes(byteStream.getBuffer(), j, k);
        j += k;
        l1 += k;startSector = chain.getNextSector(startSector);
      }
      
      return byteStream;
    }
  
  private void loadDirectory() throws Exception
  {
    directory = new DirectoryTable();
    BufferedInput reader = new BufferedInput(source, 
      HashProvider.getUnicode());
    
    int i = header.directoryStart;
    LongHashSet visited = new LongHashSet();
    // Every directory sector is read as four entries. Sector numbers are kept as unsigned values,
    // and reaching a sector already visited throws instead of looping forever.
    while (i != -2) {
      source.seekTo(DigestPadding.blockOffset(i, true));
      for (int j = 0; j < 4; j++) {
        directory.addEntry(new DirectoryEntry(reader));
      }
      
      visited.add(i & 0xFFFFFFFFL);
      
      i = fat.getNextSector(i);
      
      if (visited.contains(i & 0xFFFFFFFFL)) {
        throw new IllegalStateException("The structured storage file seems to be corrupt. FAT contains cycles.");
      }
    }
  }
  
  private void populate(DirectoryEntry entry, CompoundStorage2 storage) throws Exception {
    // The dirty flag marks an entry as done, so each entry is handled once even if the sibling
    // links lead back to it. Left siblings and children are handled by recursion; right siblings
    // continue this loop.
    while (!entry.dirty) {
      entry.dirty = true;
      int i = entry.storageType;
      if (i == 0) {
        return;
      }
      if ((i == 1) || (i == 5)) {
        CompoundStorage2 childStorage = new CompoundStorage2(entry.classId);
        DirectoryEntry childEntry = null;
        // The first type-5 entry becomes root. Later type-5 entries and all type-1 entries are
        // added under the storage passed in.
        if ((entry.storageType == 5) && (root == null)) {
          root = childStorage;
        } else {
          storage.putStorage(entry.name, childStorage);
        }
        childEntry = directory.resolveEntry(entry, entry.childId);
        if (childEntry != null)
          populate(childEntry, childStorage);
      } else {
        if (i == 2) {
          int length = (int)entry.size;
          DataStream stream = null;
          
          // The header decides from the length whether the stream's data lies in FAT sectors or in
          // the mini stream.
          boolean useFat = header.isStandardStream(length);
          SectorChain chain = useFat ? fat : miniFat;
          
          if (useFat) {
            stream = source;
          } else {
            if (header.getMiniFatByteSize() == 0) {
              miniStream = new MemoryStream(0);
            }
            if (miniStream == null) {
              DirectoryEntry rootEntry = directory.getEntry(0);
              if (rootEntry.startSector != -1) {
                long l = rootEntry.size;
                miniStream = readChain(rootEntry.startSector, (int)l, (int)l);
              }
            }
            
            stream = miniStream;
          }
          int blockSize = useFat ? 512 : 64;
          
          storage.putStream(entry.name, 
            new CachedBlockStream(
            stream, 
            chain, 
            entry.startSector, 
            length, 
            blockSize));
        }
        else
        {
          throw new IllegalStateException("Unknown type of directory entry in the structured storage.");
        }
      }
      
      DirectoryEntry leftEntry = directory.resolveEntry(entry, entry.leftSibling);
      if (leftEntry != null)
        populate(leftEntry, storage);
      entry = directory.resolveEntry(entry, entry.rightSibling);
      if (entry == null)
        break;
    }
  }
  
  private void validateFat() {
    int count = Math.min(10, fat.size());
    // An empty FAT, or one whose first ten links are all 0, is rejected; a single non-zero link
    // among them lets the FAT pass.
    for (int i = 0; (i & 0xFFFFFFFFL) < count; i++) {
      if (fat.getNextSector(i) != 0) {
        return;
      }
    }
    throw new IllegalStateException("The FAT in the structured storage document seems to be corrupted.");
  }
  
  public CompoundFileReader(DataStream stream) throws Exception {
    source = stream;
    stream.seekTo(0L);
    header = new CompoundFileHeader(new BufferedInput(source, 
      HashProvider.getUnicode()));
    
    fat = new SectorWriter(source, header);
    fat.readFat();
    validateFat();
    miniFat = new SectorChain(
      readChain(header.miniFatStart, header.getMiniFatByteSize(), header.getMiniFatByteSize()));
    
    loadDirectory();
  }
  
  public final CompoundStorage2 getRoot() throws Exception {
    if (root == null) {
      populate(directory.getEntry(0), null);
    }
    return root;
  }
}
