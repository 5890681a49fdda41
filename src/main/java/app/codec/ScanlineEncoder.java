package app.codec;

public final class ScanlineEncoder extends Decompressor {
  private int savedRows;
  private int savedY;
  private int savedWidth;
  private int savedX;
  private boolean changed;

  public ScanlineEncoder() {
    changed = false;
  }

  @Override
   public final void decodeBlock() throws Exception {
        boolean isChanged = false;
        int segmentLengthSum = 0;

        // Sum all segment sizes
        for (int i = 0; i < bitsPerSample.length; i++) {
            segmentLengthSum += bitsPerSample[i];
        }

        // The new window is applied only if it differs from the current geometry and the
        // horizontal shift lands on a byte boundary. For example, a shift of 3 with a segment sum
        // of 8 gives 24 bits and is applied. A shift of 1 with a sum of 4 gives 4 bits and is
        // ignored.
        if (newX != x || newY != y || newWidth != width || newRows != rows) {
            if (((newX - x) * segmentLengthSum) % 8 == 0) {
                isChanged = true;
                savedX = x;
                savedY = y;
                savedWidth = width;
                savedRows = rows;

                x = newX;
                y = newY;
                width = newWidth;
                rows = newRows;
            }
        }

        // finishBlock() checks this flag to decide whether the saved geometry must be put back.
        changed = isChanged;
        super.decodeBlock();
    }

    @Override
    public final void finishBlock() throws Exception {
        // The superclass is restored first, then the geometry saved in decodeBlock(). Clearing the
        // flag makes a second call leave the fields alone.
        super.finishBlock();
        if (changed) {
            x = savedX;
            y = savedY;
            width = savedWidth;
            rows = savedRows;
            changed = false;
        }
    }

    @Override
    public final void decodeRaw(byte[] buf, int dstOffset, int bitsPerPixel, int extra) throws Exception {
        int newRowBytes;
        if (changed) {
            // Row sizes round up to whole bytes. Width 10 at 4 bits gives (40 + 7) / 8 = 5 bytes.
            newRowBytes = (bitsPerPixel * newWidth + 7) / 8;
            int savedRowBytes = (bitsPerPixel * savedWidth + 7) / 8;
            // The tail of each source row that is not copied.
            int skipBytes = savedRowBytes - newRowBytes;

            // Skip to the new row
            stream.seekTo(offset + (newY - savedY) * savedRowBytes + ((newX - savedX) * bitsPerPixel / 8));
            int lastRow = newRows - 1;

            for (int i = 0; i < newRows; i++) {
                readFully(buf, dstOffset, newRowBytes);
                dstOffset += extra;
                // No gap is skipped after the last row.
                if (i != lastRow) {
                    stream.seekTo(stream.position() + skipBytes);
                }
            }
        } else {
            stream.seekTo(offset);
            newRowBytes = (width * bitsPerPixel + 7) / 8;

            // If the stride equals the packed row size, the rows are contiguous and are read at
            // once.
            if (newRowBytes == extra) {
                readFully(buf, dstOffset, newRowBytes * rows);
            } else {
                for (int i = 0; i < rows; i++) {
                    readFully(buf, dstOffset, newRowBytes);
                    dstOffset += extra;
                }
            }
        }
    }
}
