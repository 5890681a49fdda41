/*
 * Adds, doubles and negates Jacobian points whose single Z coordinate sits in zs[0]; each result
 * is a new point with the same curve and compression flag. add handles infinity and identical
 * references first. It then scales both points to a common Z and falls back to twice when the
 * scaled points coincide. twice picks a cheaper slope formula when the curve's a is −3.
 */
package app.codec;

/**
 * A point of a prime-field curve y² = x³ + ax + b in Jacobian coordinates (X, Y, Z), standing for
 * the affine point (X/Z², Y/Z³), computed through the field-element operations so that it serves
 * a curve of any size (P-384 here).
 */
public final class PrimePoint extends CurvePointBase.ECPointBase {
    public PrimePoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    public PrimePoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = withCompression;
    }

    private PrimePoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.compressed = withCompression;
    }

    @Override
    public CurvePointBase add(CurvePointBase b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // Equal but distinct points reach twice later through the h check.
        if (this == b) {
            return twice();
        }
        FieldElement x1 = x;
        FieldElement y1 = y;
        FieldElement z1 = zs[0];
        FieldElement x2 = b.getRawXCoord();
        FieldElement y2 = b.getRawYCoord();
        FieldElement z2 = b.getZCoord(0);

        boolean z1IsOne = z1.isOne();
        // Scaling by Z1 gives u2 = X2·Z1² and s2 = Y2·Z1³; when Z1 is one, both stay unscaled.
        FieldElement u2 = x2;
        FieldElement s2 = y2;
        if (!z1IsOne) {
            FieldElement z1Squared = z1.square();
            u2 = z1Squared.multiply(x2);
            s2 = z1Squared.multiply(z1).multiply(y2);
        }
        boolean z2IsOne = z2.isOne();
        // Likewise u1 = X1·Z2² and s1 = Y1·Z2³, so u1 with u2 and s1 with s2 become directly
        // comparable.
        FieldElement u1 = x1;
        FieldElement s1 = y1;
        if (!z2IsOne) {
            FieldElement z2Squared = z2.square();
            u1 = z2Squared.multiply(x1);
            s1 = z2Squared.multiply(z2).multiply(y1);
        }
        FieldElement h = u1.subtract(u2);
        FieldElement r = s1.subtract(s2);
        // Same x: the same point doubles, opposite points sum to infinity.
        if (h.isZero()) {
            return r.isZero() ? twice() : curve.getInfinity();
        }
        // With g = h³ and v = h²·u1, X3 = r² + g − 2v; Y3 is formed from (v − X3), r, g and s1
        // through multiplyMinusProduct.
        FieldElement hSquared = h.square();
        FieldElement g = hSquared.multiply(h);
        FieldElement v = hSquared.multiply(u1);
        FieldElement x3 = r.square().add(g).subtract(v.add(v));
        FieldElement y3 = v.subtract(x3).multiplyMinusProduct(r, g, s1);
        // Z3 = h·Z1·Z2, skipping each factor that is one.
        FieldElement z3 = h;
        if (!z1IsOne) {
            z3 = z3.multiply(z1);
        }
        if (!z2IsOne) {
            z3 = z3.multiply(z2);
        }
        return new PrimePoint(curve, x3, y3, new FieldElement[] {z3}, compressed);
    }

    @Override
    public CurvePointBase twice() {
        if (isInfinity()) {
            return this;
        }
        FieldElement y1 = y;
        // A zero y has a vertical tangent, so the double is infinity.
        if (y1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement x1 = x;
        FieldElement z1 = zs[0];
        boolean z1IsOne = z1.isOne();
        FieldElement y1Squared = y1.square();
        FieldElement t = y1Squared.square();
        FieldElement a4 = curve.getA();
        FieldElement m;
        // For a = −3, 3(X − Z²)(X + Z²) equals the general slope 3X² + aZ⁴ at one squaring less;
        // with Z = 1 both give 3X² − 3.
        if (a4.negate().toBigInteger().equals(CoordinateSystem.THREE)) {
            // a = −3: 3(X − Z²)(X + Z²)
            FieldElement z1Squared = z1IsOne ? z1 : z1.square();
            FieldElement p = x1.add(z1Squared).multiply(x1.subtract(z1Squared));
            m = p.add(p).add(p);
        } else {
            FieldElement x1Squared = x1.square();
            m = x1Squared.add(x1Squared).add(x1Squared);
            // In the general slope 3X² + aZ⁴, a Z of one makes Z⁴ one, so a is added as is; a zero
            // a drops the term.
            if (z1IsOne) {
                m = m.add(a4);
            } else if (!a4.isZero()) {
                m = m.add(z1.square().square().multiply(a4));
            }
        }
        // S = 4·X·Y² and t8 = 8·Y⁴ are built by repeated doubling.
        FieldElement s = y1Squared.multiply(x1);
        s = s.add(s);
        s = s.add(s);
        FieldElement t8 = t.add(t);
        t8 = t8.add(t8);
        t8 = t8.add(t8);
        // X3 = M² − 2S, Y3 = M(S − X3) − 8Y⁴ and Z3 = 2·Y·Z.
        FieldElement x3 = m.square().subtract(s.add(s));
        FieldElement y3 = s.subtract(x3).multiply(m).subtract(t8);
        FieldElement z3 = y1.add(y1);
        if (!z1IsOne) {
            z3 = z3.multiply(z1);
        }
        return new PrimePoint(curve, x3, y3, new FieldElement[] {z3}, compressed);
    }

    @Override
    public CurvePointBase negate() {
        if (isInfinity()) {
            return this;
        }
        // Keeping X and the zs array and negating only Y gives −P in Jacobian form.
        return new PrimePoint(curve, x, y.negate(), zs, compressed);
    }
}
