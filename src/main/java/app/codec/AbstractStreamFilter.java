/*
 * Implements ASN.1 NULL, where any two instances are equal and share one hash code.
 */
package app.codec;

/**
 * ASN.1 NULL: every instance equals every other; EmptyStreamFilter.INSTANCE is the one in use.
 */
public abstract class AbstractStreamFilter extends Asn1Object {
    @Override
    final boolean asn1Equals(Asn1Object o) {
        return o instanceof AbstractStreamFilter;
    }

    @Override
    public final int hashCode() {
        // A constant hash, consistent with every instance being equal.
        return -1;
    }

    @Override
    public String toString() {
        return "NULL";
    }
}
