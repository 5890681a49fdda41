/*
 * ASN.1 primitive byte-string value. It encodes under tag 0x15, compares and hashes by byte
 * content, and exposes its bytes as Latin-1 text through StringSource2.
 */
package app.codec;

import java.io.IOException;

public final class OctetStringValue extends Asn1Object implements StringSource2 {
    private final byte[] bytes;

    public OctetStringValue(byte[] bytes) {
        this.bytes = ArrayUtils5.cloneBytes(bytes);
    }

    @Override
    final void encode(TagLengthWriter writer) throws IOException {
        writer.writeTaggedValue(0x15, bytes);
    }

    @Override
    final boolean asn1Equals(Asn1Object other) {
        // OctetStringValue is final, so this check accepts exactly that class and rejects every
        // other ASN.1 type.
        if (!(other instanceof OctetStringValue))
            return false;
        OctetStringValue value = (OctetStringValue) other;
        return ArrayUtils5.byteArrayEquals(bytes, value.bytes);
    }

    @Override
    final boolean isConstructed() {
        return false;
    }

    @Override
    final int encodedLength() {
        // Sums the length-field size from SizeUtils.tagLength, one fixed byte and the content
        // bytes; this must stay in step with what encode writes.
        return SizeUtils.tagLength(bytes.length) + 1 + bytes.length;
    }

    @Override
    public final String getString() {
        return StringUtils2.fromLatin1(bytes);
    }

    @Override
    public final int hashCode() {
        // Hashes the same bytes that asn1Equals compares, so equal values give equal hashes.
        return ArrayUtils5.byteArrayHash(bytes);
    }
}
