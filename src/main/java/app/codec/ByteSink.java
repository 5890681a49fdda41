/*
 * Writes bytes either into its own memory buffer or, when built over a ByteWriter, through that
 * writer, chosen on each call by whether target is null. writeBytes, writeUInt8, writeInt16 and
 * writeOffsets all go through writeByte, so every value reaches the same destination. Multi-byte
 * values go out most significant byte first.
 */
package app.codec;

/**
 * Memory stream that also writes the CFF index fields (8-bit, 16-bit and offSize-wide offsets,
 * big-endian). Made over a ByteWriter, it writes straight through to that writer's stream.
 */
public class ByteSink extends MemoryStream {
    /**
     * Null for the two buffer-backed constructors; otherwise every byte goes to it instead of the
     * inherited buffer.
     */
    private final ByteWriter target;

    public ByteSink() {
        target = null;
    }

    public ByteSink(byte[] data) {
        super(data);
        target = null;
    }

    public ByteSink(ByteWriter target) {
        this.target = target;
    }

    @Override
    public void writeByte(byte value) {
        if (target == null) {
            super.writeByte(value);
        } else {
            // ByteWriter.writeByte declares Exception, which this override cannot throw; unchecked
            // exceptions pass unchanged and checked ones are wrapped in IllegalStateException.
            try {
                target.writeByte(value);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void writeBytes(byte[] source, int offset, int count) {
        if (target == null) {
            super.writeBytes(source, offset, count);
            return;
        }
        // Goes through writeByte so that each byte gets the same exception wrapping as a single
        // write.
        for (int i = 0; i < count; i++) {
            writeByte(source[offset + i]);
        }
    }

    public void writeUInt8(short value) {
        writeByte((byte) value);
    }

    public void writeInt16(short value) {
        writeByte((byte) (value >> 8));
        writeByte((byte) value);
    }

    /**
     * Each offset as offSize bytes, most significant first.
     */
    public void writeOffsets(int[] offsets, short offSize) {
        for (int offset : offsets) {
            // Example: offSize 3 and offset 0x012345 give shifts 16, 8 and 0, and the bytes 01 23
            // 45; bits above offSize bytes are dropped.
            for (int shift = (offSize - 1) * 8; shift >= 0; shift -= 8) {
                writeByte((byte) (offset >> shift));
            }
        }
    }
}
