/*
 * Wraps an ASN.1 sequence of two or three items, decoding the first as GeneralNames, the second as
 * an integer and an optional third as a byte array value. getObject re-encodes them in the same
 * order. getInstance returns an existing instance unchanged, returns null for null, and otherwise
 * builds one from whatever Asn1Sequence.getInstance accepts.
 */
package app.codec;

public final class AlgorithmIdentifierSequence extends AbstractAsn1Object {
    GeneralNames algorithm;
    Asn1Integer parameters;
    ByteArrayValue optionalParameters;

    private AlgorithmIdentifierSequence(Asn1Sequence seq) {
        if (seq.size() == 2 || seq.size() == 3) {
            this.algorithm = GeneralNames.getInstance(seq.get(0));
            this.parameters = Asn1Integer.getInstance(seq.get(1));
            if (seq.size() == 3) {
                this.optionalParameters = ByteArrayValue.getInstance(seq.get(2));
            }
        } else {
            // Any other size is rejected; for example, a one-item or four-item sequence throws
            // here.
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
    }

    @Override
    public final Asn1Object getObject() {
        ItemList v = new ItemList();
        v.addItem(this.algorithm);
        v.addItem(this.parameters);
        // The third item is added only when it was present, so a decoded two-item sequence encodes
        // back as two items.
        if (this.optionalParameters != null) {
            v.addItem(this.optionalParameters);
        }

        return new LengthCachingSequence(v);
    }

    public static AlgorithmIdentifierSequence getInstance(Object obj) {
        if (obj instanceof AlgorithmIdentifierSequence) {
            return (AlgorithmIdentifierSequence) obj;
        } else {
            return obj != null ? new AlgorithmIdentifierSequence(Asn1Sequence.getInstance(obj)) : null;
        }
    }
}
