package app.codec;

import android.graphics.Matrix;

// Wrapper for an android.graphics.Matrix object that caches its values.
public final class MatrixWrapper {

	private final Matrix matrix;
	private final float[] values = new float[9];

	public MatrixWrapper(Matrix matrix) {
		this.matrix = matrix;
		matrix.getValues(values);
	}

	public static Matrix toMatrix(AffineMatrix source) {

		final Matrix matrix = new Matrix();

		// Row-major order: x' = a*x + c*y + e, y' = b*x + d*y + f. The fixed bottom row 0, 0, 1
		// keeps the matrix affine.
		matrix.setValues(new float[] {
			source.getA(), source.getC(), source.getE(),
			source.getB(), source.getD(), source.getF(), 0, 0, 1 });

		return matrix;
	}

	public static boolean nearlyEqual(final double a, final double b) {
		// Absolute tolerance. For example, 0.1 + 0.2 and 0.3 compare equal.
		return Math.abs(a - b) < 0.000001D;
	}

	public final float getMinScale() {
		// Takes the signed minimum, then its magnitude. For example, scales 2 and -3 give 3.
		return this.matrix == null ? 1 : Math.abs(Math.min(this.values[Matrix.MSCALE_X], this.values[Matrix.MSCALE_Y]));
	}

	public final float getScaleX() {
		return this.values[Matrix.MSCALE_X];
	}

	public final float getScaleY() {
		return this.values[Matrix.MSCALE_Y];
	}

	public final Matrix getMatrix() { return this.matrix; }
}
