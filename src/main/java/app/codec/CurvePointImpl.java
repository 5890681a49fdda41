/*
 * Represents a point on an elliptic curve in projective form: x is held in x, a second coordinate
 * L in y, and a single Z in zs[0], with affine y derived from L and x by getYCoord. add and twice
 * work on these raw coordinates and return new instances, and add hands equal points to twice. A
 * point whose x is zero gets its own branch in add, negate, getYCoord and twice. A point at
 * infinity is returned unchanged by negate and twice, and add treats it as the identity.
 */
package app.codec;

public final class CurvePointImpl extends CurvePointBase.AbstractPointWithCoords {
   /**
    * Builds a point with no coordinates and compression off, through the public constructor, which
    * accepts two nulls.
    */
   public CurvePointImpl(ECCurve curve) {
      this(curve, null, null, false);
   }

   /**
    * Cross-multiplies each point's x and L by the other's Z, skipping any Z equal to one, so that
    * U1/U2 and S1/S2 can be compared. B = U1 + U2 is zero when the x values agree. A = S1 + S2
    * then separates equal points, which are doubled, from inverse points, which give infinity.
    */
   @Override
   public final CurvePointBase add(CurvePointBase b) {
      if (isInfinity()) {
         return b;
      }
      if (b.isInfinity()) {
         return this;
      }
      ECCurve curve = this.getCurve();
      FieldElement X1 = this.x;
      FieldElement X2 = b.getRawXCoord();
      // The formulas need a nonzero x in the receiver, so the operands are swapped. Two x-zero
      // points sum to infinity.
      if (X1.isZero()) {
         if (X2.isZero()) {
            return curve.getInfinity();
         }
         return b.add(this);
      }
      FieldElement L1 = this.y;
      FieldElement Z1 = this.zs[0];
      FieldElement L2 = b.getRawYCoord();
      FieldElement Z2 = b.getZCoord(0);
      boolean z1IsOne = Z1.isOne();
      FieldElement U2;
      FieldElement S2;
      if (!z1IsOne) {
         U2 = X2.multiply(Z1);
         S2 = L2.multiply(Z1);
      } else {
         U2 = X2;
         S2 = L2;
      }
      boolean z2IsOne = Z2.isOne();
      FieldElement U1;
      FieldElement S1;
      if (!z2IsOne) {
         U1 = X1.multiply(Z2);
         S1 = L1.multiply(Z2);
      } else {
         U1 = X1;
         S1 = L1;
      }
      FieldElement A = S1.add(S2);
      FieldElement B = U1.add(U2);
      if (B.isZero()) {
         if (A.isZero()) {
            return twice();
         }
         return curve.getInfinity();
      }
      FieldElement X3;
      FieldElement Z3;
      FieldElement L3;
      // When b's x is zero, its y slot holds plain y (see getYCoord), so the sum is taken in
      // affine form from this point normalized, and the result has Z of one.
      if (X2.isZero()) {
         CurvePointBase p = normalize();
         FieldElement px = p.getXCoord();
         FieldElement py = p.getYCoord();
         FieldElement L = py.add(L2).divide(px);
         X3 = L.square().add(L).add(px).add(curve.getA());
         // A zero result x stands for the point (0, sqrt(b)), which is built directly as an affine
         // point; the other branch and twice do the same.
         if (X3.isZero()) {
            return new CurvePointImpl(curve, X3, curve.getB().sqrt(), compressed);
         }
         L3 = L.multiply(px.add(X3)).add(X3).add(py).divide(X3).add(X3);
         Z3 = curve.fromBigInteger(CoordinateSystem.ONE);
      } else {
         FieldElement squaredB = B.square();
         FieldElement AU1 = A.multiply(U1);
         FieldElement AU2 = A.multiply(U2);
         X3 = AU1.multiply(AU2);
         if (X3.isZero()) {
            return new CurvePointImpl(curve, X3, curve.getB().sqrt(), compressed);
         }
         // ABZ2 = A·B²·Z2 serves both as the L3 input and, times Z1 unless Z1 is one, as the new
         // Z.
         FieldElement ABZ2 = A.multiply(squaredB);
         if (!z2IsOne) {
            ABZ2 = ABZ2.multiply(Z2);
         }
         L3 = AU2.add(squaredB).squarePlusProduct(ABZ2, L1.add(Z1));
         Z3 = !z1IsOne ? ABZ2.multiply(Z1) : ABZ2;
      }
      return new CurvePointImpl(curve, X3, L3, new FieldElement[]{Z3}, compressed);
   }

