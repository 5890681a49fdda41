/*
 * Solves a quadratic with the numerically stable q formula and falls back to the linear case when
 * the x² coefficient is zero.
 */
package app.codec;

/**
 * Real roots of coeffs[2]*x^2 + coeffs[1]*x + coeffs[0] = 0.
 */
public final class QuadraticRoots {
    private QuadraticRoots() {
    }

    /**
     * Stores the real roots in roots (which may be coeffs itself) and returns their count; -1 when
     * every x solves the equation (all coefficients zero).
     */
    public static int solve(double[] coeffs, double[] roots) {
        // The coefficients are copied into locals before anything is stored, which is what lets
        // roots be the same array as coeffs.
        double a = coeffs[2];
        double b = coeffs[1];
        double c = coeffs[0];
        if (a == 0.0) {
            if (b == 0.0) {
                return c == 0.0 ? -1 : 0;
            }
            // Linear case: 3x + 6 = 0 gives -2.
            roots[0] = -c / b;
            return 1;
        }
        double d = b * b - 4.0 * a * c;
        if (d < 0.0) {
            return 0;
        }
        // q keeps the sign of b, so neither root comes from subtracting two near-equal numbers.
        double q = -0.5 * (b + Math.copySign(Math.sqrt(d), b));
        if (q == 0.0) {
            roots[0] = 0.0;
            return 1;
        }
        // For x² − 3x + 2, d = 1 and q = 2, so the roots are 2 and 1. A zero discriminant stores
        // the same root twice and still returns 2.
        roots[0] = q / a;
        roots[1] = c / q;
        return 2;
    }
}
