/*
 * Implements point addition, doubling and negation for points in Jacobian projective coordinates
 * over the secp256k1 prime field. x and y are the stored X and Y, and zs[0] is Z. Arithmetic runs
 * on 8-int arrays through the field helpers and reuses scratch arrays in place. Each result is
 * built with the private constructor that carries the new Z. Infinity inputs and the same instance
 * are handled before the general formulas.
 */
package app.codec;

public final class EcPoint3 extends CurvePointBase.ECPointBase {
    @Override
    public final CurvePointBase add(CurvePointBase point) {
        if (isInfinity()) {
            return point;
        } else if (point.isInfinity()) {
            return this;
        } else if (this == point) {
            return twice();
        } else {
            ECCurve curve = getCurve();
            Secp256k1FieldElement x1 = (Secp256k1FieldElement) this.x;
            Secp256k1FieldElement y1 = (Secp256k1FieldElement) this.y;
            Secp256k1FieldElement x2 = (Secp256k1FieldElement) point.getRawXCoord();
            Secp256k1FieldElement y2 = (Secp256k1FieldElement) point.getRawYCoord();
            Secp256k1FieldElement z1 = (Secp256k1FieldElement) this.zs[0];
            Secp256k1FieldElement z2 = (Secp256k1FieldElement) point.getZCoord(0);
            int[] xy1 = new int[16];
            int[] u1 = new int[8];
            int[] v1 = new int[8];
            int[] s1 = new int[8];
            boolean z1IsOne = z1.isOne();
            int[] u2;
            int[] s2;

            // When Z1 is one, X2·Z1² and Y2·Z1³ equal x2 and y2, so their arrays are used directly
            // and the multiplications are skipped.
            if (z1IsOne) {
                u2 = x2.value;
                s2 = y2.value;
            } else {
                // v1 goes from Z1² to Z1³ to Y2·Z1³, while u1 gets X2·Z1².
                Secp256k1Field.square(z1.value, v1);
                Secp256k1Field.multiply(v1, x2.value, u1);
                Secp256k1Field.multiply(v1, z1.value, v1);
                Secp256k1Field.multiply(v1, y2.value, v1);
                u2 = u1;
                s2 = v1;
            }

            boolean z2IsOne = z2.isOne();
            int[] u2Prime;
            int[] s1Prime;

            if (z2IsOne) {
                u2Prime = x1.value;
                s1Prime = y1.value;
            } else {
                // Mirrors the block above: xy1 gets X1·Z2², and s1 ends as Y1·Z2³.
                Secp256k1Field.square(z2.value, s1);
                Secp256k1Field.multiply(s1, x1.value, xy1);
                Secp256k1Field.multiply(s1, z2.value, s1);
                Secp256k1Field.multiply(s1, y1.value, s1);
                u2Prime = xy1;
                s1Prime = s1;
            }

            int[] r = new int[8];
            // r becomes H = X1·Z2² − X2·Z1², and u1 is reused for R = Y1·Z2³ − Y2·Z1³.
            Secp256k1Field.subtract(u2Prime, u2, r);
            Secp256k1Field.subtract(s1Prime, s2, u1);

            // A zero H means both points share an affine x. If R is also zero they are the same
            // point, so doubling is used; otherwise they are negatives and sum to infinity.
            if (BigIntUtil.isZero(r)) {
                if (BigIntUtil.isZero(u1)) {
                    return twice();
                }

                return curve.getInfinity();
            } else {
                // v1 = H² and w = H³; then v1 becomes V = H²·X1·Z2², and w is negated so the next
                // steps can add it.
                Secp256k1Field.square(r, v1);
                int[] w = new int[8];
                Secp256k1Field.multiply(v1, r, w);
                Secp256k1Field.multiply(v1, u2Prime, v1);
                Secp256k1Field.negate(w, w);
                // S1·(−H³) stays unreduced in the 16-int xy1, so Y3 needs only one reduction at
                // the end.
                BigIntUtil.multiplyWide(s1Prime, w, xy1);
                // w becomes 2V − H³, with the carry out of the addition folded back by addSmall.
                Secp256k1Field.addSmall(BigIntUtil.addWithCarryInto(v1, v1, w), w);
                Secp256k1FieldElement z3 = new Secp256k1FieldElement(s1);
                // The element named z3 holds X3 = R² − 2V + H³.
                Secp256k1Field.square(u1, z3.value);
                int[] z3Val = z3.value;
                Secp256k1Field.subtract(z3Val, w, z3Val);
                Secp256k1FieldElement y3 = new Secp256k1FieldElement(w);
                // Y3 = (V − X3)·R + S1·(−H³), accumulated into the wide product before reducing.
                Secp256k1Field.subtract(v1, z3.value, y3.value);
                Secp256k1Field.multiplyAddToWide(y3.value, u1, xy1);
                Secp256k1Field.reduceWide(xy1, y3.value);
                // Z3 = H·Z1·Z2, skipping any factor that is one.
                Secp256k1FieldElement point3 = new Secp256k1FieldElement(r);

                if (!z1IsOne) {
                    int[] pointVal = point3.value;
                    Secp256k1Field.multiply(pointVal, z1.value, pointVal);
                }

                if (!z2IsOne) {
                    int[] pointVal = point3.value;
                    Secp256k1Field.multiply(pointVal, z2.value, pointVal);
                }

                FieldElement[] fieldElements = new FieldElement[]{point3};
                return new EcPoint3(curve, z3, y3, fieldElements, this.compressed);
            }
        }
    }