   /**
    * Keeps x and Z and adds Z to L. An x-zero point is returned as its own inverse.
    */
   @Override
   public final CurvePointBase negate() {
      if (this.isInfinity()) {
         return this;
      } else {
         FieldElement Y = this.x;
         if (Y.isZero()) {
            return this;
         } else {
            FieldElement X = this.y;
            FieldElement Z1 = this.zs[0];
            return new CurvePointImpl(this.curve, Y, X.add(Z1), new FieldElement[]{Z1}, this.compressed);
         }
      }
   }

   /**
    * Computes (L + x)·x, divided by Z only when Z is not one. For infinity or an x-zero point it
    * returns the stored y slot as is.
    */
   @Override
   public final FieldElement getYCoord() {
      FieldElement X = this.y;
      if (!this.isInfinity() && !this.x.isZero()) {
         FieldElement Y2Z1Sqr = X.add(this.x).multiply(this.x);
         FieldElement Z1 = this.zs[0];
         if (!Z1.isOne()) {
            Y2Z1Sqr = Y2Z1Sqr.divide(Z1);
         }

         return Y2Z1Sqr;
      } else {
         return X;
      }
   }

   /**
    * With T = L² + L·Z + a·Z², the new x is T² and the new Z is T·Z², both reducing to T² and T
    * when Z is one. An x-zero point doubles to infinity, and a zero T gives (0, sqrt(b)).
    */
   @Override
   public final CurvePointBase twice() {
      if (this.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         FieldElement Y1 = this.x;
         if (Y1.isZero()) {
            return curve.getInfinity();
         } else {
            FieldElement X1 = this.y;
            FieldElement Z1 = this.zs[0];
            boolean z1IsOne = Z1.isOne();
            FieldElement X1X2;
            if (z1IsOne) {
               X1X2 = X1;
            } else {
               X1X2 = X1.multiply(Z1);
            }

            FieldElement ZSqr;
            if (z1IsOne) {
               ZSqr = Z1;
            } else {
               ZSqr = Z1.square();
            }

            FieldElement T1 = curve.getA();
            if (!z1IsOne) {
               T1 = T1.multiply(ZSqr);
            }

            T1 = X1.square().add(X1X2).add(T1);
            if (T1.isZero()) {
               return new CurvePointImpl(curve, T1, curve.getB().sqrt(), compressed);
            } else {
               FieldElement zZZSqr = T1.square();
               FieldElement zSqr;
               if (z1IsOne) {
                  zSqr = T1;
               } else {
                  zSqr = T1.multiply(ZSqr);
               }

               FieldElement PY = Y1;
               if (!z1IsOne) {
                  PY = Y1.multiply(Z1);
               }

               FieldElement X3Y1Z1 = PY.squarePlusProduct(T1, X1X2).add(zZZSqr).add(zSqr);
               return new CurvePointImpl(curve, zZZSqr, X3Y1Z1, new FieldElement[]{zSqr}, compressed);
            }
         }
      }
   }

   /**
    * The XOR is true only when exactly one coordinate is null. Two null coordinates are accepted,
    * as the one-argument constructor needs.
    */
   public CurvePointImpl(ECCurve curve, FieldElement X, FieldElement Y, boolean compressed) {
      super(curve, X, Y);
      boolean nullCount = X == null;
      nullCount ^= Y == null;
      if (nullCount) {
         throw new IllegalArgumentException("Exactly one of the field elements is null");
      } else {
         this.compressed = compressed;
      }
   }

   /**
    * Carries an explicit Z array for computed results and skips the null check.
    */
   private CurvePointImpl(ECCurve curve, FieldElement X, FieldElement Y, FieldElement[] zs, boolean compressed) {
      super(curve, X, Y, zs);
      this.compressed = compressed;
   }
}
