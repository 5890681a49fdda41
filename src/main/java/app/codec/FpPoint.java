/*
 * Point arithmetic over the field that Field571Arith implements, with coordinates x and y plus a
 * single z held in zs[0]. add and twice mostly work on raw long[] word arrays, skip
 * multiplications by z when it is one, and return new points that carry their z. The stored y is
 * not the plain Y coordinate: getYCoord recovers Y as (y + x)·x divided by z, and negate works on
 * the same stored form. Infinity and points with a zero x are dealt with before any arithmetic
 * starts.
 */
package app.codec;

public final class FpPoint extends CurvePointBase.AbstractPointWithCoords {
    public FpPoint(ECCurve eCCurve, FieldElement fieldElement, FieldElement fieldElement2, boolean z) {
        super(eCCurve, fieldElement, fieldElement2);
        // x and y must be both null, as the single-argument constructor passes them, or both
        // non-null; any other mix throws IllegalArgumentException.
        if ((fieldElement == null) != (fieldElement2 == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        compressed = z;
    }

    /**
     * add, twice and negate use this constructor to pass an explicit z array.
     */
    private FpPoint(ECCurve eCCurve, FieldElement fieldElement, FieldElement fieldElement2, FieldElement[] fieldElementArr, boolean z) {
        super(eCCurve, fieldElement, fieldElement2, fieldElementArr);
        compressed = z;
    }

    public FpPoint(ECCurve eCCurve) {
        this(eCCurve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase eCPoint) {
        long[] fArr;
        long[] fArr2;
        long[] fArr3;
        long[] fArr4;
        Field571Element eCFieldElement;
        Field571Element eCFieldElement2;
        Field571Element newZ;
        if (isInfinity()) {
            return eCPoint;
        }
        if (eCPoint.isInfinity()) {
            return this;
        }
        ECCurve eCCurve = getCurve();
        Field571Element eCFieldElement3 = (Field571Element)x;
        Field571Element eCFieldElement4 = (Field571Element)eCPoint.getRawXCoord();
        // With this X zero, the sum is infinity when the other X is zero too. Otherwise the other
        // point adds, with the operands swapped.
        if (eCFieldElement3.isZero()) {
            return eCFieldElement4.isZero() ? eCCurve.getInfinity() : eCPoint.add(this);
        }
        Field571Element eCFieldElement5 = (Field571Element)y;
        Field571Element eCFieldElement6 = (Field571Element)zs[0];
        Field571Element eCFieldElement7 = (Field571Element)eCPoint.getRawYCoord();
        Field571Element eCFieldElement8 = (Field571Element)eCPoint.getZCoord(0);
        long[] jArr = new long[9];
        long[] jArr2 = new long[9];
        long[] jArr3 = new long[9];
        long[] jArr4 = new long[9];
        // When this point's z is one, the other point's x and y are used as they are; otherwise
        // they are multiplied by this z into jArr2 and jArr4. Below, this point's x and y are
        // scaled by the other point's z into jArr and jArr3 in the same way, which puts both
        // points over a common z.
        long[] fArr5 = eCFieldElement6.isOne() ? null : Field571Arith.copy(eCFieldElement6.words);
        if (fArr5 != null) {
            Field571Arith.multiply(eCFieldElement4.words, fArr5, jArr2);
            Field571Arith.multiply(eCFieldElement7.words, fArr5, jArr4);
            fArr2 = jArr4;
            fArr = jArr2;
        } else {
            fArr = eCFieldElement4.words;
            fArr2 = eCFieldElement7.words;
        }
        long[] fArr6 = eCFieldElement8.isOne() ? null : Field571Arith.copy(eCFieldElement8.words);
        if (fArr6 != null) {
            Field571Arith.multiply(eCFieldElement3.words, fArr6, jArr);
            Field571Arith.multiply(eCFieldElement5.words, fArr6, jArr3);
            fArr3 = jArr3;
            fArr4 = jArr;
        } else {
            fArr4 = eCFieldElement3.words;
            fArr3 = eCFieldElement5.words;
        }
        // jArr3 becomes the field sum of the two scaled y values and jArr4 the sum of the two
        // scaled x values; the following steps test both sums for zero.
        Field571Arith.add(fArr3, fArr2, jArr3);
        Field571Arith.add(fArr4, fArr, jArr4);
        // When the x sum is zero, a zero y sum falls through to twice() and a nonzero y sum gives
        // the curve's infinity point.
        if (LongArrayUtil.isAllZero(jArr4)) {
            return LongArrayUtil.isAllZero(jArr3) ? twice() : eCCurve.getInfinity();
        }
        if (eCFieldElement4.isZero()) {
            // The other point's Y coordinate is zero: work from this point's affine coordinates
            CurvePointBase eCPoint2 = normalize();
            // This branch works with affine values and the field's divide, and the point it
            // returns has z equal to one.
            Field571Element eCFieldElement9 = (Field571Element)eCPoint2.getAffineXCoord();
            FieldElement affineYCoord = eCPoint2.getAffineYCoord();
            FieldElement eCFieldElement10 = affineYCoord.add(eCFieldElement7);
            FieldElement eCFieldElement11 = eCFieldElement10.divide(eCFieldElement9);
            // The new x is L² + L + x1 + 1, where L is (y1 + y2)/x1; a zero result gives the point
            // with x zero and y equal to the square root of the curve's b.
            Field571Element affineXCoord = (Field571Element)eCFieldElement11.square().add(eCFieldElement11).add(eCFieldElement9).addOne();
            if (affineXCoord.isZero()) {
                return new FpPoint(eCCurve, affineXCoord, eCCurve.getB().sqrt(), compressed);
            }
            // The new y is (L·(x1 + x3) + x3 + y1)/x3 + x3, which keeps y in the same stored form.
            FieldElement divide = eCFieldElement11.multiply(eCFieldElement9.add(affineXCoord)).add(affineXCoord);
            eCFieldElement2 = (Field571Element)divide.add(affineYCoord).divide(affineXCoord).add(affineXCoord);
            newZ = (Field571Element)eCCurve.fromBigInteger(CoordinateSystem.ONE);
            eCFieldElement = affineXCoord;
        } else {
            // In the general branch jArr4 is squared in place. The y sum (fArr7) times this
            // point's scaled x goes into jArr, and times the other point's scaled x goes into
            // jArr2. The new x is the product of those two products.
            Field571Arith.square(jArr4, jArr4);
            long[] fArr7 = Field571Arith.copy(jArr3);
            Field571Arith.multiply(fArr4, fArr7, jArr);
            Field571Arith.multiply(fArr, fArr7, jArr2);
            eCFieldElement = new Field571Element(jArr);
            Field571Arith.multiply(jArr, jArr2, eCFieldElement.words);
            // As in the affine branch, a zero new x gives a point whose y is the square root of b.
            if (eCFieldElement.isZero()) {
                return new FpPoint(eCCurve, eCFieldElement, eCCurve.getB().sqrt(), compressed);
            }
            // The new z starts as the squared x sum times the y sum, then is multiplied by the
            // other point's z when that z is not one. This point's z is applied only at the end,
            // after the new y has been built from the z value before that final multiply.
            newZ = new Field571Element(jArr3);
            Field571Arith.multiply(jArr4, fArr7, newZ.words);
            if (fArr6 != null) {
                Field571Arith.multiply(newZ.words, fArr6, newZ.words);
            }
            // fArr8 is a double-width accumulator, 18 longs against 9 per element. It collects the
            // square of (jArr2 + squared x sum) and the product of (this y + this z) with the
            // partial z without reducing, and reduce then folds the result into the new y.
            long[] fArr8 = new long[18];
            Field571Arith.add(jArr2, jArr4, jArr4);
            Field571Arith.squareAddTo(jArr4, fArr8);
            Field571Arith.add(eCFieldElement5.words, eCFieldElement6.words, jArr4);
            Field571Arith.multiplyAddTo(jArr4, newZ.words, fArr8);
            Field571Element eCFieldElement12 = new Field571Element(jArr4);
            Field571Arith.reduce(fArr8, eCFieldElement12.words);
            eCFieldElement2 = eCFieldElement12;
            if (fArr5 != null) {
                Field571Arith.multiply(newZ.words, fArr5, newZ.words);
            }
        }
        return new FpPoint(eCCurve, eCFieldElement, eCFieldElement2, new FieldElement[]{newZ}, compressed);
    }

    @Override
    public final CurvePointBase negate() {
        // Infinity and a point with zero x are returned unchanged; any other point keeps x and z
        // and gets y + z as its new y.
        if (isInfinity()) {
            return this;
        }
        FieldElement fieldElement = x;
        if (fieldElement.isZero()) {
            return this;
        }
        FieldElement fieldElement2 = y;
        FieldElement fieldElement3 = zs[0];
        return new FpPoint(curve, fieldElement, fieldElement2.add(fieldElement3), new FieldElement[]{fieldElement3}, compressed);
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement fieldElement = x;
        FieldElement y2 = y;
        // Turns the stored y into the Y coordinate by computing (y + x)·x and dividing by z unless
        // z is one; for infinity or a zero x the stored y is returned unchanged.
        if (!isInfinity() && !fieldElement.isZero()) {
            FieldElement divide = y2.add(fieldElement).multiply(fieldElement);
            FieldElement fieldElement2 = zs[0];
            return !fieldElement2.isOne() ? divide.divide(fieldElement2) : divide;
        }
        return y2;
    }

    @Override
    public final CurvePointBase twice() {
        long[] fArr;
        long[] fArr2;
        long[] fArr3;
        if (isInfinity()) {
            return this;
        }
        ECCurve eCCurve = getCurve();
        Field571Element eCFieldElement = (Field571Element)x;
        // A point with zero x doubles to infinity.
        if (eCFieldElement.isZero()) {
            return eCCurve.getInfinity();
        }
        Field571Element eCFieldElement2 = (Field571Element)y;
        Field571Element eCFieldElement3 = (Field571Element)zs[0];
        long[] jArr = new long[9];
        long[] jArr2 = new long[9];
        // When z is not one, jArr holds y·z and jArr2 holds z²; when z is one, the raw y and z
        // words take their place.
        long[] fArr5 = eCFieldElement3.isOne() ? null : Field571Arith.copy(eCFieldElement3.words);
        if (fArr5 == null) {
            fArr = eCFieldElement2.words;
            fArr2 = eCFieldElement3.words;
        } else {
            Field571Arith.multiply(eCFieldElement2.words, fArr5, jArr);
            Field571Arith.square(eCFieldElement3.words, jArr2);
            fArr = jArr;
            fArr2 = jArr2;
        }
        long[] fArr6 = new long[9];
        // fArr6 becomes y² + y·z + z², using the scaled terms above; if it is zero, the result has
        // x zero and y equal to the square root of b.
        Field571Arith.square(eCFieldElement2.words, fArr6);
        Field571Arith.addBothTo(fArr, fArr2, fArr6);
        if (LongArrayUtil.isAllZero(fArr6)) {
            return new FpPoint(eCCurve, new Field571Element(fArr6), eCCurve.getB().sqrt(), compressed);
        }
        // fArr7 gathers fArr6·(y·z) without reducing. The new x is fArr6², and the new z is
        // fArr6·z², or just fArr6 when z is one.
        long[] fArr7 = new long[18];
        Field571Arith.multiplyAddTo(fArr6, fArr, fArr7);
        Field571Element eCFieldElement4 = new Field571Element(jArr);
        Field571Arith.square(fArr6, eCFieldElement4.words);
        Field571Element eCFieldElement5 = new Field571Element(fArr6);
        if (fArr5 != null) {
            Field571Arith.multiply(eCFieldElement5.words, fArr2, eCFieldElement5.words);
        }
        // x·z, or plain x when z is one, is squared onto the accumulator and reduced into jArr2;
        // adding the new x and new z to that gives the new y.
        if (fArr5 == null) {
            fArr3 = eCFieldElement.words;
        } else {
            Field571Arith.multiply(eCFieldElement.words, fArr5, jArr2);
            fArr3 = jArr2;
        }
        Field571Arith.squareAddTo(fArr3, fArr7);
        Field571Arith.reduce(fArr7, jArr2);
        Field571Arith.addBothTo(eCFieldElement4.words, eCFieldElement5.words, jArr2);
        return new FpPoint(eCCurve, eCFieldElement4, new Field571Element(jArr2), new FieldElement[]{eCFieldElement5}, compressed);
    }
}
