/*
 * Parses and re-encodes an ASN.1 EXTERNAL value. The constructor walks the element list once,
 * taking each optional field only when the next element has the matching type. It requires the
 * list to end with exactly one tagged object, whose tag number picks the encoding. contents
 * rebuilds the DER body from the stored fields on every call, and encode, encodedLength, equality
 * and hashing all build on it.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ASN.1 EXTERNAL (tag 8): optional direct reference (OID), indirect reference (INTEGER) and data
 * value descriptor, then the encoding as [0] single-ASN1-type, [1] octet-aligned or [2]
 * arbitrary.
 */
public final class DerObjectDecoder extends Asn1Object {
    private Version directReference;
    private Asn1Integer indirectReference;
    private Asn1Object dataValueDescriptor;
    private final int encoding;
    private final Asn1Object externalContent;

    public DerObjectDecoder(ItemList items) {
        // offset is the index of the element being examined, and each optional field that matches
        // moves it on: for [OID, tagged] it ends at 1, and for [OID, INTEGER, descriptor, tagged]
        // at 3.
        int offset = 0;
        Asn1Object o = element(items, offset);
        if (o instanceof Version) {
            directReference = (Version) o;
            o = element(items, ++offset);
        }
        if (o instanceof Asn1Integer) {
            indirectReference = (Asn1Integer) o;
            o = element(items, ++offset);
        }
        // Any element that is not a tagged object is taken as the descriptor whatever its type, so
        // the element after it has to be the tagged one.
        if (!(o instanceof Asn1TaggedObject)) {
            dataValueDescriptor = o;
            o = element(items, ++offset);
        }
        // The tagged object must be the last element: with offset 1 the list must hold exactly 2
        // items, and extra items are rejected before the type check.
        if (items.getCount() != offset + 1) {
            throw new IllegalArgumentException("input vector too large");
        }
        if (!(o instanceof Asn1TaggedObject)) {
            throw new IllegalArgumentException("No tagged object found in vector. Structure doesn't seem to be of type External");
        }
        Asn1TaggedObject tagged = (Asn1TaggedObject) o;
        // Only tags 0, 1 and 2 name an encoding; the tag number is kept as the encoding and the
        // tagged object's base object as the content.
        if (tagged.getTagNo() < 0 || tagged.getTagNo() > 2) {
            throw new IllegalArgumentException("invalid encoding value: " + tagged.getTagNo());
        }
        this.encoding = tagged.getTagNo();
        this.externalContent = tagged.getBaseObject();
    }

    /**
     * Guards each step of the walk, so a list that ends before a tagged object fails here.
     */
    private static Asn1Object element(ItemList items, int index) {
        if (items.getCount() <= index) {
            throw new IllegalArgumentException("too few objects in input vector");
        }
        return items.getItem(index).getObject();
    }

    public Version getDirectReference() {
        return directReference;
    }

    public int getEncoding() {
        return encoding;
    }

    public Asn1Object getExternalContent() {
        return externalContent;
    }

    private byte[] contents() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (directReference != null) {
            out.write(directReference.encodeWith("DER"));
        }
        if (indirectReference != null) {
            out.write(indirectReference.encodeWith("DER"));
        }
        if (dataValueDescriptor != null) {
            out.write(dataValueDescriptor.encodeWith("DER"));
        }
        // The content is wrapped again with its encoding number as the tag, mirroring the tagged
        // object the constructor read.
        out.write(new GlyphEntry(true, encoding, externalContent).encodeWith("DER"));
        return out.toByteArray();
    }

    @Override
    boolean isConstructed() {
        return true;
    }

    @Override
    void encode(TagLengthWriter out) throws IOException {
        // 0x28 is the constructed form of universal tag 8, EXTERNAL.
        out.writeTaggedValue(0x28, contents());
    }

    @Override
    int encodedLength() throws IOException {
        // One tag byte, then the bytes of the length, then the body; the body is encoded just to
        // be measured.
        int length = contents().length;
        return 1 + SizeUtils.tagLength(length) + length;
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        if (!(o instanceof DerObjectDecoder)) {
            return false;
        }
        try {
            // Equality is by DER bytes, so values built from different but equivalent inputs
            // compare equal; an encoding failure counts as unequal.
            return ArrayUtils5.byteArrayEquals(contents(), ((DerObjectDecoder) o).contents());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            // Hashes the same bytes that equality compares, so the two stay consistent; an
            // encoding failure hashes to 0.
            return ArrayUtils5.byteArrayHash(contents());
        } catch (IOException e) {
            return 0;
        }
    }
}
