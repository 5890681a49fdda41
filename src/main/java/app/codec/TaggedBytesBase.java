/*
 * Stores a bit string's bytes together with its unused-bit count and checks that they fit each
 * other at construction. Equality and hashing use both values.
 */
package app.codec;

/**
 * ASN.1 BIT STRING base: the data bytes and the count of unused bits in the last byte (0-7).
 */
public abstract class TaggedBytesBase extends Asn1Object {
    final byte[] data;
    private final int padBits;

    protected TaggedBytesBase(byte[] data, int padBits) {
        // Example: padBits 8 or -1 throws, and so does empty data with padBits 3; empty data with
        // padBits 0 passes.
        if (padBits < 0 || padBits > 7 || (data.length == 0 && padBits != 0)) {
            throw new IllegalArgumentException("pad bits must be in 0..7, and 0 for no data");
        }
        this.data = ArrayUtils5.cloneBytes(data);
        this.padBits = padBits;
    }

    public final int getPadBits() {
        return padBits;
    }

    /** The data bytes; the unused bits of the last byte are as given. */
    public final byte[] getBytes() {
        return ArrayUtils5.cloneBytes(data);
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        if (!(o instanceof TaggedBytesBase)) {
            return false;
        }
        TaggedBytesBase other = (TaggedBytesBase) o;
        return padBits == other.padBits && ArrayUtils5.byteArrayEquals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Equal objects share padBits and byte contents, so they hash alike.
        return padBits ^ ArrayUtils5.byteArrayHash(data);
    }
}
