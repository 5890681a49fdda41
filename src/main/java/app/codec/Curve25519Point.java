/*
 * Implements point arithmetic for a curve over the Curve25519 field in modified Jacobian
 * coordinates, with each coordinate held as eight 32-bit words in a field element's values array.
 * add and twice work on raw word arrays through Curve25519Field and BigIntUtil and wrap their
 * results in new points. Both keep z in zs[0] and W in zs[1]. add fills W for its result at once,
 * twice derives the new W from the old one, and getModifiedW computes it on demand otherwise.
 * negate passes on the same zs array, so the cache is shared between a point and its negation.
 */
package app.codec;

/**
 * Point whose zs array holds its z coordinate in zs[0] and, in zs[1], the modified Jacobian W = a·z^4
 * from calculateModifiedW; zs[1] may start null and is then filled on first use.
 */
public final class Curve25519Point extends CurvePointBase.ECPointBase
{
    /**
     * Create a point without coordinates.
     *
     * @param curve  the curve to use
     */
    public Curve25519Point(ECCurve curve)
    {
        // Delegates with both coordinates null, which passes the one-null check and yields a point
        // with no coordinates and compression off.
        this(curve, null, null, false);
    }

    /**
     * @param curve            base curve
     * @param x                x point
     * @param y                y point
     * @param withCompression  value stored in the compression flag
     */
    public Curve25519Point(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);

