/*
 * Writes TIFF data through the parent writer in a chosen byte order. Position and seek let a
 * caller reserve space, write elsewhere and come back to patch it. writeValue turns a directory
 * entry's payload into bytes according to its field type.
 */
package app.codec;

import java.nio.ByteOrder;

/**
 * The output of a TIFF writer: values in the file's byte order, with the position to seek back
 * and patch directory entries.
 */
public class IfdOutput extends EndianDataWriter {
    public IfdOutput(ByteOrder order, DataStream output) throws Exception {
        super(order, output);
    }

    public final long getPosition() throws Exception {
        return output.getPosition();
    }

    public final void seek(long position) throws Exception {
        output.seekTo(position);
    }

    /** The value of a directory entry in its field type. */
    public final void writeValue(TypedData entry) throws Exception {
        Object value = entry.getPayload();
        switch (entry.getType()) {
            // Type 3 (SHORT) payloads are char arrays, one unsigned 16-bit value each.
            case 3:
                for (char c : (char[]) value) {
                    writeShort(c);
                }
                break;
            case 4:
                // Type 4 (LONG) values are held as longs so they stay unsigned; the cast keeps
                // their low 32 bits.
                for (long v : (long[]) value) {
                    writeInt((int) v);
                }
                break;
            case 5:
                // Type 5 (RATIONAL) writes a numerator, then a denominator, each as 32 bits.
                for (long[] rational : (long[][]) value) {
                    writeInt((int) rational[0]);
                    writeInt((int) rational[1]);
                }
                break;
            default:
                // Every other type is written as raw bytes. A payload that is not a byte array
                // makes the cast throw.
                byte[] bytes = (byte[]) value;
                writeRaw(bytes, 0, bytes.length);
                break;
        }
    }
}
