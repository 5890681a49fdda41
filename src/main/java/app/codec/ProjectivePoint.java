/*
 * Point arithmetic in which a zero sum of two coordinates counts as equality, as in a binary
 * field. add and twice build new points from x, the lambda-valued y and one z coordinate, and
 * getYCoord converts the stored value to affine y on demand. Points whose x is zero are special
 * cases throughout: they negate to themselves, double to infinity and store affine y directly.
 */
package app.codec;

/**
 * Point whose y field holds lambda; the affine y coordinate is recovered in getYCoord.
 */
public final class ProjectivePoint extends CurvePointBase.AbstractPointWithCoords {

    public ProjectivePoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase other) {
        if (this.isInfinity()) {
            return other;
        } else if (other.isInfinity()) {
            return this;
        } else {
            ECCurve curve = this.getCurve();
            FieldElement xThis = this.x;
            FieldElement xOther = other.getRawXCoord();
            if (xThis.isZero()) {
                // Swapping the operands puts the x-zero point in the other position, which the
                // branch below handles; two x-zero points sum to infinity.
                return xOther.isZero() ? curve.getInfinity() : other.add(this);
            }
            FieldElement yThis = this.y;
            FieldElement z0This = this.zs[0];
            FieldElement yOther = other.getRawYCoord();
            FieldElement z0Other = other.getZCoord(0);
            boolean z2IsOne = z0This.isOne();
            FieldElement u1;
            FieldElement u2;
            // Each side's x and y are multiplied by the opposite point's z so both points share a
            // common denominator; a z of one skips the multiply.
            u1 = z2IsOne ? xOther : xOther.multiply(z0This);
            u2 = z2IsOne ? yOther : yOther.multiply(z0This);
            boolean z1IsOne = z0Other.isOne();
            FieldElement x1Scaled = z1IsOne ? xThis : xThis.multiply(z0Other);
            FieldElement y1Scaled = z1IsOne ? yThis : yThis.multiply(z0Other);
            FieldElement sumY = y1Scaled.add(u2);
            FieldElement sumX = x1Scaled.add(u1);
            if (sumX.isZero()) {
                // Equal x with equal scaled y means the same point, so the result is a doubling;
                // equal x with different y means opposite points, so the result is infinity.
                return sumY.isZero() ? this.twice() : curve.getInfinity();
            } else {
                FieldElement lambda;
                FieldElement au1;
                FieldElement y3;
                if (xOther.isZero()) {
                    // Normalizing sets z to one, so lambda = (y + other y) / x is affine. Then x3
                    // = lambda squared + lambda + x, and the result gets a z of one.
                    CurvePointBase normalized = this.normalize();
                    FieldElement normX = normalized.getXCoord();
                    FieldElement normY = normalized.getYCoord();
                    lambda = normY.add(yOther).divide(normX);
                    FieldElement x3 = lambda.square().add(lambda).add(normX);
                    if (x3.isZero()) {
                        // A zero x3 comes back as (0, sqrt(b)), the same form that twice uses for
                        // a zero result.
                        return new ProjectivePoint(curve, x3, curve.getB().sqrt(), this.compressed);
                    }

                    y3 = lambda.multiply(normX.add(x3)).add(x3).add(normY).divide(x3).add(x3);
                    FieldElement[] z3Coords = new FieldElement[]{curve.fromBigInteger(CoordinateSystem.ONE)};
                    return new ProjectivePoint(curve, x3, y3, z3Coords, this.compressed);
                } else {
                    FieldElement sumXSquared = sumX.square();
                    // General case: x3 = (sumY times x1Scaled) times (sumY times u1).
                    au1 = sumY.multiply(x1Scaled);
                    y3 = sumY.multiply(u1);
                    FieldElement x3 = au1.multiply(y3);
                    if (x3.isZero()) {
                        return new ProjectivePoint(curve, x3, curve.getB().sqrt(), this.compressed);
                    } else {
                        // abz2 is sumY times sumX squared, multiplied by the other point's z
                        // unless that z is one. It scales the new z and enters y3 through
                        // squarePlusProduct together with this point's y + z.
                        FieldElement abz2 = sumY.multiply(sumXSquared);
                        if (!z1IsOne) {
                            abz2 = abz2.multiply(z0Other);
                        }

                        y3 = y3.add(sumXSquared).squarePlusProduct(abz2, yThis.add(z0This));
                        z0This = z2IsOne ? abz2 : abz2.multiply(z0This);
                        return new ProjectivePoint(curve, x3, y3, new FieldElement[]{z0This}, this.compressed);
                    }
                }
            }
        }
    }

    @Override
    public final CurvePointBase negate() {
        if (this.isInfinity()) {
            return this;
        } else {
            FieldElement xCoord = this.x;
            // A point whose x is zero is its own negative; otherwise negation keeps x and z and
            // adds z to the stored y.
            if (xCoord.isZero()) {
                return this;
            } else {
                FieldElement yCoord = this.y;
                FieldElement zCoord = this.zs[0];
                return new ProjectivePoint(this.curve, xCoord, yCoord.add(zCoord), new FieldElement[]{zCoord}, this.compressed);
            }
        }
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement xCoord = this.x;
        FieldElement yCoord = this.y;
        if (!this.isInfinity() && !xCoord.isZero()) {
            // Affine y is (y + x) times x, divided by z when z is not one; at infinity, or when x
            // is zero, the stored y is returned as it is.
            FieldElement result = yCoord.add(xCoord).multiply(xCoord);
            FieldElement zCoord = this.zs[0];
            if (!zCoord.isOne()) {
                result = result.divide(zCoord);
            }

            return result;
        } else {
            return yCoord;
        }
    }

    @Override
    public final CurvePointBase twice() {
        if (this.isInfinity()) {
            return this;
        } else {
            ECCurve curve = this.getCurve();
            FieldElement xThis = this.x;
            // Doubling a point whose x is zero gives infinity, which matches its self-negation.
            if (xThis.isZero()) {
                return curve.getInfinity();
            }
            FieldElement yThis = this.y;
            FieldElement z0This = this.zs[0];
            boolean z1IsOne = z0This.isOne();
            FieldElement z0Square = z1IsOne ? z0This : z0This.square();
            FieldElement t;
            FieldElement z0Cube;
            // t is y squared + y times z, which reduces to y squared + y when z is one.
            if (z1IsOne) {
                t = yThis.square().add(yThis);
            } else {
                z0Cube = yThis.add(z0This);
                t = z0Cube.multiply(yThis);
            }

            if (t.isZero()) {
                // A zero t makes the doubled x zero, so the result comes back as (0, sqrt(b)).
                return new ProjectivePoint(curve, t, curve.getB().sqrt(), this.compressed);
            } else {
                // The new x is t squared and the new z is t times z squared. y3 = ((y + x) squared
                // + t + z squared) times (y + x) squared, plus z to the fourth, t squared and the
                // new z.
                FieldElement xSquared = t.square();
                FieldElement z1 = z1IsOne ? t : t.multiply(z0Square);
                FieldElement sumSquared = yThis.add(xThis).square();
                FieldElement z2;
                if (!z1IsOne) {
                    z2 = z0Square.square();
                } else {
                    z2 = z0This;
                }

                FieldElement y3 = sumSquared.add(t).add(z0Square).multiply(sumSquared).add(z2).add(xSquared).add(z1);
                return new ProjectivePoint(curve, xSquared, y3, new FieldElement[]{z1}, this.compressed);
            }
        }
    }

    public ProjectivePoint(ECCurve curve, FieldElement xCoord, FieldElement yCoord, boolean compressed) {
        super(curve, xCoord, yCoord);
        // Exactly one null coordinate is rejected; both null or both set is accepted.
        if ((xCoord == null) != (yCoord == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        } else {
            this.compressed = compressed;
        }
    }

    private ProjectivePoint(ECCurve curve, FieldElement xCoord, FieldElement yCoord, FieldElement[] zCoords, boolean compressed) {
        super(curve, xCoord, yCoord, zCoords);
        this.compressed = compressed;
    }
}
