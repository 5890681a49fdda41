/*
 * Holds an EC public point Q, normalized once at construction so getQ always returns the
 * normalized point.
 */
package app.codec;

/**
 * An EC public key: the point Q on the curve of its domain parameters.
 */
public final class EcKeyPair extends ScopedNode {
    private final CurvePointBase q;

    public EcKeyPair(CurvePointBase q, ECPointValue parameters) {
        super(false, parameters);
        this.q = q.normalize();
    }

    public final CurvePointBase getQ() {
        return q;
    }
}
