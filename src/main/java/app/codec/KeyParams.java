/*
 * An ASN.1 pair made of a byte-value algorithm field and an integer parameter. It is decoded from
 * a two-element sequence and re-encoded in the same order by getObject.
 */
package app.codec;

import java.math.BigInteger;

public final class KeyParams extends AbstractAsn1Object {
    private ByteArrayValue algorithm;
    private Asn1Integer parameters;

    private KeyParams(Asn1Sequence seq) {
        // Exactly two elements are required, and the message reports the actual size.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        algorithm = ByteArrayValue.getInstance(seq.getObjectAt(0));
        parameters = Asn1Integer.getInstance(seq.getObjectAt(1));
    }

    /**
     * Returns a KeyParams unchanged, null for null, and otherwise parses a sequence from the
     * object.
     */
    public static KeyParams getInstance(Object o) {
        if (o instanceof KeyParams) {
            return (KeyParams) o;
        } else if (o != null) {
            return new KeyParams(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public final BigInteger getValue() {
        return parameters.getValue();
    }

    public final byte[] getKeyBytes() {
        return algorithm.getBytes();
    }


    @Override
    public final Asn1Object getObject() {
        // A new sequence is built on each call, algorithm first and then parameters, matching the
        // order the constructor reads.
        ItemList v = new ItemList();
        v.addItem(algorithm);
        v.addItem(parameters);
        return new LengthCachingSequence(v);
    }
}
