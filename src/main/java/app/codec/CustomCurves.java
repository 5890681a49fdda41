/*
 * Maps an OID to curve parameters by an exact match on its identifier string. Each matching call
 * builds a fresh P256Curve and base point.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Named curves the JDK's curve table lacks: SM2 (GB/T 32918.5), whose arithmetic is
 * {@link P256Curve}.
 */
public final class CustomCurves {
    private static final String SM2 = "1.2.156.10197.1.301";

    private CustomCurves() {
    }

    /**
     * Null for any other OID.
     */
    public static EcCurveParams getByOid(Version oid) {
        if (!SM2.equals(oid.getIdentifier())) {
            return null;
        }
        ECCurve curve = new P256Curve();
        // The base point goes through curve.validatePoint, and order and cofactor are read from
        // the curve's fields.
        CurvePointBase g = curve.validatePoint(
                new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
                new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16));
        return new EcCurveParams(curve, g, null, curve.order, curve.cofactor);
    }
}
