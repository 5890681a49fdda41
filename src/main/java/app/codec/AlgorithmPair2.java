package app.codec;

public final class AlgorithmPair2 extends Asn1Object2 {
    private ObjectIdentifier algorithm;
    private Asn1Element parameters;

    /**
     * Returns an existing instance unchanged and rejects null. Anything else is read as a
     * sequence.
     */
    public static AlgorithmPair2 getInstance2(Object obj) {
        if (obj instanceof AlgorithmPair2) {
            return (AlgorithmPair2)obj;
        }

        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }

        return new AlgorithmPair2(Asn1Type.getInstance(obj));
    }

    /**
     * Element 0 must be an ObjectIdentifier, or the cast fails. Element 1 is kept as the
     * parameters.
     */
    private AlgorithmPair2(Asn1Type seq) {
        this.algorithm = (ObjectIdentifier)seq.getObjectAt(0);
        this.parameters = seq.getObjectAt(1);
    }

    /**
     * Re-encodes in the same order the constructor reads: algorithm, then parameters.
     */
    @Override
    public final Asn1Object getObject() {
        Asn1Input v = new Asn1Input();

        v.add(this.algorithm);
        v.add(this.parameters);

        return new SequencePrimitive(v);
    }

    public final ObjectIdentifier getAlgorithm() {
        return this.algorithm;
    }

    public final Asn1Element getParameters() {
        return this.parameters;
    }
}
