/*
 * Wraps an accuracy SEQUENCE after checking its tagged fields, and hands the sequence back
 * unchanged as its ASN.1 object. getInstance is the entry point and accepts anything
 * Asn1Sequence.getInstance accepts.
 */
package app.codec;

/**
 * The accuracy of a time-stamp (RFC 3161): SEQUENCE { seconds INTEGER OPTIONAL, millis [0]
 * INTEGER OPTIONAL, micros [1] INTEGER OPTIONAL }, millis and micros within 1..999.
 */
public final class Extensions extends AbstractAsn1Object {
    private final Asn1Sequence sequence;

    private Extensions(Asn1Sequence sequence) {
        for (int i = 0; i != sequence.size(); i++) {
            Asn1Object o = sequence.getObjectAt(i).getObject();
            if (o instanceof Asn1TaggedObject) {
                Asn1TaggedObject tagged = (Asn1TaggedObject) o;
                Asn1Object base = tagged.getBaseObject();
                // A tagged field may carry an INTEGER or raw octets. Octets are read as a
                // big-endian two's-complement number, e.g. 01 F4 gives 500.
                int value = base instanceof Asn1Integer ? ((Asn1Integer) base).getValue().intValue()
                        : new java.math.BigInteger(Asn1OctetString.getInstance(base).getOctets()).intValue();
                // Tags above 1 and values outside 1..999 are rejected; the untagged seconds field
                // isn't range-checked here.
                if (tagged.getTagNo() > 1 || value < 1 || value > 999) {
                    throw new IllegalArgumentException("Invalid accuracy field [" + tagged.getTagNo() + "] " + value);
                }
            }
        }
        this.sequence = sequence;
    }

    public static Extensions getInstance(Object obj) {
        // null gives null, and an existing instance is returned as is, without checking it again.
        if (obj == null || obj instanceof Extensions) {
            return (Extensions) obj;
        }
        return new Extensions(Asn1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Object getObject() {
        return sequence;
    }
}
