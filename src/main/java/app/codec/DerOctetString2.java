/*
 * Writes its byte array as a primitive value under ASN.1 tag 4, the OCTET STRING tag; the size
 * counts one tag byte, the length field and the contents.
 */
package app.codec;

import java.io.IOException;

public final class DerOctetString2 extends Asn1OctetString {

    public DerOctetString2(byte[] bytes) {
        super(bytes);
    }

    @Override
    final void encode(TagLengthWriter out) throws IOException {
        out.writeTaggedValue(4, this.contents);
    }

    @Override
    final int encodedLength() {
        return SizeUtils.tagLength(this.contents.length) + 1 + this.contents.length;
    }

    @Override
    final boolean isConstructed() {
        return false;
    }
}
