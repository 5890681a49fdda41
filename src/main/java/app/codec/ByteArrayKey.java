/*
 * Uses a byte array plus an int offset as a hash key: two keys are equal when their offsets match
 * and their array contents compare equal, and the hash combines both. The array is held by
 * reference, so changing it after insertion changes the key.
 */
package app.codec;

public final class ByteArrayKey
{
    public ByteArrayKey(byte[] bb, int i)
    {
        this.bytes = bb; 
        this.offset = i;
    }

    private byte[] bytes;
    private int offset;

    @Override 
    public final boolean equals(Object b)
    {
        if (!(b instanceof ByteArrayKey)) {
            return false;
        }
        ByteArrayKey key = (ByteArrayKey)b;
        return key.offset == offset && ArrayUtils5.byteArrayEquals(bytes, key.bytes);
    }

    @Override 
    public final int hashCode()
    {
        return offset ^ ArrayUtils5.byteArrayHash(bytes);
    }
}