        // Each side is 1 exactly when its element is null, so only a lone null is rejected. Null
        // with null and value with value both pass, while a null x with a non-null y, or the
        // reverse, throws.
        if (  (x == null ? 1 : 0) != (y != null ? 0 : 1))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = withCompression;
    }

    /**
     * Builds results from a ready zs array, which may already hold W in zs[1], and skips the
     * one-null check.
     */
    private Curve25519Point(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);

        this.compressed = withCompression;
    }

    // Squares the given squared z (or squares x first when none is given) and multiplies by the curve coefficient a.
    private Curve25519FieldElement calculateModifiedW(Curve25519FieldElement x, int[] z)
    {
        Curve25519FieldElement c = (Curve25519FieldElement) this.getCurve().getA();
        // A value of one returns the curve coefficient a itself rather than a new element.
        if (x.isOne())
        {
            return c;
        }

        // b serves as both scratch and result. When z is null, the first squareTo writes x² into
        // b.values and the second squares that in place.
        Curve25519FieldElement b = new Curve25519FieldElement();

        // With no precomputed square, x is squared here. The result is then x squared twice,
        // multiplied by a through multiply.
        if (null == z)
        {
            z = b.values;
            Curve25519Field.squareTo(x.values, z);
        }

        // Worked through: for x = Z and z null, b becomes Z², then Z⁴, then a·Z⁴. A caller that
        // already holds Z² passes it as z and saves one squaring.
        int[] zSquared = z;
        Curve25519Field.squareTo(zSquared, b.values);
        int[] x1 = b.values;
        Curve25519Field.multiply(x1, c.values, x1);
        return b;
    }


    // Computes the second z coordinate lazily and stores it in zs[1].
    private Curve25519FieldElement getModifiedW()
    {
        // The zs array is shared with points made by negate, so storing here fills their cache
        // too. The value is the same, because both points have the same z.
        FieldElement[] store = this.zs;
        Curve25519FieldElement cached = (Curve25519FieldElement) store[1];
        if (cached == null)
        {
            cached = calculateModifiedW((Curve25519FieldElement)store[0], null);
            store[1] = cached;
        }
        return cached;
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

        // Only the same object is caught here. An equal point held in another object reaches the
        // zero-difference test below and is doubled there.
        if (this == b)
        {
            return twice();
        }

        ECCurve curve = this.getCurve();

        Curve25519FieldElement p = (Curve25519FieldElement) this.x;
        Curve25519FieldElement j = (Curve25519FieldElement) this.y;
        Curve25519FieldElement partial = (Curve25519FieldElement) this.zs[0];
        Curve25519FieldElement g = (Curve25519FieldElement) b.getRawXCoord();
        Curve25519FieldElement h = (Curve25519FieldElement) b.getRawYCoord();
        Curve25519FieldElement rem = (Curve25519FieldElement) b.getZCoord(0);

        // c has sixteen words to hold an unreduced double-width product. The eight-word arrays are
        // scratch and are reused for several intermediates below.
        int[] c = new int[16];
        int[] l = new int[8];
        int[] k = new int[8];
        int[] divCtx = new int[8];

        boolean partialOne = partial.isOne();
        int[] e;
        int[] f;
        // With Z1 = partial and Z2 = rem, the code computes e = x2·Z1², f = y2·Z1³, d = x1·Z2² and
        // a = y1·Z2³. When a z is one its scaling is the identity, so the raw arrays are used
        // directly and three multiplications are skipped.
        if (partialOne)
        {
            e = g.values;
            f = h.values;
        }
        else
        {
            Curve25519Field.squareTo(partial.values, k);

            Curve25519Field.multiply(k, g.values, l);
            e = l;

            Curve25519Field.multiply(k, partial.values, k);

            Curve25519Field.multiply(k, h.values, k);
            f = k;
        }

        boolean remOne = rem.isOne();
        int[] d;
        int[] a;
        if (remOne)
        {
            d = p.values;
            a = j.values;
        }
        else
        {
            Curve25519Field.squareTo(rem.values, divCtx);

            Curve25519Field.multiply(divCtx, p.values, c);
            d = c;

            Curve25519Field.multiply(divCtx, rem.values, divCtx);

            Curve25519Field.multiply(divCtx, j.values, divCtx);
            a = divCtx;
        }

        int[] diff = new int[8];
        Curve25519Field.subtract(d, e, diff);
        Curve25519Field.subtract(a, f, l);
        // diff = d − e and l = a − f. A zero diff means the scaled x values match, so the points
        // are either equal (l also zero, so it doubles) or negatives of each other, whose sum is
        // infinity.
        if (BigIntUtil.isZero(diff))
        {
            if (BigIntUtil.isZero(l))
            {
                return twice();
            }

            return curve.getInfinity();
        }

        // The steps compute inv6 = diff², inv4 = diff³ and k = diff²·d. inv4 is then negated, so c
        // receives −a·diff³ as a wide product that stays unreduced until the new y is done.
        int[] inv6 = new int[8];
        Curve25519Field.squareTo(diff, inv6);

        int[] inv4 = new int[8];
        Curve25519Field.multiply(inv6, diff, inv4);

        Curve25519Field.multiply(inv6, d, k);

        Curve25519Field.negate(inv4, inv4);

        BigIntUtil.multiplyWide(a, inv4, c);

        // k is added twice into inv4, giving 2k − diff³, and the carry out of the top word goes to
        // shiftLeft1Reduce so it is folded back rather than lost.
        Curve25519Field.shiftLeft1Reduce(BigIntUtil.addWithCarryInto(k, k, inv4), inv4);

        // The new x is l² − inv4, that is l² − 2k + diff³.
        Curve25519FieldElement invF = new Curve25519FieldElement(divCtx);
        Curve25519Field.squareTo(l, invF.values);
        int[] q = invF.values;
        Curve25519Field.subtract(q, inv4, q);

        // For the new y, (k − new x)·l is added to the wide −a·diff³ already in c, and only then
        // reduced, so one reduction serves both terms.
        Curve25519FieldElement s = new Curve25519FieldElement(inv4);
        Curve25519Field.subtract(k, invF.values, s.values);
        Curve25519Field.multiplyAddToWide(s.values, l, c);
        Curve25519Field.reduceWide(c, s.values);

        // The new z is diff·Z1·Z2, with each factor skipped when that z is one.
        Curve25519FieldElement r = new Curve25519FieldElement(diff);

        if (!partialOne)
        {
            int[] t = r.values;
            Curve25519Field.multiply(t, partial.values, t);
        }
        if (!remOne)
        {
            int[] t = r.values;
            Curve25519Field.multiply(t, rem.values, t);
        }

        // When both z are one, r equals diff and inv6 already holds r², so it is passed in to skip
        // a squaring. Otherwise calculateModifiedW squares r itself.
        Curve25519FieldElement modifiedW = calculateModifiedW(r, remOne && partialOne ? inv6 : null);

        // zs[1] is filled at once, so getModifiedW never recomputes it for this result.
        FieldElement[] w = new FieldElement[] { r, modifiedW };
        return new Curve25519Point(curve, invF, s, w, this.compressed);
    }

    @Override
    public final FieldElement getZCoord(int index)
    {
        // Index 1 is served from the lazily built W cache, and other indexes come from the stored
        // array.
        if (index == 1)
        {
            return getModifiedW();
        }

        return super.getZCoord(index);
    }

    @Override
    public final CurvePointBase negate()
    {
        if (this.isInfinity())
        {
            return this;
        }

        // Only y changes sign. x and the zs array, z and cached W alike, are shared with this
        // point, which is consistent because W = a·z⁴ does not depend on y.
        return new Curve25519Point(this.getCurve(), this.x, this.y.negate(), this.zs, this.compressed);
    }

    @Override
    public final CurvePointBase twice()
    {
        if (this.isInfinity())
        {
            return this;
        }

        ECCurve curve = this.getCurve();

        FieldElement yField = this.y;
        // A zero y gives a vertical tangent, so doubling yields infinity. Returning early also
        // keeps a zero from reaching the new z, which is 2·y·z.
        if (yField.isZero())
        {
            return curve.getInfinity();
        }

        Curve25519FieldElement x1 = (Curve25519FieldElement) this.x;
        Curve25519FieldElement pointY = (Curve25519FieldElement) yField;
        Curve25519FieldElement zField = (Curve25519FieldElement) this.zs[0];

        Curve25519FieldElement modifiedW = getModifiedW();

        // y1 collects the slope term M. x² is squared into it, the call adds it into itself twice
        // more, and W is added word by word, giving 3·x² + W. Each carry out of word 7 is summed
        // in carry and reduced back by shiftLeft1Reduce.
        int[] y1 = new int[8];
        Curve25519Field.squareTo(x1.values, y1);
        int carry = BigIntUtil.addWithCarryInto(y1, y1, y1);
        // add modifiedW word by word into y1, carrying the upper 32 bits
        long c = 0L + (modifiedW.values[0] & 0xFFFFFFFFL) + (y1[0] & 0xFFFFFFFFL);
        y1[0] = (int) c;
        c = (c >>> 32) + (modifiedW.values[1] & 0xFFFFFFFFL) + (y1[1] & 0xFFFFFFFFL);
        y1[1] = (int) c;
        c = (c >>> 32) + (modifiedW.values[2] & 0xFFFFFFFFL) + (y1[2] & 0xFFFFFFFFL);
        y1[2] = (int) c;
        c = (c >>> 32) + (modifiedW.values[3] & 0xFFFFFFFFL) + (y1[3] & 0xFFFFFFFFL);
        y1[3] = (int) c;
        c = (c >>> 32) + (modifiedW.values[4] & 0xFFFFFFFFL) + (y1[4] & 0xFFFFFFFFL);
        y1[4] = (int) c;
        c = (c >>> 32) + (modifiedW.values[5] & 0xFFFFFFFFL) + (y1[5] & 0xFFFFFFFFL);
        y1[5] = (int) c;
        c = (c >>> 32) + (modifiedW.values[6] & 0xFFFFFFFFL) + (y1[6] & 0xFFFFFFFFL);
        y1[6] = (int) c;
        c = (c >>> 32) + (modifiedW.values[7] & 0xFFFFFFFFL) + (y1[7] & 0xFFFFFFFFL);
        y1[7] = (int) c;
        carry += (int) (c >>> 32);
        Curve25519Field.shiftLeft1Reduce(carry, y1);

        // The steps compute y2 = 2y and partial = 2y². dCtx = 2y²·x is then doubled to 4x·y², and
        // c2 = (2y²)² is doubled to 8y⁴.
        int[] y2 = new int[8];
        Curve25519Field.twice(pointY.values, y2);

        int[] partial = new int[8];
        Curve25519Field.multiply(y2, pointY.values, partial);

        int[] dCtx = new int[8];
        Curve25519Field.multiply(partial, x1.values, dCtx);

        Curve25519Field.twice(dCtx, dCtx);

        int[] c2 = new int[8];
        Curve25519Field.squareTo(partial, c2);
        Curve25519Field.twice(c2, c2);

        // The new x is M² − 2·(4x·y²), done as two subtractions of dCtx.
        Curve25519FieldElement z = new Curve25519FieldElement(partial);
        Curve25519Field.squareTo(y1, z.values);
        int[] t = z.values;
        Curve25519Field.subtract(t, dCtx, t);
        int[] m = z.values;
        Curve25519Field.subtract(m, dCtx, m);

        // The new y is (4x·y² − new x)·M − 8y⁴.
        Curve25519FieldElement curveGroup = new Curve25519FieldElement(dCtx);
        int[] t1 = curveGroup.values;
        Curve25519Field.subtract(dCtx, z.values, t1);
        int[] t2 = curveGroup.values;
        Curve25519Field.multiply(t2, y1, t2);
        int[] t3 = curveGroup.values;
        Curve25519Field.subtract(t3, c2, t3);

        // The new z is 2y·z, with the multiply skipped when z is one.
        Curve25519FieldElement a = new Curve25519FieldElement(y2);

        if (!BigIntUtil.isOne(zField.values))
        {
            int[] t4 = a.values;
            Curve25519Field.multiply(t4, zField.values, t4);
        }

        // The new W is 2·8y⁴·W = 16y⁴·W. It is derived from the old W instead of raising the new z
        // to the fourth power, so the result's cache is filled without calling calculateModifiedW.
        Curve25519FieldElement b = new Curve25519FieldElement(c2);
        int[] t5 = b.values;
        Curve25519Field.multiply(t5, modifiedW.values, t5);

        int[] t6 = b.values;
        Curve25519Field.twice(t6, t6);

        return new Curve25519Point(this.getCurve(), z, curveGroup, new FieldElement[] { a, b }, this.compressed);
    }
}
