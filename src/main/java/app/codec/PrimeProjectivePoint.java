/*
 * Does Jacobian point arithmetic on 256-bit field elements, working directly on their 8-int limb
 * arrays through Field256Ops. Scratch arrays are reused across steps, so one array holds different
 * quantities at different times. The order of the operations is what keeps each value intact until
 * its last read. twice always uses the slope 3(X − Z²)(X + Z²), which matches 3X² + aZ⁴ only on
 * curves with a = −3.
 */
package app.codec;

public final class PrimeProjectivePoint extends CurvePointBase.ECPointBase {
  public PrimeProjectivePoint(ECCurve c) {
    this(c, null, null, false);
  }

  @Override
  public final CurvePointBase add(final CurvePointBase b) {
    if (isInfinity()) {
      return b;
    }

    if (b.isInfinity()) {
      return this;
    }

    // Only identical references go straight to twice. Equal but distinct points reach it through
    // the h check below.
    if (this == b) {
      return twice();
    }

    final ECCurve curve = getCurve();
    final Field256Element x0 = (Field256Element) x;
    final Field256Element y0 = (Field256Element) y;
    final Field256Element x1 = (Field256Element) b.getXCoord();
    final Field256Element y1 = (Field256Element) b.getYCoord();
    final Field256Element z0 = (Field256Element) zs[0];
    final Field256Element z1 = (Field256Element) b.getZCoord(0);
    // temp has 16 ints because it later holds a double-width product before reduction; it may
    // first serve as the scaled X0.
    final int[] temp = new int[16];
    final int[] u1 = new int[8];
    final int[] u2 = new int[8];
    final int[] t1 = new int[8];
    final boolean za = z0.isOne();
    int[] xb;
    int[] yb;

    // When Z0 is one, the other point needs no scaling. Otherwise it becomes X1·Z0² and Y1·Z0³.
    if (za) {
      xb = x1.limbs;
      yb = y1.limbs;
    } else {
      // Sets u2 = Z0² and u1 = X1·Z0², then u2 = Z0³ and finally Y1·Z0³.
      Field256Ops.square(z0.limbs, u2);
      Field256Ops.multiply(u2, x1.limbs, u1);
      Field256Ops.multiply(u2, z0.limbs, u2);
      Field256Ops.multiply(u2, y1.limbs, u2);
      xb = u1;
      yb = u2;
    }

    final boolean zb = z1.isOne();
    int[] xa;
    int[] ya;

    // The same scaling applies the other way, unless Z1 is one.
    if (zb) {
      xa = x0.limbs;
      ya = y0.limbs;
    } else {
      // Sets t1 = Z1² and temp = X0·Z1², then t1 = Z1³ and finally Y0·Z1³.
      Field256Ops.square(z1.limbs, t1);
      Field256Ops.multiply(t1, x0.limbs, temp);
      Field256Ops.multiply(t1, z1.limbs, t1);
      Field256Ops.multiply(t1, y0.limbs, t1);
      xa = temp;
      ya = t1;
    }

    final int[] h = new int[8];
    // h = xa − xb must be read before the next step overwrites u1, which may be xb, with R = ya −
    // yb.
    Field256Ops.subtract(xa, xb, h);
    Field256Ops.subtract(ya, yb, u1);

    // Equal scaled X with equal Y means the same point, so it is doubled. Equal X with different Y
    // means inverse points, whose sum is infinity.
    if (BigIntUtil.isZero(h)) {
      if (BigIntUtil.isZero(u1)) {
        return twice();
      }

      return curve.getInfinity();
    }

    // Sets u2 = H² and h3 = H³, then u2 = V = H²·xa. xa may be temp, so it must be read here
    // before temp receives the wide product ya·(−H³).
    Field256Ops.square(h, u2);
    final int[] h3 = new int[8];
    Field256Ops.multiply(u2, h, h3);
    Field256Ops.multiply(u2, xa, u2);
    Field256Ops.negate(h3, h3);
    BigIntUtil.multiplyWide(ya, h3, temp);
    Field256Ops.addWord(BigIntUtil.addWithCarryInto(u2, u2, h3), h3);
    // t1, h3 and h become the storage of the result elements, so they are allocated per call and
    // never reused afterwards.
    final Field256Element x3 = new Field256Element(t1);
    // X3 = R² − h3. Y3 = R(V − X3) plus the wide ya·(−H³) already in temp, accumulated at double
    // width and reduced once.
    Field256Ops.square(u1, x3.limbs);
    Field256Ops.subtract(x3.limbs, h3, x3.limbs);
    final Field256Element y3 = new Field256Element(h3);
    Field256Ops.subtract(u2, x3.limbs, y3.limbs);
    Field256Ops.multiplyAddToWide(y3.limbs, u1, temp);
    Field256Ops.reduceProduct(temp, y3.limbs);
    // Z3 = h·Z0·Z1, skipping each factor that is one.
    final Field256Element z3 = new Field256Element(h);

    if (!za) {
      Field256Ops.multiply(z3.limbs, z0.limbs, z3.limbs);
    }

    if (!zb) {
      Field256Ops.multiply(z3.limbs, z1.limbs, z3.limbs);
    }

    final FieldElement[] w = {z3};
    return new PrimeProjectivePoint(curve, x3, y3, w, compressed);
  }