    @Override
    public final CurvePointBase negate() {
        // Only Y is negated; the x element and the zs array are shared with this point.
        if (isInfinity()) {
            return this;
        } else {
            ECCurve curve = this.curve;
            return new EcPoint3(curve, this.x, this.y.negate(), this.zs, this.compressed);
        }
    }

    @Override
    public final CurvePointBase twice() {
        if (isInfinity()) {
            return this;
        } else {
            ECCurve curve = getCurve();
            Secp256k1FieldElement yElement = (Secp256k1FieldElement) this.y;

            // A zero Y gives a vertical tangent, so the double is infinity.
            if (yElement.isZero()) {
                return curve.getInfinity();
            } else {
                Secp256k1FieldElement xElement = (Secp256k1FieldElement) this.x;
                Secp256k1FieldElement zElement = (Secp256k1FieldElement) this.zs[0];
                int[] y2 = new int[8];
                Secp256k1Field.square(yElement.value, y2);
                int[] s16xy4 = new int[8];
                Secp256k1Field.square(y2, s16xy4);
                int[] m = new int[8];
                Secp256k1Field.square(xElement.value, m);
                // m becomes 3X²; the slope has no Z⁴ term.
                Secp256k1Field.addSmall(BigIntUtil.addWithCarryInto(m, m, m), m);
                // s shares y2's array, so Y² is overwritten by X·Y² and then shifted to S =
                // 4·X·Y². Y⁴ was already taken from it.
                int[] s = y2;
                Secp256k1Field.multiply(y2, xElement.value, s);
                Secp256k1Field.addSmall(BigNatMath.shiftLeftByTwo(8, s, 0), s);
                int[] y4x8 = new int[8];
                // y4x8 = 8·Y⁴, from a three-bit shift of Y⁴.
                Secp256k1Field.addSmall(BigNatMath.shiftLeftByThree(8, s16xy4, 0, y4x8), y4x8);
                Secp256k1FieldElement x3 = new Secp256k1FieldElement(s16xy4);
                // X3 = M² − 2S.
                Secp256k1Field.square(m, x3.value);
                int[] x3Value = x3.value;
                Secp256k1Field.subtract(x3Value, s, x3Value);
                Secp256k1Field.subtract(x3.value, s, x3.value);
                Secp256k1FieldElement y3 = new Secp256k1FieldElement(s);
                // Y3 = M·(S − X3) − 8Y⁴.
                Secp256k1Field.subtract(s, x3.value, y3.value);
                int[] y3Value = y3.value;
                Secp256k1Field.multiply(y3.value, m, y3Value);
                int[] y3ValueAgain = y3.value;
                Secp256k1Field.subtract(y3.value, y4x8, y3ValueAgain);
                Secp256k1FieldElement point3 = new Secp256k1FieldElement(m);
                // Z3 = 2·Y·Z.
                Secp256k1Field.twice(yElement.value, point3.value);

                if (!zElement.isOne()) {
                    int[] pointValue = point3.value;
                    Secp256k1Field.multiply(point3.value, zElement.value, pointValue);
                }

                FieldElement[] fieldElements = new FieldElement[]{point3};
                return new EcPoint3(curve, x3, y3, fieldElements, this.compressed);
            }
        }
    }

    public EcPoint3(ECCurve curve) {
        this(curve, null, null, false);
    }

    public EcPoint3(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        // Either both coordinates are null or both are set; a mix is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }

    /**
     * Used by the arithmetic to carry the computed Z coordinates.
     */
    private EcPoint3(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }
}
