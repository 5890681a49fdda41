/*
 * Finds the real roots of a cubic polynomial and refines them numerically, and also declares
 * coordinate accessors that the nested BezierCurve supplies from public fields. solve scales the
 * cubic so its leading coefficient is 1 and shifts it to remove the squared term. It then takes
 * three roots from the trigonometric formula when the discriminant is negative, or one or two
 * roots from cube roots otherwise. The roots are then checked against the critical points of the
 * cubic, which are the roots of its derivative. Roots bounded by those points are refined with
 * Newton steps through refineRoot or by bisection through bisectRoot, and duplicates are dropped.
 * evalPoly, isClose, hasOppositeSigns and isInRange are the shared numeric helpers.
 */
package app.codec;

import java.util.Arrays;

public abstract class CubicRoots {
   // Solves coeffs[3]*x^3 + coeffs[2]*x^2 + coeffs[1]*x + coeffs[0] = 0, stores the real roots in roots and returns their count.
   public static int solve(double[] coeffs, double[] roots) {
      double x3 = coeffs[3];
      if (x3 == 0.0) {
         return QuadraticRoots.solve(coeffs, roots);
      } else {
         // Dividing by the leading coefficient gives the equivalent cubic x^3 + p x^2 + q x + r;
         // substituting x = t - p/3 removes the squared term, and pOver3 is the shift that is
         // undone afterwards.
         double p = coeffs[2] / x3;
         double q = coeffs[1] / x3;
         double r = coeffs[0] / x3;
         double pOver3 = p * 0.3333333333333333;
         // a is (q - p^2/3)/3 and b is (2p^3/27 - pq/3 + r)/2, so a^3 + b^2 is the discriminant
         // whose sign decides the branch below.
         double a = (-0.3333333333333333 * (p * p) + q) * 0.3333333333333333;
         double b = (0.07407407407407407 * p * (p * p) - q * pOver3 + r) * 0.5;
         double discriminant = a * a * a + b * b;
         int numRoots;
         if (discriminant < 0.0) {
            // A negative discriminant forces a < 0, so the square root of -a^3 is real; the three
            // roots are 2*sqrt(-a) times the cosines of theta, theta + pi/3 and theta - pi/3, with
            // the signs chosen to match.
            double theta = Math.acos(-b / Math.sqrt(-(a * a * a))) * 0.3333333333333333;
            double cosTheta = Math.sqrt(-a) * 2.0;
            // When coeffs and roots are the same array, writing the roots would overwrite the
            // coefficients, so a copy is taken first and coeffs is pointed at it below.
            double[] buffer = coeffs == roots ? Arrays.copyOf(coeffs, 4) : coeffs;
            roots[0] = cosTheta * Math.cos(theta);
            roots[1] = -cosTheta * Math.cos(theta + 1.0471975511965976);
            roots[2] = -cosTheta * Math.cos(theta - 1.0471975511965976);

            for (int i = 0; i < 3; i++) {
               roots[i] -= pOver3;
            }

            coeffs = buffer;
            numRoots = 3;
         } else {
            double sqrtD = Math.sqrt(discriminant);
            double s1 = Math.cbrt(sqrtD - b);
            double s2 = -Math.cbrt(sqrtD + b);
            double sum = s1 + s2;
            // The tolerance scales with the size of the roots, so the test for a double root stays
            // relative to the magnitude of the result.
            double tolerance = 1.2E9 * Math.ulp(Math.abs(sum) + Math.abs(pOver3));
            numRoots = isClose(discriminant, 0.0, tolerance) || isClose(s1, s2, tolerance) ? 2 : 1;
            if (numRoots == 2) {
               coeffs = coeffs == roots ? Arrays.copyOf(coeffs, 4) : coeffs;
               // In the double-root case the repeated root is -sum/2 in the shifted variable; the
               // copy of coeffs above protects the coefficients before roots[1] is written.
               roots[1] = -(sum / 2.0) - pOver3;
            }

            roots[0] = sum - pOver3;
         }

         if (numRoots > 1) {
            // The derivative coefficients are stored from the constant term up, in the same layout
            // as coeffs, so its roots are the critical points of the cubic.
            double[] derivative = new double[]{coeffs[1], coeffs[2] * 2.0, coeffs[3] * 3.0};
            int derivativeRoots = QuadraticRoots.solve(derivative, derivative);
            // A repeated critical point is counted once, so it is not treated as two separate
            // points.
            if (derivativeRoots == 2 && derivative[0] == derivative[1]) {
               derivativeRoots--;
            }

            // The critical points are sorted ascending so they can bound the intervals between the
            // roots.
            if (derivativeRoots == 2 && derivative[0] > derivative[1]) {
               double temp = derivative[0];
               derivative[0] = derivative[1];
               derivative[1] = temp;
            }

            if (numRoots == 3) {
               double leading = coeffs[3];
               double x2c = coeffs[2];
               double a1 = coeffs[1];
               double a0 = coeffs[0];
               double maxAbs = Math.max(Math.max(Math.abs(x2c), Math.abs(a1)), Math.abs(a0));
               // max|coefficient|/|leading| + 1 bounds every real root of the polynomial; up is
               // pushed slightly past it so the bracket strictly encloses all roots.
               double bound = maxAbs / Math.abs(leading) + 1.0;
               double up = bound + (Math.ulp(bound) + 1.0);
               double low = -up;
               Arrays.sort(roots, 0, numRoots);
               // With two critical points, exactly one sorted root lies in each of the three
               // intervals they mark out, and each root is refined only inside its own interval.
               if (derivativeRoots == 2) {
                  roots[0] = refineRoot(coeffs, low, derivative[0], roots[0]);
                  roots[1] = refineRoot(coeffs, derivative[0], derivative[1], roots[1]);
                  roots[2] = refineRoot(coeffs, derivative[1], up, roots[2]);
               } else if (derivativeRoots == 1) {
                  double pivot = derivative[0];
                  double valAtPivot = evalPoly(coeffs, 3, pivot);
                  // With a single critical point the cubic has just one real root. The sign of the
                  // polynomial at that point, compared with the sign of the leading term, tells
                  // which side of the point the root lies on.
                  if (hasOppositeSigns(-leading, valAtPivot)) {
                     roots[0] = bisectRoot(coeffs, low, pivot, roots[0]);
                  } else if (hasOppositeSigns(valAtPivot, leading)) {
                     roots[0] = bisectRoot(coeffs, pivot, up, roots[2]);
                  } else {
                     roots[0] = pivot;
                  }

                  numRoots = 1;
               } else if (derivativeRoots == 0) {
                  // With no real critical point the cubic is strictly monotone, so only one real
                  // root exists and bisection searches the whole bound.
                  roots[0] = bisectRoot(coeffs, low, up, roots[1]);
                  numRoots = 1;
               } else {
                  numRoots = 1;
               }
            } else if (numRoots == 2 && derivativeRoots == 2) {
               double r0 = roots[0];
               double r1 = roots[1];
               double candidate1 = derivative[0];
               double candidate2 = derivative[1];
               // The critical point farther from r0 is the candidate for the double root, because
               // a double root is also a root of the derivative.
               double base = Math.abs(candidate1 - r0) > Math.abs(candidate2 - r0) ? candidate1 : candidate2;
               double valAtBase = evalPoly(coeffs, 3, base);
               if (isClose(valAtBase, 0.0, 1.0E7 * Math.ulp(base))) {
                  numRoots = 2;
                  double valAtR1 = Math.abs(evalPoly(coeffs, 3, r1));
                  // Whichever of r1 and the critical point gives the smaller |p(x)| is kept as the
                  // double root.
                  roots[1] = valAtR1 < Math.abs(valAtBase) ? r1 : base;
               } else {
                  numRoots = 1;
               }
            } else {
               numRoots = 1;
            }
         }

         // The exact-duplicate checks handle roots that refinement or bisection made equal.
         if (numRoots > 2 && (roots[2] == roots[1] || roots[2] == roots[0])) {
            numRoots--;
         }

         if (numRoots > 1 && roots[1] == roots[0]) {
            numRoots--;
            // The last root moves into slot 1: for roots {1, 1, 3} the count drops to 2 and the
            // array starts {1, 3}.
            roots[1] = roots[numRoots];
         }

         return numRoots;
      }
   }

