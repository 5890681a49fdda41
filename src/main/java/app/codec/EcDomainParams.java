/*
 * Holds elliptic-curve domain parameters by passing curve, base point, seed, order and cofactor to
 * the superclass, and keeps the given Version.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Domain parameters for ECC algorithms.
 */
public final class EcDomainParams extends ECPointValue {

    private Version curveOwner;

    public EcDomainParams(Version owner, ECCurve curve, CurvePointBase point, 
        byte[] seed, BigInteger order, BigInteger cofactor)
    {
        super(curve, point, seed, order, cofactor);
        curveOwner = owner;
    }
}
