/*
 * Wraps an ASN.1 set whose elements are read as AlgorithmPair2 values, converting each element on
 * access rather than storing converted copies.
 */
package app.codec;

public final class ArrayValue
        extends AbstractAsn1Object {

    /**
     * Returns an existing ArrayValue unchanged and maps null to null; anything else goes through
     * Asn1Set.fromObject before wrapping.
     */
    public static ArrayValue fromObject(Object o) {
        if (o instanceof ArrayValue) return (ArrayValue) o;
        return o != null ? new ArrayValue(Asn1Set.fromObject(o)) : null;
    }

    @Override
    public final Asn1Object getObject() {
        return items;
    }

    public final boolean hasMultiple() {
        return items.size() > 1;
    }

    /**
     * An empty set yields null rather than throwing.
     */
    public final AlgorithmPair2 first() {
        if (items.size() == 0) {
            return null;
        }
        return AlgorithmPair2.getInstance2(items.getObjectAt(0));
    }

    public final AlgorithmPair2[] toArray() {
        int size = items.size();
        var result = new AlgorithmPair2[size];
        for (int i = 0; i != size; i++) result[i] = AlgorithmPair2.getInstance2(items.getObjectAt(i));
        return result;
    }

    private Asn1Set items;

    private ArrayValue(Asn1Set seq) {
        items = seq;
    }
}
