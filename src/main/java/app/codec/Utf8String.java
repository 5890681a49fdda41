/*
 * Holds the UTF-8 bytes of an ASN.1 UTF8String, decodes them on demand, writes them as a primitive
 * tag-12 value, and compares them by byte content.
 */
package app.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * ASN.1 UTF8String (tag 12).
 */
public final class Utf8String extends Asn1Object implements StringSource2 {
    private final byte[] bytes;

    /**
     * Stores the given array without copying it in this constructor.
     */
    Utf8String(byte[] bytes) {
        this.bytes = bytes;
    }

    public Utf8String(String text) {
        this.bytes = text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    void encode(TagLengthWriter out) throws IOException {
        out.writeTaggedValue(12, bytes);
    }

    @Override
    int encodedLength() {
        // One tag byte, then the size of the length field as computed by SizeUtils.tagLength, then
        // the content. For 5 content bytes this is 1 + tagLength(5) + 5.
        return 1 + SizeUtils.tagLength(bytes.length) + bytes.length;
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        // Equality and hashCode both use only the byte content, so equal values hash alike.
        return o instanceof Utf8String && ArrayUtils5.byteArrayEquals(bytes, ((Utf8String) o).bytes);
    }

    @Override
    public int hashCode() {
        return ArrayUtils5.byteArrayHash(bytes);
    }

    @Override
    public String toString() {
        return getString();
    }
}
