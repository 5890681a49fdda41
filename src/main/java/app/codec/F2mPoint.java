/*
 * Implements addition, doubling and negation for a binary-field curve point that stores x, a
 * lambda value in y, and one z coordinate in zs[0]. add and twice work projectively and skip
 * multiplications when a z equals one. They return the other operand, infinity or a doubled point
 * for infinite, opposite or equal inputs. getYCoord converts the stored lambda back to an affine
 * y. A point whose x is zero is handled separately in all four operations.
 */
package app.codec;

/**
 * Point on a binary-field elliptic curve, kept in lambda-projective coordinates.
 */
public final class F2mPoint
        extends CurvePointBase.AbstractPointWithCoords
{
    /**
     * @param curve    base curve
     */
    public F2mPoint(ECCurve curve)
    {
        // Both coordinates null passes the both-or-neither check in the main constructor.
        this(curve, null, null, false);
    }

    /**
     * @param curve base curve
     * @param x x point
     * @param y y point
     */
    public F2mPoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);

        if ((x == null) != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = withCompression;
    }

    /**
     * Used for computed results, which carry their z coordinate explicitly.
     */
    private F2mPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);

        this.compressed = withCompression;
    }

    @Override
    public final CurvePointBase add(CurvePointBase b)
    {
        if (isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }

        ECCurve curve = getCurve();

        FieldElement x1 = this.x;
        FieldElement x2 = b.getRawXCoord();
        // With both x zero the result is infinity; otherwise the operands are swapped so the x2 ==
        // 0 branch below handles this point.
        if (x1.isZero())
        {
            if (x2.isZero())
            {
                return curve.getInfinity();
            }

            return b.add(this);
        }

        FieldElement y1 = this.y;
        FieldElement y2 = b.getRawYCoord();

        FieldElement Z1 = this.zs[0];
        FieldElement Z2 = b.getZCoord(0);

        // U2 and S2 bring b's x and lambda to this point's denominator by multiplying with Z1;
        // when Z1 is one they are used as is.
        boolean Z1IsOne = Z1.isOne();
        FieldElement U2, S2;
        if (Z1IsOne)
        {
            U2 = x2;
            S2 = y2;
        }
        else
        {
            U2 = x2.multiply(Z1);
            S2 = y2.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U1, S1;
        if (Z2IsOne)
        {
            U1 = x1;
            S1 = y1;
        }
        else
        {
            U1 = x1.multiply(Z2);
            S1 = y1.multiply(Z2);
        }

        // Field addition here is its own inverse, so B is zero exactly when the scaled x values
        // match. A zero too means the points are equal (doubling); otherwise they are opposite
        // (infinity).
        FieldElement A = S1.add(S2);
        FieldElement B = U1.add(U2);

        if (B.isZero())
        {
            if (A.isZero())
            {
                return twice();
            }

            return curve.getInfinity();
        }

        FieldElement X3;
        FieldElement Y3;
        FieldElement Z3;

        if (x2.isZero())
        {
            // b has x == 0: add in affine form using the normalized coordinates of this point
            CurvePointBase normalized = normalize();
            FieldElement affineX = normalized.getXCoord();
            FieldElement affineY = normalized.getAffineYCoord();
            FieldElement lambda = affineY.add(y2).divide(affineX);

            X3 = lambda.square().add(lambda).add(affineX);

            if (X3.isZero())
            {
                return new F2mPoint(curve, X3, curve.getB(), compressed);
            }

            Y3 = lambda.multiply(affineX.add(X3)).add(X3).add(affineY).divide(X3).add(X3);
            // The affine result carries z equal to one.
            Z3 = curve.fromBigInteger(CoordinateSystem.ONE);
        }
        else
        {
            // B is squared because only B squared feeds ABZ2 below.
            B = B.square();

            FieldElement AU1 = A.multiply(U1);
            FieldElement AU2 = A.multiply(U2);
            X3 = AU1.multiply(AU2);

            if (X3.isZero())
            {
                return new F2mPoint(curve, X3, curve.getB(), compressed);
            }

            FieldElement ABZ2 = A.multiply(B);
            if (!Z2IsOne)
            {
                ABZ2 = ABZ2.multiply(Z2);
            }

            Y3 = AU2.add(B).squarePlusProduct(ABZ2, y1.add(Z1));

            // Z3 is A * B^2 * Z2 * Z1, dropping each factor that equals one.
            if (Z1IsOne)
            {
                Z3 = ABZ2;
            }
            else
            {
                Z3 = ABZ2.multiply(Z1);
            }
        }

        return new F2mPoint(curve, X3, Y3, new FieldElement[]{ Z3 }, compressed);
    }

    @Override
    public final CurvePointBase negate()
    {
        if (isInfinity())
        {
            return this;
        }

        FieldElement x1 = this.x;
        if (x1.isZero())
        {
            return this;
        }

        // additive inverse: lambda becomes lambda + z
        FieldElement y1 = this.y;
        FieldElement Z1 = this.zs[0];

        // Only lambda changes; x and z are reused unchanged.
        return new F2mPoint(this.curve, x1, y1.add(Z1), new FieldElement[]{ Z1 }, compressed);
    }

    @Override
    public final FieldElement getYCoord()
    {
        FieldElement X = this.x;
        FieldElement L = this.y;
        // Infinity and x zero have no lambda to convert, so the raw stored value is returned.
        if (isInfinity() || X.isZero())
        {
            return L;
        }

        // y holds lambda; the affine y is (lambda + x) * x, divided by z when z is not one
        FieldElement Y = L.add(X).multiply(X);

        FieldElement Z = this.zs[0];
        return !Z.isOne() ? Y.divide(Z) : Y;
    }

    @Override
    public final CurvePointBase twice()
    {
        if (isInfinity())
        {
            return this;
        }

        ECCurve curve = getCurve();

        FieldElement X1 = this.x;
        if (X1.isZero())
        {
            // A point with X == 0 is it's own additive inverse
            return curve.getInfinity();
        }

        FieldElement Y1     = this.y;
        FieldElement Z1     = this.zs[0];

        // When Z1 is one its square is also one, so Z1 serves as Z1Sq without squaring.
        boolean Z1IsOne = Z1.isOne();
        FieldElement Z1Sq;
        if (Z1IsOne)
        {
            Z1Sq = Z1;
        }
        else
        {
            Z1Sq = Z1.square();
        }

        FieldElement T;
        if (Z1IsOne)
        {
            // Both branches give Y1^2 + Y1*Z1; with Z1 equal to one that is Y1^2 + Y1.
            T = Y1.square().add(Y1);
        }
        else
        {
            T = Y1.add(Z1);
            T = T.multiply(Y1);
        }
        // A zero T makes the new x zero, so the result is built with the curve's b as its second
        // coordinate.
        if (T.isZero())
        {
            return new F2mPoint(curve, T, curve.getB(), compressed);
        }

        // The doubled x is T squared.
        FieldElement L1     = T.square();

        FieldElement Z3;
        if (Z1IsOne)
        {
            Z3 = T;
        }
        else
        {
            Z3 = T.multiply(Z1Sq);
        }

        FieldElement xSqPlusZ1Sq = Y1.add(X1).square();
        FieldElement L2;
        if (Z1IsOne)
        {
            L2 = Z1;
        }
        else
        {
            L2 = Z1Sq.square();
        }
        // L3 = ((Y1+X1)^2 + T + Z1^2) * (Y1+X1)^2 + Z1^4 + T^2 + Z3, with L2 standing for Z1^4.
        FieldElement L3 = xSqPlusZ1Sq.add(T).add(Z1Sq).multiply(xSqPlusZ1Sq).add(L2).add(L1).add(Z3);

        FieldElement X3 = L1;

        return new F2mPoint(curve, X3, L3, new FieldElement[]{ Z3 }, compressed);
    }
}
