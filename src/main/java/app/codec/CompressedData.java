/*
 * Wraps digest bytes for use as a hash key, with equality and hash code taken from the array's
 * contents rather than its identity. The constructor keeps the array as given, so changing it
 * afterwards changes the key's hash.
 */
package app.codec;

import java.util.Arrays;

/**
 * A digest of some data, as {@link FlateEncoder#create} makes it; its hash code is that of the
 * digest's bytes, so equal data hash alike.
 */
public final class CompressedData {
    private final byte[] bytes;

    public CompressedData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompressedData && Arrays.equals(bytes, ((CompressedData) o).bytes);
    }
}
