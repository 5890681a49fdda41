/*
 * Holds an algorithm Version and its parameters read from a two-element ASN.1 sequence.
 * getInstance2 passes an existing instance through, rejects null, and otherwise converts the
 * argument with Asn1Sequence.getInstance before the constructor reads elements 0 and 1.
 */
package app.codec;

public final class AlgorithmPair2 extends AbstractAsn1Object {
    private Version algorithm;
    private HasPdfObject parameters;

    public static AlgorithmPair2 getInstance2(Object obj) {
        if (obj instanceof AlgorithmPair2) {
            return (AlgorithmPair2)obj;
        }

        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }

        return new AlgorithmPair2(Asn1Sequence.getInstance(obj));
    }

    /**
     * Element 0 must be a Version, or the cast fails. Element 1 is kept as the
     * parameters.
     */
    private AlgorithmPair2(Asn1Sequence seq) {
        this.algorithm = (Version)seq.getObjectAt(0);
        this.parameters = seq.getObjectAt(1);
    }

    @Override
    public final Asn1Object getObject() {
        ItemList v = new ItemList();

        v.add(this.algorithm);
        // Parameters go second to mirror the constructor's element order, so re-parsing this
        // output gives back the same fields.
        v.add(this.parameters);

        return new DerSequence(v);
    }

    public final Version getAlgorithm() {
        return this.algorithm;
    }

    public final HasPdfObject getParameters() {
        return this.parameters;
    }
}
