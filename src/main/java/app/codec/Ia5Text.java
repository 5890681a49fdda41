/*
 * Holds the string as raw bytes. The String constructor encodes to US-ASCII and getString decodes
 * back, while the package constructor takes the bytes as given. encode writes tag 22 with those
 * bytes, and encodedLength adds up the tag byte, the length field and the content. Equality and
 * hash go by the bytes alone. The static factories unwrap objects that carry an Ia5Text or, for an
 * implicitly tagged one, read its octets.
 */
package app.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * ASN.1 IA5String (tag 22): 7-bit ASCII text, as in e-mail addresses, DNS names and URIs.
 */
public final class Ia5Text extends Asn1Object implements StringSource2 {
    private final byte[] bytes;

    Ia5Text(byte[] bytes) {
        this.bytes = bytes;
    }

    public Ia5Text(String text) {
        // Characters outside ASCII are replaced during encoding, so they do not survive a round
        // trip.
        this.bytes = text.getBytes(StandardCharsets.US_ASCII);
    }

    /** The string an object stands for: an Ia5Text as is, any other object's Ia5Text. */
    public static Ia5Text fromValue(Object obj) {
        if (obj == null || obj instanceof Ia5Text) {
            // A null argument comes back as null instead of being rejected.
            return (Ia5Text) obj;
        }
        if (obj instanceof HasPdfObject && ((HasPdfObject) obj).getObject() instanceof Ia5Text) {
            return (Ia5Text) ((HasPdfObject) obj).getObject();
        }
        // Anything else, including a wrapper whose object is not an Ia5Text, ends here.
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /** The string held by a tagged object: the base itself, or the octets of an implicit tag. */
    public static Ia5Text getInstance(Asn1TaggedObject obj) {
        Asn1Object base = obj.getBaseObject();
        if (base instanceof Ia5Text) {
            return (Ia5Text) base;
        }
        // Under an implicit tag the base is read as an octet string, and its octets become the
        // text's bytes.
        return new Ia5Text(Asn1OctetString.getInstance(base).getOctets());
    }

    @Override
    public String getString() {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    void encode(TagLengthWriter out) throws IOException {
        out.writeTaggedValue(22, bytes);
    }

    @Override
    int encodedLength() {
        // One byte for the tag, then SizeUtils's count for the length field, then the content
        // itself.
        return 1 + SizeUtils.tagLength(bytes.length) + bytes.length;
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        return o instanceof Ia5Text && ArrayUtils5.byteArrayEquals(bytes, ((Ia5Text) o).bytes);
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
