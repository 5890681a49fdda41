/*
 * Groups a curve, a scalar and a byte encoding; equals and hashCode both cover all three fields,
 * and each field may be null.
 */
package app.codec;

import java.math.BigInteger;

public final class EncodedKey implements Cloneable {
    private DistinguishedName curve;
    private BigInteger scalar;
    private byte[] encoding;

    public EncodedKey(DistinguishedName CurveDomain, BigInteger bigInteger, byte[] bArr) {
        curve = CurveDomain;
        scalar = bigInteger;
        encoding = bArr;
    }

    /**
     * Two nulls count as equal, while a null and a non-null do not.
     */
    private static boolean objectsEqual(Object obj, Object obj2) {
        return obj != null ? obj.equals(obj2) : obj2 == null;
    }

    @Override
    public final Object clone() {
        // The copy receives the same curve, scalar and byte-array references, so a change made to
        // the array through one instance shows in the other.
        return new EncodedKey(curve, scalar, encoding);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EncodedKey)) {
            return false;
        }
        EncodedKey iHandshakeFlowController = (EncodedKey) obj;
        return ArrayUtils5.byteArrayEquals(encoding, iHandshakeFlowController.encoding) && objectsEqual(scalar, iHandshakeFlowController.scalar) && objectsEqual(curve, iHandshakeFlowController.curve);
    }

    @Override
    public final int hashCode() {
        // A null scalar or null curve adds nothing to the hash, which matches equals treating two
        // nulls as equal.
        int byteArrayHash = ArrayUtils5.byteArrayHash(encoding);
        if (scalar != null) {
            byteArrayHash ^= scalar.hashCode();
        }
        DistinguishedName CurveDomain = curve;
        return CurveDomain != null ? byteArrayHash ^ CurveDomain.hashCode() : byteArrayHash;
    }
}
