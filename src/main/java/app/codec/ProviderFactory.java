/*
 * Represents an ASN.1 BOOLEAN with two shared instances, so every factory method returns one of
 * them and equal values are the same object. getInstance accepts an existing instance or a wrapper
 * whose getObject() is one, and encode writes the DER form.
 */
package app.codec;

import java.io.IOException;

/**
 * ASN.1 BOOLEAN (tag 1): DER writes FALSE as 0x00 and TRUE as 0xFF; on reading any non-zero
 * octet is TRUE.
 */
public final class ProviderFactory extends Asn1Object {
    private static final ProviderFactory TRUE = new ProviderFactory(true);
    private static final ProviderFactory FALSE = new ProviderFactory(false);

    private final boolean value;

    private ProviderFactory(boolean value) {
        this.value = value;
    }

    public static ProviderFactory of(boolean value) {
        return value ? TRUE : FALSE;
    }

    public static ProviderFactory create(boolean value) {
        return of(value);
    }

    public static ProviderFactory getInstance(boolean value) {
        return of(value);
    }

    public static ProviderFactory getInstance(Object obj) {
        if (obj == null || obj instanceof ProviderFactory) {
            return (ProviderFactory) obj;
        }
        // A wrapper is unwrapped once; anything else, including another ASN.1 type, is rejected.
        if (obj instanceof HasPdfObject && ((HasPdfObject) obj).getObject() instanceof ProviderFactory) {
            return (ProviderFactory) ((HasPdfObject) obj).getObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public boolean isTrue() {
        return value;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    void encode(TagLengthWriter out) throws IOException {
        out.writeTaggedValue(1, new byte[] {value ? (byte) 0xff : 0});
    }

    @Override
    int encodedLength() {
        // One tag byte, one length byte and one content octet.
        return 3;
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        return o instanceof ProviderFactory && ((ProviderFactory) o).value == value;
    }

    @Override
    public int hashCode() {
        // Agrees with asn1Equals, which compares the value alone.
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return value ? "TRUE" : "FALSE";
    }
}
