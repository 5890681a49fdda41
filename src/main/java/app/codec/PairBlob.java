/*
 * Holds an ASN.1 pair of an algorithm element and an octet-string payload. Parsing reads sequence
 * element 0 as the algorithm and element 1 as the octets. getObject re-encodes them as a DER
 * sequence in that same order. The payload passes through ArrayUtils5.cloneBytes on the public
 * constructor and on the getter.
 */
package app.codec;

public final class PairBlob
        extends AbstractAsn1Object {
    PairSequence2 algorithm;
    byte[] payload;

    private PairBlob(Asn1Sequence seq) {
        // Only indexes 0 and 1 are read, so any further sequence elements are dropped.
        this.algorithm = PairSequence2.fromObject(seq.getObjectAt(0));
        Asn1OctetString derOctetString = Asn1OctetString.getInstance(seq.getObjectAt(1));
        this.payload = derOctetString.getOctets();
    }

    public static PairBlob from(Object o) {
        if (o instanceof PairBlob) {
            return (PairBlob) o;
        }
        if (o != null) {
            return new PairBlob(Asn1Sequence.fromObject(o));
        }
        return null;
    }

    @Override
    public final Asn1Object getObject() {
        final ItemList v = new ItemList();
        v.addItem(this.algorithm);
        // This item order must match the indexes the parsing constructor reads, or a round trip
        // would swap the fields.
        v.addItem(new DerOctetString2(this.payload));
        return new DerSequence(v);
    }

    public final PairSequence2 getAlgorithm() {
        return this.algorithm;
    }

    public final byte[] getPayload() {
        return ArrayUtils5.cloneBytes(this.payload);
    }

    public PairBlob(final PairSequence2 algorithm, final byte[] payload) {
        this.algorithm = algorithm;
        this.payload = ArrayUtils5.cloneBytes(payload);
    }
}
