/*
 * Value object that bundles a curve, a normalized point, two BigInteger coordinates and encoded
 * bytes, with equality and hashing over every field except the encoded bytes.
 */
package app.codec;

import java.math.BigInteger;

public class ECPointValue implements CoordinateSystem {
    private ECCurve curve;
    private CurvePointBase xField;
    private BigInteger xValue;
    private BigInteger yValue;
    private byte[] encoded;

    public ECPointValue(ECCurve curve, CurvePointBase point, byte[] encoded, BigInteger x, BigInteger y) {
        this.curve = curve;
        // The point is normalized once here, so equals and hashCode compare its normalized fields;
        // a null point throws NullPointerException.
        this.xField = point.normalize();
        this.xValue = x;
        this.yValue = y;
        this.encoded = encoded;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ECPointValue) {
                ECPointValue value = (ECPointValue) other;
                if (curve.equalsCurve(value.curve) && xField.equals(value.xField) && xValue.equals(value.xValue) && yValue.equals(value.yValue)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 37 and then XORing its hash, so the order of
        // the fields changes the result.
        int hash = curve.hashCode();
        hash *= 37;
        hash ^= xField.hashCode();
        hash *= 37;
        hash ^= xValue.hashCode();
        hash *= 37;
        return hash ^ yValue.hashCode();
    }
}
