package app.codec;

import java.util.Arrays;

/**
 * The 16-byte class identifier (CLSID) of a compound-file storage, kept as the bytes stored in
 * its directory entry. NONE is all zeros.
 */
public final class ClassId {
    public static final ClassId NONE = new ClassId(new byte[16]);

    private final byte[] bytes;

    public ClassId(byte[] bytes) {
        this.bytes = Arrays.copyOf(bytes, 16);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassId && Arrays.equals(bytes, ((ClassId) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
