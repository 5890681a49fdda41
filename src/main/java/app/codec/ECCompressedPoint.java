/*
 * Implements a point on a binary-field elliptic curve whose stored y is not the affine y.
 * getYCoord rebuilds the affine y as (y + x)·x, dividing by z when z is not one, and a single z
 * scales the point. add and twice work on these projective values directly and build new points,
 * while negate only replaces y by y + z. Infinity has null coordinates, and each operation gives
 * the point with x zero its own branch. Every result carries this point's compression flag.
 */
package app.codec;

public final class ECCompressedPoint extends CurvePointBase.AbstractPointWithCoords
{
    /**
     * Builds the point at infinity on curve c: both coordinates stay null, which the four-argument
     * constructor allows.
     */
    public ECCompressedPoint(ECCurve c)
    {
        this(c, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase b)
    {
        // Infinity is the identity, so either operand is returned unchanged.
        if(this.isInfinity())
        {
            return b;
        }
        else if(b.isInfinity())
        {
            return this;
        }
        else
        {
            ECCurve c = getCurve();

            FieldElement x1 = x;
            FieldElement x2 = b.getXCoord();

            // If both x values are zero, the sum is infinity, because negate returns that point
            // unchanged as its own negative. If only this x is zero, the operands swap so that the
            // later x2-is-zero branch handles it.
            if(x1.isZero())
            {
                if(x2.isZero())
                {
                    return c.getInfinity();
                }
                return b.add(this);
            }

            FieldElement y1 = y;
            FieldElement z1 = zs[0];
            FieldElement y2 = b.getRawYCoord();

            FieldElement z2 = b.getZCoord(0);

            boolean isZ1One = z1.isOne();
            boolean isZ2One = z2.isOne();

            // Multiplying by the other point's z puts both points over a common denominator; a z
            // of one skips the multiplication.
            FieldElement U2, V2;
            if(!isZ1One)
            {
                U2 = x2.multiply(z1);
                V2 = y2.multiply(z1);
            }
            else
            {
                U2 = x2;
                V2 = y2;
            }

            FieldElement U1, V1;
            if(!isZ2One)
            {
                U1 = x1.multiply(z2);
                V1 = y1.multiply(z2);
            }
            else
            {
                U1 = x1;
                V1 = y1;
            }

            FieldElement X3, Y3, Z3;

            FieldElement VD = V1.add(V2);
            FieldElement U = U1.add(U2);
            // U zero means the x values agree. If VD is also zero the points are equal, so the
            // point is doubled; otherwise they are negatives and the sum is infinity.
            if(U.isZero())
            {
                return VD.isZero() ? twice() : c.getInfinity();
            }

            if(x2.isZero())
            {
                // the other point has x == 0, so work from this point's affine form
                CurvePointBase curvePoint = normalize();
                FieldElement AX = curvePoint.getAffineXCoord();
                FieldElement AY = curvePoint.getYCoord();
                // getYCoord returns the raw y unchanged for a point with x zero, so y2 is already
                // affine here, and lambda is the affine slope through this point's normalized
                // coordinates.
                FieldElement lambda = AY.add(y2).divide(AX);
                X3 = lambda.square().add(lambda).add(AX).add(c.getA());
                // A zero x result is the special point, built with y set to the square root of b
                // and no z array, as in twice.
                if(X3.isZero())
                {
                    return new ECCompressedPoint(c, X3, c.getB().sqrt(), this.compressed);
                }
                Y3 = lambda.multiply(AX.add(X3)).add(X3).add(AY).divide(X3).add(X3);
                // The result is affine, so z is the field's one.
                Z3 = c.fromBigInteger(CoordinateSystem.ONE);
            }
            else
            {
                FieldElement USquared = U.square();
                FieldElement AU1 = VD.multiply(U1);
                FieldElement AU2 = VD.multiply(U2);
                X3 = AU1.multiply(AU2);
                if(X3.isZero())
                {
                    return new ECCompressedPoint(c, X3, c.getB().sqrt(), this.compressed);
                }
                FieldElement W = VD.multiply(USquared);
                // W picks up z2 here, so Z3 only needs z1 multiplied in, and that is skipped when
                // z1 is one.
                if(!isZ2One)
                {
                    W = W.multiply(z2);
                }
                Y3 = AU2.add(USquared).squarePlusProduct(W, y1.add(z1));
                Z3 = isZ1One ? W : W.multiply(z1);
            }

            return new ECCompressedPoint(c, X3, Y3, new FieldElement[]{Z3}, this.compressed);
        }
    }

    @Override
    public final CurvePointBase negate()
    {
        if(this.isInfinity())
        {
            return this;
        }
        FieldElement x = this.x;
        // Infinity and the x-zero point are their own negatives. Any other point keeps x and z and
        // gets y + z.
        if(x.isZero())
        {
            return this;
        }
        FieldElement y = this.y;
        FieldElement z = zs[0];
        FieldElement mLambda = y.add(z);
        FieldElement mX = x;
        FieldElement mZs = z;
        return new ECCompressedPoint(curve, mX, mLambda, new FieldElement[]{mZs}, this.compressed);
    }

    @Override
    public final FieldElement getYCoord()
    {
        FieldElement x = this.x;
        FieldElement y = this.y;
        // For infinity or the x-zero point the raw y is already the answer and is returned as is.
        if(!isInfinity() && !x.isZero())
        {
            FieldElement yCoord = y.add(x);
            yCoord = yCoord.multiply(x);

            FieldElement z = zs[0];
            if(!z.isOne())
            {
                yCoord = yCoord.divide(z);
            }
            return yCoord;
        }
        return y;
    }

    @Override
    public final CurvePointBase twice()
    {
        if(this.isInfinity())
        {
            return this;
        }
        ECCurve curve = getCurve();

        FieldElement x1 = this.x;
        // Doubling the x-zero point gives infinity, which agrees with add, where that point plus
        // itself is infinity.
        if(x1.isZero())
        {
            return curve.getInfinity();
        }

        FieldElement y = this.y;
        FieldElement z = zs[0];

        // y1sqz1 holds z squared, so T = y² + y·z + a·z²; with z one every multiplication drops
        // out and T = y² + y + a.
        boolean isZOne = z.isOne();

        FieldElement y1z1 = isZOne ? y : y.multiply(z);
        FieldElement y1sqz1 = isZOne ? z : z.square();
        FieldElement a = curve.getA();
        FieldElement a4 = isZOne ? a : a.multiply(y1sqz1);
        FieldElement T = y.square().add(y1z1).add(a4);
        // y1Squared holds T squared, the new x, and t2 = T·z² is the new z.
        FieldElement y1Squared = T.square();
        FieldElement t2 = isZOne ? T : T.multiply(y1sqz1);
        FieldElement x1z1 = isZOne ? x1 : x1.multiply(z);
        FieldElement t3 = x1z1.squarePlusProduct(T, y1z1).add(y1Squared).add(t2);
        // A zero T yields the special point with y set to the square root of b instead of the
        // projective result.
        if(T.isZero())
        {
            return new ECCompressedPoint(curve, T, curve.getB().sqrt(), this.compressed);
        }

        return new ECCompressedPoint(curve, y1Squared, t3, new FieldElement[]{t2}, this.compressed);
    }

    /**
     * Rejects exactly one null coordinate; both null is what the curve-only constructor passes for
     * infinity.
     */
    public ECCompressedPoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);

        if((x == null) != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = withCompression;
    }

    /**
     * Used by the arithmetic to attach a z array; unlike the public constructor it does not check
     * x and y for null.
     */
    private ECCompressedPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);

        this.compressed = withCompression;
    }
}
