/*
 * Holds an algorithm identifier and its parameters and encodes them as a two-element DER sequence.
 * The BigInteger constructor stores one integer. The int constructors build a sequence of p plus
 * either one term or a basis of three terms, checking their order, and getInstance parses an
 * existing sequence.
 */
package app.codec;

import java.math.BigInteger;

public final class KeyParameterSequence2 extends AbstractAsn1Object implements ObjectIdentifiers {
    private Version algorithm;
    private Asn1Object parameters;

    public KeyParameterSequence2(BigInteger p) {
        this.algorithm = ObjectIdentifiers.ansiX962Signature;
        this.parameters = new Asn1Integer(p);
    }

    /**
     * Null yields null; any other object that is not an instance is read as a sequence.
     */
    public static KeyParameterSequence2 getInstance(Object obj) {
        if (obj instanceof KeyParameterSequence2) {
            return (KeyParameterSequence2) obj;
        }

        if (obj != null) {
            return new KeyParameterSequence2(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList v = new ItemList();

        v.addItem(algorithm);
        v.addItem(parameters);

        return new DerSequence(v);
    }

    public final Asn1Object getParameters() {
        return parameters;
    }

    public final Version getAlgorithm() {
        return algorithm;
    }

    public KeyParameterSequence2(int p, int r) {
        this(p, r, 0, 0);
    }

    public KeyParameterSequence2(int p, int qLen, int k, int j) {
        this.algorithm = ObjectIdentifiers.ansiX962PublicKey;

        ItemList v = new ItemList();
        v.addItem(new Asn1Integer(p));

        // k 0 selects the single-term form and needs j 0 too; otherwise qLen < k < j must hold, so
        // 3, 6, 7 passes and 3, 3, 7 throws.
        if (k == 0) {
            if (j != 0) {
                throw new IllegalArgumentException("inconsistent k values");
            }

            v.addItem(ObjectIdentifiers.ansiX962Characteristic);
            v.addItem(new Asn1Integer(qLen));
        } else {
            if (k <= qLen || j <= k) {
                throw new IllegalArgumentException("inconsistent k values");
            }

            v.addItem(ObjectIdentifiers.ansiX962Basis);

            ItemList vParams = new ItemList();

            vParams.addItem(new Asn1Integer(qLen));
            vParams.addItem(new Asn1Integer(k));
            vParams.addItem(new Asn1Integer(j));
            v.addItem(new DerSequence(vParams));
        }

        parameters = new DerSequence(v);
    }

    /**
     * Takes elements 0 and 1 without checking the sequence length.
     */
    private KeyParameterSequence2(Asn1Sequence seq) {
        this.algorithm = Version.fromObject(seq.getObjectAt(0));
        this.parameters = seq.getObjectAt(1).getObject();
    }
}