   /**
    * Up to three Newton steps are taken from guess. The result is kept only if it stays within
    * 1000 ulps of guess and inside [low, high]; otherwise guess is returned unchanged.
    */
   private static double refineRoot(double[] coeffs, double low, double high, double guess) {
      if (!isInRange(guess, low, high)) {
         return guess;
      } else {
         double[] derivCoeffs = new double[]{coeffs[1], 2.0 * coeffs[2], 3.0 * coeffs[3]};
         double current = guess;

         for (int iteration = 0; iteration < 3; iteration++) {
            double derivVal = evalPoly(derivCoeffs, 2, current);
            double funcVal = evalPoly(coeffs, 3, current);
            double next = current - funcVal / derivVal;
            // The loop stops on a flat derivative, an exact root or a fixed point; next is
            // discarded in those cases, so a division by zero here has no effect.
            if (derivVal == 0.0 || funcVal == 0.0 || current == next) {
               break;
            }

            current = next;
         }

         return isClose(current, guess, Math.ulp(guess) * 1000.0) && isInRange(current, low, high) ? current : guess;
      }
   }

   /**
    * Horner evaluation with coeffs[i] as the coefficient of x^i: coeffs {1, 0, 2} with degree 2 at
    * x = 3 gives 2*3 + 0 = 6, then 6*3 + 1 = 19, which equals 2*9 + 1.
    */
   private static double evalPoly(double[] coeffs, int degree, double x) {
      double result = coeffs[degree];

      for (int i = degree - 1; i >= 0; i--) {
         result = result * x + coeffs[i];
      }

      return result;
   }

