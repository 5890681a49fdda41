/*
 * Defines an elliptic curve over a binary field of size 409, with a = 0, b = 1 and cofactor 4.
 * Field elements are built as SecT409FieldElement and points as CurvePoint, and a single point
 * made when the curve is built serves as the infinity point.
 */
package app.codec;

import java.math.BigInteger;

public final class Koblitz409Curve extends ECCurve.AbstractF2mCurve
{
   //~ Instance fields ------------------------------------------------------------------------------------------
   protected CurvePoint pointFactory = new CurvePoint(this);

   //~ Constructors ---------------------------------------------------------------------------------------------

   public Koblitz409Curve()
   {
      // The pointFactory initializer runs after this super call returns but before the assignments
      // below, so the infinity point is created before a, b, order and cofactor are set here.
      super(409, 87, 0, 0);
      a = fromBigInteger(BigInteger.valueOf(0));
      b = fromBigInteger(BigInteger.valueOf(1));
      order = new BigInteger(1, Hex.decode("7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF"));
      cofactor = BigInteger.valueOf(4);
      coord = 6;
   }

   //~ Methods --------------------------------------------------------------------------------------------------

   @Override public final CurvePoint getInfinity ()
   {
      // Every call returns the same instance, not a new point.
      return pointFactory;
   }

   @Override protected final ECCurve cloneCurve ()
   {
      // A clone is a newly constructed curve, so it gets its own constants and its own infinity
      // point.
      return new Koblitz409Curve();
   }

   @Override protected final CurvePoint createRawPoint (FieldElement x, FieldElement y, boolean withCompression)
   {
      return new CurvePoint(this, x, y, withCompression);
   }

   @Override public final FieldElement fromBigInteger (BigInteger x)
   {
      return new SecT409FieldElement(x);
   }

   @Override public final int getFieldSize ()
   {
      return 409;
   }

   /**
    * Only coordinate system 6 is supported.
    *
    * @param     coord               an int
    *
    * @return   boolean
    */
   @Override public final boolean supportsCoordinateSystem (int coord)
   {
      // Any value other than 6 yields false.
      switch (coord)
      {
      case 6 :

         return true;
      }

      return false;
   }
}
