/*
 * Wraps one tagged ASN.1 choice as a tag number plus a decoded value. getInstance decodes a tagged
 * object's content according to its tag. getObject rebuilds a tagged entry from the stored pair,
 * and toString prints the tag and a text form of the value.
 */
package app.codec;

public final class TaggedObject extends AbstractAsn1Object implements Marker5 {
    private HasPdfObject value;
    private int tagNo;

    private TaggedObject(int i, HasPdfObject hasPdfObject) {
        this.value = hasPdfObject;
        this.tagNo = i;
    }

    public static TaggedObject getInstance(Object obj) {
        TaggedObject taggedObject;

        // Null and existing TaggedObject instances take the else branch and are returned
        // unchanged, null included.
        if (obj != null && !(obj instanceof TaggedObject)) {
            if (obj instanceof Asn1TaggedObject) {
                Asn1TaggedObject asn1Tagged = (Asn1TaggedObject) obj;
                int tagNo = asn1Tagged.getTagNo();

                // Tags 0 and 5 are read as implicitly tagged sequences. Tags above 8, and objects
                // that are not Asn1TaggedObject, reach the unknown-object exception.
                switch (tagNo) {
                    case 0:
                        return new TaggedObject(tagNo, Asn1Sequence.getInstance(asn1Tagged, false));

                    // Tags 1, 2 and 6 hold IA5 text.
                    case 1:
                    case 2:
                    case 6:
                        return new TaggedObject(tagNo, Ia5Text.getInstance(asn1Tagged));

                    // Tag 3 is rejected with its own message rather than the generic one.
                    case 3:
                        throw new IllegalArgumentException("unknown tag: " + tagNo);

                    case 4:
                        return new TaggedObject(tagNo, DistinguishedName.getTagged(asn1Tagged));

                    case 5:
                        return new TaggedObject(tagNo, Asn1Sequence.getInstance(asn1Tagged, false));

                    case 7:
                        return new TaggedObject(tagNo, Asn1OctetString.fromSequence(asn1Tagged));

                    case 8:
                        return new TaggedObject(tagNo, Version.fromTagged(asn1Tagged));

                    default:
                        break;
                }
            }

            throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
        } else {
            taggedObject = (TaggedObject) obj;
        }

        return taggedObject;
    }

    @Override
    public final Asn1Object getObject() {
        // Only tag 4 passes true as the GlyphEntry flag; every other tag passes false.
        return tagNo == 4 ? new GlyphEntry(true, this.tagNo, this.value) : new GlyphEntry(false, this.tagNo, this.value);
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(tagNo);
        sb.append(": ");
        int tag = tagNo;

        // Tags 1, 2 and 6 print their IA5 string and tag 4 prints its distinguished name, so tag 2
        // holding x gives "2: x". Other tags fall back to the value's toString.
        switch (tag) {
            case 1:
            case 2:
                sb.append(Ia5Text.fromValue(value).getString());
                break;

            case 4:
                sb.append(DistinguishedName.getInstance(value).toString());
                break;

            case 6:
                sb.append(Ia5Text.fromValue(value).getString());
                break;

            default:
                sb.append(value.toString());
        }

        return sb.toString();
    }
}
