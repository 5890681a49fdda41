/*
 * Exposes a read-only, seekable view of content stored as a chain of fixed-size blocks inside
 * another DataStream. readBytes turns the shared position into a block index and finds that
 * block's sector. It follows SectorChain from the first block, or takes one step from the block it
 * located last, then seeks the source and reads the whole block. Loaded blocks are kept in a small
 * map keyed by block start offset. readByte goes through readBytes, while write, flush, finish and
 * length changes throw.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

public class CachedBlockStream extends DataStream {
  private SectorChain chain;
  private long length;
  private int firstBlock;
  /**
   * cachedBlock and cachedValue hold the last block index located and its sector number. Starting
   * at Integer.MIN_VALUE means the first read never takes the one-step shortcut.
   */
  private int cachedBlock = Integer.MIN_VALUE;
  private int cachedValue = 0;
  private int blockSize;

  /**
   * Keys are block start offsets (blockIndex * blockSize) boxed as Long; values are whole blocks
   * as read from the source.
   */
  private HashMap blockCache = new HashMap(10);

  @Override
  public final long streamLength() {
    return length;
  }

  private long position;

  @Override
  public final void seekTo(long value) {
    position = value;
  }

@Override
    public final void writeBytes(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void flush() {
        throw new UnsupportedOperationException("Close()");
    }

  private DataStream source;
  CachedBlockStream(DataStream source, SectorChain chain, int startingFATBlock, int length,
      int sectorSize) {
    this.chain = chain;
    this.length = length;
    this.firstBlock = startingFATBlock;
      this.source = source;
    this.blockSize = sectorSize;
    this.position = 0;
  }

  @Override
  public final int readByte() throws Exception {
    byte[] b = new byte[1];
    int i =  readBytes(b, 0, 1);
    // A zero-byte read, at or past the end, becomes -1; any other result is the byte as 0–255.
    if (i == 0)
      return -1;
    return b[0] & 0xff;
  }

    @Override
    public final boolean hasMore() {
        return false;
    }

    @Override
    public final boolean canRead() {
        return true;
    }

    @Override
    public final void finish() {
        throw new UnsupportedOperationException();
    }

@Override
    public final long seekFrom(long offset, int origin) {
    long l;
    switch (origin) {
        case 0:
      l = offset;
          break;
        case 2:
      // Origin 2 subtracts offset from the length, so a positive offset moves back from the end.
      // Any origin other than 0, 1 or 2 leaves the position unchanged.
      l = length - offset;
          break;
        case 1:
      l = position + offset;
          break;
      default:
          return position;
    }
    position = l;
    return position;
  }

    @Override
    public final void writeByte(byte b) {
        throw new UnsupportedOperationException("WriteByte(byte value)");
    }

@Override
    public final int readBytes(byte[] buffer, int offset, int count) throws Exception {
    // Clamped to the bytes left. When position is beyond length the difference is negative and
    // becomes 0, so nothing is read.
    int available = Math.min(count, (int) (length - position));
        if (available < 0)
      available = 0;
    long toRead = available;
    long i = 0;
    for (; i < toRead;) {
      long position = this.position;
      // Example with blockSize 512 and position 1300: blockIndex is 2 and the cache key is 1024.
      // startIndex below is 276, so at most 236 bytes come from this block.
      int blockIndex = (int) position / blockSize;
        byte[] block = (byte[]) blockCache.get((long) (blockIndex * blockSize));
            if (block == null) {
        int nextSectorNumber;
              // Sequential reads reuse the last located sector. Reading block 3 right after block
              // 2 costs one getNextSector call instead of walking three links from firstBlock.
              if ((blockIndex - 1) == cachedBlock) {
          nextSectorNumber = chain.getNextSector(cachedValue);
        } else {
          nextSectorNumber = firstBlock;
          for (int j = 0; j < blockIndex; j++) {
            // Meeting either value while still walking means the chain ended before the requested
            // block.
            if ((nextSectorNumber == 0xfffffffe) || (nextSectorNumber == 0xffffffff)) {
              throw new IllegalStateException("Unable to read beyound stream.");
            }
            nextSectorNumber = chain.getNextSector(nextSectorNumber);
                    }
                }
        cachedBlock = blockIndex;
        cachedValue = nextSectorNumber;
        BufferedInput reader = new BufferedInput(this.source);
              // With 512-byte blocks the sector offset is shifted by one block, so sector 0 starts
              // at byte 512. Other block sizes are placed at the sector number times 64.
              if (blockSize == 512) {
          source.seekTo(((nextSectorNumber & 0xffffffffL) + 1L) * 512L);
              } else {
          source.seekTo((nextSectorNumber & 0xffffffffL) * 64L);
        }
        block = reader.readBytes(blockSize);
        // Once more than ten blocks are held, this evicts whichever key the map iterator yields
        // first, so the map keeps at most eleven blocks.
        if (blockCache.size() > 10) {
          Iterator iterator = blockCache.keySet().iterator();
          if (iterator.hasNext()) {
            Object key = iterator.next();
            blockCache.remove(key);
                    }
                }
        blockCache.put((long) (blockIndex * blockSize), block);
                }
      int startIndex = (int) this.position % blockSize;
      long bytesToRead = Math.min((long) (blockSize - startIndex), toRead - i);
        // The copy may stop at the block boundary; the loop then loads the next block for the
        // rest.
        System.arraycopy(block, startIndex, buffer, offset, (int) bytesToRead);
                this.position += bytesToRead;
      i +=bytesToRead;
      offset+=bytesToRead;
        }
    return (int) i;
  }


@Override
    public final long getPosition() {
        return this.position;
    }

@Override
    public final void setStreamLength(long num) {
        throw new UnsupportedOperationException();
    }
}
