/*
 * Implements addition, negation, doubling and y recovery for a binary-field curve point kept in
 * projective lambda form: x holds X, y holds the lambda value L and zs[0] holds Z. add scales each
 * operand by the other's Z so the two can be compared. It then sends equal points to twice,
 * returns the curve's infinity for opposite points, and works from this point's normalized affine
 * form when b has X == 0. Points with X == 0 are special throughout, and every point built here
 * carries this point's compression flag.
 */
package app.codec;

/**
 * Point on a binary-field curve whose y field holds the lambda coordinate.
 */
public final class BinaryCurvePoint4 extends CurvePointBase.AbstractPointWithCoords
{

    /**
     * Create a point without coordinates.
     * 
     * @param curve
     *            the curve to use
     */
    public BinaryCurvePoint4(ECCurve curve)
    {
        // Both coordinates being null satisfies the both-or-neither check in the main constructor.
        this(curve, null, null, false);
    }

    /**
     * Create a point from affine coordinates.
     * 
     * @param curve
     *            the curve to use
     * @param x
     *            affine x co-ordinate
     * @param y
     *            affine y co-ordinate
     * @param compressed
     *            compression flag stored with the point
     */
    public BinaryCurvePoint4(ECCurve curve, FieldElement x, FieldElement y, boolean compressed)
    {
        super(curve, x, y);

        // A point with only one of x and y set is rejected; both null or both non-null is
        // accepted.
        boolean xOK = (x != null), yOK = (y != null);
        if (xOK != yOK)
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = compressed;
    }

    /**
     * Carries a projective Z array alongside X and L and skips the null check.
     */
    private BinaryCurvePoint4(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs,
        boolean compressed)
    {
        super(curve, x, y, zs);

        this.compressed = compressed;
    }