   private static double bisectRoot(double[] coeffs, double low, double high, double guess) {
      double zeta0 = guess;
      // The first bracket around guess reaches at most 1/64 of the distance to each end and never
      // more than 0.0625.
      double smallStepLeft = Math.min(Math.abs(guess - low) / 64.0, 0.0625);
      double smallStepRight = Math.min(Math.abs(guess - high) / 64.0, 0.0625);
      double bracketLow = zeta0 - smallStepLeft;
      double bracketHigh = zeta0 + smallStepRight;
      double valLow = evalPoly(coeffs, 3, bracketLow);
      double valHigh = evalPoly(coeffs, 3, bracketHigh);

      // While the small bracket still straddles a sign change, it becomes the new search interval
      // and shrinks by a further factor of 64, closing in on guess.
      while (hasOppositeSigns(valLow, valHigh)) {
         if (bracketLow >= bracketHigh) {
            return bracketLow;
         }

         low = bracketLow;
         high = bracketHigh;
         smallStepLeft /= 64.0;
         smallStepRight /= 64.0;
         bracketLow = zeta0 - smallStepLeft;
         bracketHigh = zeta0 + smallStepRight;
         valLow = evalPoly(coeffs, 3, bracketLow);
         valHigh = evalPoly(coeffs, 3, bracketHigh);
      }

      if (valLow == 0.0) {
         return bracketLow;
      } else if (valHigh == 0.0) {
         return bracketHigh;
      } else {
         // Bisection over [low, high] keeps valAtLow in step with low, so only one polynomial
         // evaluation is needed per step.
         double valAtLow = evalPoly(coeffs, 3, low);

         double midpoint;
         do {
            midpoint = low + (high - low) / 2.0;
            // The loop stops when the midpoint can no longer be told apart from an end in double
            // precision.
            if (midpoint == low || midpoint == high) {
               break;
            }

            double valAtMid = evalPoly(coeffs, 3, midpoint);
            if (valAtMid == 0.0) {
               break;
            }

            if (hasOppositeSigns(valAtLow, valAtMid)) {
               high = midpoint;
            } else {
               low = midpoint;
               valAtLow = valAtMid;
            }
         } while (true);

         return midpoint;
      }
   }

   /**
    * The comparison is inclusive on both sides, so a difference of exactly epsilon still counts as
    * close.
    */
   private static boolean isClose(double a, double b, double epsilon) {
      double diff = b - a;
      return diff <= epsilon && diff >= -epsilon;
   }

   /**
    * Zero has neither sign, so a zero argument always gives false.
    */
   private static boolean hasOppositeSigns(double a, double b) {
      return a < 0.0 && b > 0.0 || a > 0.0 && b < 0.0;
   }

   private static boolean isInRange(double value, double min, double max) {
      return min <= value && value <= max;
   }

   /**
    * Accessors for eight coordinates x0 to x3 and y0 to y3, which subclasses supply; solve does
    * not use them.
    */
   public abstract double getX1();

   public abstract double getY0();

   public abstract double getX2();

   public abstract double getX0();

   public abstract double getY2();

   public abstract double getX3();

   public abstract double getY3();

   public abstract double getY1();

   public static final class BezierCurve extends CubicRoots {
      public double x0;
      public double y0;
      public double x1;
      public double y1;
      public double x3;
      public double x2;
      public double y3;
      public double y2;

      /**
       * The arguments are taken in the order x0, y0, x1, y1, x3, x2, y3, y2, so the x3 and y3
       * values come before x2 and y2.
       */
      public BezierCurve(double x0, double y0, double x1, double y1, double x3, double x2, double y3, double y2) {
         this.x0 = x0;
         this.y0 = y0;
         this.x1 = x1;
         this.y1 = y1;
         this.x3 = x3;
         this.x2 = x2;
         this.y3 = y3;
         this.y2 = y2;
      }

      @Override
      public final double getX1() {
         return this.x1;
      }

      @Override
      public final double getY0() {
         return this.y0;
      }

      @Override
      public final double getX2() {
         return this.x2;
      }

      @Override
      public final double getX0() {
         return this.x0;
      }

      @Override
      public final double getY2() {
         return this.y2;
      }

      @Override
      public final double getX3() {
         return this.x3;
      }

      @Override
      public final double getY3() {
         return this.y3;
      }

      @Override
      public final double getY1() {
         return this.y1;
      }
   }
}