  @Override
  public final CurvePointBase negate() {
    if (isInfinity()) {
      return this;
    }

    // Only y is negated. The x value and the z array are passed on unchanged.
    return new PrimeProjectivePoint(curve, x, y.negate(), zs, compressed);
  }

  @Override
  public final CurvePointBase twice() {
    if (this.isInfinity()) {
      return this;
    }

    final ECCurve another = getCurve();
    final Field256Element y0 = (Field256Element) y;

    // When y is 0 the tangent is vertical, so the double is infinity.
    if (y0.isZero()) {
      return another.getInfinity();
    }

    final Field256Element x0 = (Field256Element) x;
    // s is Z; aligned records Z = 1 so that the squaring and the final multiply by Z are skipped.
    final Field256Element s = (Field256Element) zs[0];
    final int[] w = new int[8];
    final int[] t1 = new int[8];
    final int[] t2 = new int[8];
    Field256Ops.square(y0.limbs, t2);
    final int[] t3 = new int[8];
    Field256Ops.square(t2, t3);
    final boolean aligned = s.isOne();
    // When Z is one, z2 points at Z's own limbs and is only read, since 1² = 1.
    int[] z2 = s.limbs;

    if (!aligned) {
      z2 = t1;
      Field256Ops.square(s.limbs, z2);
    }

    // The slope M is built in t1 from (X − Z²)(X + Z²).
    Field256Ops.subtract(x0.limbs, z2, w);
    // When Z isn't one, z2 and t1 are the same array, so Z² must reach w in the step above before
    // t1 is overwritten with X + Z².
    Field256Ops.add(x0.limbs, z2, t1);
    Field256Ops.multiply(t1, w, t1);
    // Adding t1 into itself this way leaves M = 3(X − Z²)(X + Z²) in t1.
    Field256Ops.addWord(BigIntUtil.addWithCarryInto(t1, t1, t1), t1);
    // t2 is no longer needed as Y² once Y⁴ is in t3, so it becomes X·Y².
    Field256Ops.multiply(t2, x0.limbs, t2);
    // S = 4·X·Y², with the shift carry folded back into the field.
    Field256Ops.addWord(BigNatMath.shiftLeftByTwo(8, t2, 0), t2);
    // w, whose X − Z² was consumed above, now takes 8·Y⁴.
    Field256Ops.addWord(BigNatMath.shiftLeftByThree(8, t3, 0, w), w);
    // The result elements take over t3, t2 and t1 only after those values have been read for the
    // last time.
    Field256Element x1 = new Field256Element(t3);
    // X3 = M² − 2S, then Y3 = M(S − X3) − 8Y⁴ and Z3 = 2·Y·Z.
    Field256Ops.square(t1, x1.limbs);
    Field256Ops.subtract(x1.limbs, t2, x1.limbs);
    Field256Ops.subtract(x1.limbs, t2, x1.limbs);
    Field256Element y1 = new Field256Element(t2);
    Field256Ops.subtract(t2, x1.limbs, y1.limbs);
    Field256Ops.multiply(y1.limbs, t1, y1.limbs);
    Field256Ops.subtract(y1.limbs, w, y1.limbs);
    Field256Element z1 = new Field256Element(t1);
    Field256Ops.twice(y0.limbs, z1.limbs);

    if (!aligned) {
      Field256Ops.multiply(z1.limbs, s.limbs, z1.limbs);
    }

    return new PrimeProjectivePoint(
      another, x1, y1, new FieldElement[] {z1}, compressed
    );
  }

  public PrimeProjectivePoint(
    final ECCurve curve, final FieldElement x, final FieldElement y,
    final boolean withCompression
  ) {
    super(curve, x, y);

    // Both coordinates null means the point at infinity, so a single null is rejected.
    if ((x == null) != (y == null)) {
      throw new IllegalArgumentException(
        "Exactly one of the field elements is null"
      );
    }

    compressed = withCompression;
  }

  private PrimeProjectivePoint(
    final ECCurve curve, final FieldElement x, final FieldElement y,
    final FieldElement[] zs, final boolean withCompression
  ) {
    super(curve, x, y, zs);
    compressed = withCompression;
  }
}
