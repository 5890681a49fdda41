/*
 * Run-length encodes bytes into the wrapped stream. Runs of 2 to 128 equal bytes become a header
 * of 257 minus the count followed by the byte. Other bytes go out in literal blocks of up to 128
 * behind a header of length minus 1. Each writeBytes call starts fresh and ends with its own end
 * marker.
 */
package app.codec;

/**
 * RLE
 */
final class RunLengthEncoder extends ForwardingOutput {
  RunLengthEncoder(DataStream output) {
    super(output);
  }


  /**
   * Count 2 gives 255 and count 128 gives 129, so run headers never clash with literal headers
   * 0-127 or the marker.
   */
  private void writeRun(int b, int count) throws Exception {
    super.getDelegate().writeByte((byte) (257 - count));
    super.getDelegate().writeByte((byte) b);
  }

  private void writeLiteral(byte[] buf, int length) throws Exception {
    super.getDelegate().writeByte((byte) (length - 1));
    super.getDelegate().writeBytes(buf, 0, length);
  }

  @Override
  public final void writeBytes(byte[] buf, int offset, int length) throws Exception {
    int b2;
    int b = b2 = 0;
    int state = 0;
    int count = 0;
    byte[] cache = new byte[128];

    for (int i = 0; i < length; ++i) {
      int s = offset + i;
      b2 = buf[s] & 0xFF;
      if (state != 0) {
        b = buf[s - 1] & 0xFF;
      }

      // State 0 starts afresh, 1 holds one pending byte, 2 holds literals in cache plus the
      // previous byte pending, and 3 counts a run of the previous byte.
      switch (state) {
        case 0:
          count = 0;
          state = 1;
          break;

        case 1:
          if (b2 != b) {
            cache[0] = (byte) b;
            count = 1;
            state = 2;
          } else {
            count = 2;
            state = 3;
          }
          break;

        case 2:
          if (b2 != b) {
            cache[count] = (byte) b;
            ++count;
            if (count == 128) {
              this.writeLiteral(cache, count);
              count = 0;
              state = 1;
            }
          } else {
            // A repeat closes the literal block without the pending byte, which then opens a run
            // of 2 with the current one.
            this.writeLiteral(cache, count);
            state = 3;
            count = 2;
          }
          break;

        case 3:
          if (b2 != b) {
            this.writeRun(b, count);
            count = 0;
            state = 1;
          } else {
            ++count;
            if (count == 128) {
              this.writeRun(b2, count);
              state = count = 0;
            }
          }
          break;

        default:
          throw new IllegalStateException("Unknown RLE state.");
      }
    }
    switch (state) {
      default:
        throw new IllegalStateException("Unknown RLE state.");

      case 0:
        // the last run was already written
        break;

      case 3:
        this.writeRun(b2, count);
        break;

      // The last byte is still pending; for example, A A A B ends as 254 A, then 0 B, then 128.
      case 1:
      case 2:
        cache[count] = (byte) b2;
        ++count;
        this.writeLiteral(cache, count);
        break;
    }
    // 128 marks the end of data.
    super.getDelegate().writeByte((byte) 128);
  }
}
