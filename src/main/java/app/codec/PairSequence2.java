/*
 * Holds a sequence of one or two elements: a required Version and an optional second object.
 * fromObject and fromTagged parse such sequences, and getObject rebuilds one, leaving out the
 * second element when it is null.
 */
package app.codec;

public final class PairSequence2 extends AbstractAsn1Object {
    private Version first;
    private HasPdfObject second;

    public PairSequence2(Version first) {
        this.first = first;
    }

    /**
     * An existing instance is returned unchanged and null yields null. Anything else is read as a
     * sequence and checked by the private constructor.
     */
    public static PairSequence2 fromObject(Object obj) {
        if (obj instanceof PairSequence2) {
            return (PairSequence2) obj;
        }
        if (obj != null) {
            return new PairSequence2(Asn1Sequence.fromObject(obj));
        }
        return null;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList vector = new ItemList();
        vector.addItem(this.first);
        if (this.second != null) {
            vector.addItem(this.second);
        }
        return new LengthCachingSequence(vector);
    }

    public static PairSequence2 fromTagged(Asn1TaggedObject taggedObject) {
        return fromObject(Asn1Sequence.fromTagged(taggedObject, true));
    }

    public final Version getFirst() {
        return this.first;
    }

    public PairSequence2(Version id, HasPdfObject subSequence) {
        this.first = id;
        this.second = subSequence;
    }

    private PairSequence2(Asn1Sequence seq) {
        // Only sizes 1 and 2 are accepted; an empty sequence or a three-element sequence throws.
        if (seq.size() <= 0 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        this.first = Version.fromObject(seq.getObjectAt(0));
        if (seq.size() == 2) {
            this.second = seq.getObjectAt(1);
        } else {
            this.second = null;
        }
    }

    public final HasPdfObject getSecond() {
        return this.second;
    }
}