    @Override
    public final CurvePointBase add(CurvePointBase b)
    {
        if (this.isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }

        ECCurve curve = this.getCurve();

        FieldElement X1 = x;
        FieldElement X2 = b.getRawXCoord();

        // Two X == 0 points add to infinity; otherwise the operands are swapped so that the X == 0
        // point becomes the second argument and takes the X2 == 0 branch below.
        if (X1.isZero())
        {
            if (X2.isZero())
            {
                return curve.getInfinity();
            }

            return b.add(this);
        }

        FieldElement L1 = y, Z1 = zs[0];
        FieldElement L2 = b.getRawYCoord(), Z2 = b.getZCoord(0);

        // Cross-multiplying by the other point's Z puts both X values and both L values over a
        // common denominator; a Z of one skips the multiplication.
        boolean Z1IsOne = Z1.isOne();
        FieldElement U2 = X2, S2 = L2;
        if (!Z1IsOne)
        {
            U2 = U2.multiply(Z1);
            S2 = S2.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U1 = X1, S1 = L1;
        if (!Z2IsOne)
        {
            U1 = U1.multiply(Z2);
            S1 = S1.multiply(Z2);
        }

        // Field addition is XOR, so A and B are zero exactly when the scaled L values or the
        // scaled X values are equal.
        FieldElement A = S1.add(S2);
        FieldElement B = U1.add(U2);

        if (B.isZero())
        {
            if (A.isZero())
            {
                // this == b, i.e. this must be doubled
                return this.twice();
            }

            // this == -b, i.e. the result is the point at infinity
            return curve.getInfinity();
        }

        FieldElement X3, L3, Z3;
        if (X2.isZero())
        {
            // b has x == 0: work from the normalized form of this point
            CurvePointBase p = this.normalize();
            FieldElement PX = p.getXCoord();
            FieldElement PY = p.getYCoord();

            // With XOR addition, L = (PY + L2) / PX and X3 = L^2 + L + PX + 1.
            FieldElement L = PY.add(L2).divide(PX);
            X3 = L.square().add(L).add(PX).addOne();
            // X == 0 points keep the affine y, here sqrt(b), directly in the y field (getYCoord
            // returns it unchanged), so a zero X3 is built that way instead of dividing by X3
            // below.
            if (X3.isZero())
            {
                return new BinaryCurvePoint4(curve, X3, curve.getB().sqrt(), compressed);
            }

            L3 = L.multiply(PX.add(X3)).add(X3).add(PY).divide(X3).add(X3);
            // This branch yields affine values, so Z3 is the field's one.
            Z3 = curve.fromBigInteger(CoordinateSystem.ONE);
        }
        else
        {
            // B now holds (U1 + U2)^2, so Z3 ends up as A * (U1 + U2)^2 * Z1 * Z2.
            B = B.square();

            FieldElement AU1 = A.multiply(U1);
            FieldElement AU2 = A.multiply(U2);

            X3 = AU1.multiply(AU2);
            // As above, a zero X result is returned as (0, sqrt(b)).
            if (X3.isZero())
            {
                return new BinaryCurvePoint4(curve, X3, curve.getB().sqrt(), compressed);
            }

            FieldElement ABZ2 = A.multiply(B);
            if (!Z2IsOne)
            {
                ABZ2 = ABZ2.multiply(Z2);
            }

            L3 = AU2.add(B).squarePlusProduct(ABZ2, L1.add(Z1));

            Z3 = Z1IsOne ? ABZ2 : ABZ2.multiply(Z1);
        }

        FieldElement[] zs = new FieldElement[]{ Z3 };

        return new BinaryCurvePoint4(curve, X3, L3, zs, compressed);
    }

    @Override
    public final CurvePointBase negate()
    {
        if (this.isInfinity())
        {
            return this;
        }

        // X == 0 points are returned unchanged; otherwise X and Z are kept and L is replaced by L
        // + Z.
        FieldElement X1 = x;
        if (X1.isZero())
        {
            return this;
        }

        FieldElement Y1 = y, Z1 = zs[0];
        return new BinaryCurvePoint4(this.curve, X1, Y1.add(Z1), new FieldElement[]{ Z1 },
            compressed);
    }

    @Override
    public final FieldElement getYCoord()
    {
        if (isInfinity())
        {
            return y;
        }
        FieldElement X = x;
        // For X == 0 points the y field already holds the affine y, so no conversion is done.
        if (X.isZero())
        {
            return y;
        }

        // y = (L + X) * X, divided by Z when Z is not one
        FieldElement L = y.add(X).multiply(X);

        FieldElement Z = zs[0];

        boolean Z1IsOne = Z.isOne();

        // A Z of one skips the division; for an affine point with X = 3-like value x and L = l the
        // result is simply (l + x) * x.
        return Z1IsOne ? L : L.divide(Z);
    }

    @Override
    public final CurvePointBase twice()
    {
        if (this.isInfinity())
        {
            return this;
        }

        ECCurve curve = this.getCurve();

        FieldElement X1 = x;
        if (X1.isZero())
        {
            // doubling a point with X == 0 gives the point at infinity
            return curve.getInfinity();
        }

        FieldElement L1 = y, Z1 = zs[0];
        boolean Z1IsOne = Z1.isOne();

        // t1 = L^2 + L*Z + Z^2, with each product by Z skipped when Z is one.
        FieldElement L1Z1 = Z1IsOne ? L1 : (L1.multiply(Z1));
        FieldElement Z1Sq = Z1IsOne ? Z1 : (Z1.square());
        FieldElement t1 = L1.square().add(L1Z1).add(Z1Sq);

        // A zero t1 gives a zero X, built as (0, sqrt(b)) like in add.
        if (t1.isZero())
        {
            return new BinaryCurvePoint4(curve, t1, curve.getB().sqrt(), compressed);
        }

        // The new X is t1^2 and the new Z is t1 * Z^2; t4, the new lambda, combines X*Z, t1, L*Z,
        // t2 and t3.
        FieldElement t2 = t1.square();
        FieldElement t3 = Z1IsOne ? t1 : t1.multiply(Z1Sq);
        FieldElement L1PlusZ1 = Z1IsOne ? X1 : (X1.multiply(Z1));
        FieldElement t4 = L1PlusZ1.squarePlusProduct(t1, L1Z1).add(t2).add(t3);

        FieldElement t5 = t2, Z2 = t3;

        FieldElement[] zs = new FieldElement[]{ Z2 };

        return new BinaryCurvePoint4(curve, t5, t4, zs, compressed);
    }
}
