/*
 * Keeps its own copy of a byte array made at construction, so later changes to the caller's array
 * do not reach it.
 */
package app.codec;

public final class CopiedBytes implements Marker {
    private byte[] data;

    private CopiedBytes(byte[] bytes, int length) {
        data = new byte[length];
        System.arraycopy(bytes, 0, data, 0, length);
    }

    public final byte[] getData() {
        return data;
    }

    public CopiedBytes(byte[] bytes) {
        this(bytes, bytes.length);
    }
}
