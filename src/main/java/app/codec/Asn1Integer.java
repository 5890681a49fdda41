/*
 * Keeps the INTEGER as its content octets. It builds them from a long or BigInteger, or it checks
 * octets decoded from an encoding. The value, the encoding, equality and the hash all work from
 * those bytes.
 */
package app.codec;

import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN.1 INTEGER (tag 2): the content is the value's minimal two's-complement big-endian bytes.
 */
public final class Asn1Integer extends Asn1Object {
    private final byte[] bytes;

    public Asn1Integer(long value) {
        // toByteArray gives the minimal two's-complement form: 127 is 7f, 128 is 00 80, and -1 is
        // ff.
        this.bytes = BigInteger.valueOf(value).toByteArray();
    }

    public Asn1Integer(BigInteger value) {
        this.bytes = value.toByteArray();
    }

    /** Content octets as read from an encoding; they must be non-empty and minimal. */
    Asn1Integer(byte[] bytes) {
        if (bytes.length == 0) {
            throw new IllegalArgumentException("malformed integer: empty content");
        }
        // A leading 00 before a byte with its top bit clear, or ff before one with it set, adds
        // nothing to the value: 00 7f and ff 80 are rejected, while 00 80 is kept.
        if (bytes.length > 1 && ((bytes[0] == 0 && (bytes[1] & 0x80) == 0) || (bytes[0] == (byte) 0xff && (bytes[1] & 0x80) != 0))) {
            throw new IllegalArgumentException("malformed integer: not minimally encoded");
        }
        // Kept as a separate copy, so the caller's array is not held.
        this.bytes = ArrayUtils5.cloneBytes(bytes);
    }

    public static Asn1Integer getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Integer) {
            return (Asn1Integer) obj;
        }
        if (obj instanceof byte[]) {
            try {
                // The bytes are parsed as a whole encoding and passed through again; anything
                // other than an INTEGER ends in the final throw.
                return getInstance(Asn1Object.fromBytes((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("encoding error in getInstance: " + e.getMessage());
            }
        }
        // Accepts a wrapper only when the object it holds is an INTEGER.
        if (obj instanceof HasPdfObject && ((HasPdfObject) obj).getObject() instanceof Asn1Integer) {
            return (Asn1Integer) ((HasPdfObject) obj).getObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public static Asn1Integer toInteger(Object obj) {
        return getInstance(obj);
    }

    public BigInteger getValue() {
        // Builds a new BigInteger from the stored bytes on every call.
        return new BigInteger(bytes);
    }

    public BigInteger asBigInteger() {
        return getValue();
    }

    public BigInteger toBigInteger() {
        return getValue();
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    void encode(TagLengthWriter out) throws IOException {
        out.writeTaggedValue(2, bytes);
    }

    @Override
    int encodedLength() {
        // One tag byte, the length field, and the content. For 128 this is 1 +
        // SizeUtils.tagLength(2) + 2.
        return 1 + SizeUtils.tagLength(bytes.length) + bytes.length;
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        // Compares stored bytes, which match equal values because both construction paths yield
        // minimal bytes.
        return o instanceof Asn1Integer && ArrayUtils5.byteArrayEquals(bytes, ((Asn1Integer) o).bytes);
    }

    @Override
    public int hashCode() {
        return ArrayUtils5.byteArrayHash(bytes);
    }

    @Override
    public String toString() {
        return getValue().toString();
    }
}
