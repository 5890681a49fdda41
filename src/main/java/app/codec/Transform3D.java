/*
 * Holds a 4x4 transform for row vectors, with rows m0*, m1*, m2* and the translation row (tx, ty,
 * tz, w); a point maps as [x y z 1] times the matrix, then is divided by the resulting w. The bits
 * in flags record which parts differ from identity, and transform and multiply choose reduced
 * arithmetic from them. Code that writes entries therefore has to keep flags in step, mostly by
 * calling updateFlags, which rescans every entry.
 */
package app.codec;

public final class Transform3D {
	/**
	 * Bit 1: nonzero translation; 2: diagonal not all 1 with zero off-diagonals; 4: off-diagonals
	 * with an all-zero diagonal; 6: off-diagonals and some nonzero diagonal entry; 8: nonzero m03,
	 * m13 or m23; 0x10: w differs from 1.
	 */
	private int flags;
	private double w;
	private double m22;
	private double m11; // initialized to 1
	private double m00; // initialized to 1
	private double m01;
	private double m02;
	private double m03;
	private double m10;
	private double m12;
	private double m13;
	private double m20;
	private double m21;
	private double m23;
	private double tx;
	private double ty;
	private double tz;

	/**
	 * Every other field keeps its default 0, giving the identity, which matches flags 0.
	 */
	public Transform3D() {
		double a = 1.0;
		w = a;
		m22 = a;
		m11 = a;
		m00 = a;
	}

	/**
	 * Builds a transform that zeroes output z and subtracts x*z and y*z from output x and y; an
	 * angle of exactly 0 skips the trig, leaving only the z flattening.
	 */
	public static Transform3D fromAngle(double a) {
		double x = 0.0, y = 0.0;
		if (a != 0.0) {
			double rad = Math.PI - MathUtils.toRadians(a);
			x = Math.cos(rad) / 2.0;
			y = Math.sin(rad) / 2.0;
		}
		return new Transform3D(-x, -y, 0.0);
	}

	/**
	 * Both callers' switches list every value their mask can produce, so this fires only if those
	 * case lists change.
	 */
	private static void failMissingCase() {
		throw new IllegalStateException("Missing case in transform state switch.");
	}

	/**
	 * Output x and y gain a*z times the offsets, and a = -1/z becomes m23, so transformed points
	 * are divided by 1 + a*z.
	 */
	public static Transform3D fromPoint(Vector32 point, long pointXY) {
		double x = Float.intBitsToFloat((int) pointXY) + point.getX();
		double y = PointPacking.highFloat(pointXY) + point.getY();
		double a = -1.0 / point.getZ();
		return new Transform3D(x * a, y * a, a);
	}

	public final double getM11() {
		return m11;
	}

	public final double getTy() {
		return ty;
	}

	/**
	 * The input's values are copied into a new vector, and only that copy is written.
	 */
	public final Vector32 transform(Vector32 vector) {
		double x = vector.getX();
		double y = vector.getY();
		double z = vector.getZ();

		Vector32 result = new Vector32(x, y, z);
		int flags = this.flags;

		x = result.getX();
		y = result.getY();
		z = result.getZ();

		// The perspective term counts only when bit 8 or 0x10 is set; otherwise w is 1 by the
		// updateFlags rule. The signed value is kept, so a negative denominator divides as it
		// should.
		double w = ((flags & 0x18) == 0) ? 1.0 : (m03 * x + m13 * y + m23 * z + this.w);
		// A zero denominator returns the input's values without applying the matrix.
		if (w == 0.0) {
			return new Vector32(x, y, z);
		}

		// Cases 4 and 5 skip the diagonal because bit 4 without bit 2 is set only when the whole
		// diagonal is 0; case 2 uses only the diagonal.
		switch (flags & 7) {
		case 0:
			break;
		case 1: // translation
			x += tx;
			y += ty;
			z += tz;
			result = new Vector32(x, y, z);
			break;
		case 2: // scale
			x *= m00;
			y = m11 * y;
			z = m22 * z;
			result = new Vector32(x, y, z);
			break;
		case 3: // scale + translation
			x = x * m00 + tx;
			y = y * m11 + ty;
			z = z * m22 + tz;
			result = new Vector32(x, y, z);
			break;
		case 4: { // zero diagonal
			double nx = m10 * y + m20 * z;
			double ny = m01 * x + m21 * z;
			double nz = x * m02 + y * m12;
			result = new Vector32(nx, ny, nz);
			break;
		}
		case 5: { // zero diagonal + translation
			double nx = m10 * y + m20 * z + tx;
			double ny = m01 * x + m21 * z + ty;
			double nz = x * m02 + y * m12 + tz;
			result = new Vector32(nx, ny, nz);
			break;
		}
		case 6: { // generic matrix
			double nx = m00 * x + m10 * y + m20 * z;
			double ny = m01 * x + m11 * y + m21 * z;
			double nz = x * m02 + y * m12 + z * m22;
			result = new Vector32(nx, ny, nz);
			break;
		}
		case 7: { // full transform
			double nx = m00 * x + m10 * y + m20 * z + tx;
			double ny = m01 * x + m11 * y + m21 * z + ty;
			double nz = x * m02 + y * m12 + z * m22 + tz;
			result = new Vector32(nx, ny, nz);
			break;
		}
		default:
			failMissingCase();
			break;
		}

		// Example: with the diagonal 1, 1, 0 and m23 = 0.5 (flags 10), input (4, 6, 2) gives w = 2
		// and (4, 6, 0), so the result is (2, 3, 0).
		x = result.getX() / w;
		y = result.getY() / w;
		z = result.getZ() / w;
		result.setX(x);
		result.setY(y);
		result.setZ(z);

		return result;
	}

	public final double getM01() {
		return m01;
	}

	public final double getTx() {
		return tx;
	}

	public final double getM10() {
		return m10;
	}

	/**
	 * Replaces this with this times next, so next's mapping applies after this one; next is read
	 * into locals first, so passing this itself still uses old values.
	 */
	public final void multiply(Transform3D next) {
		if (next == null) {
			return;
		}
		int thisFlags = flags;
		int otherFlags = next.flags;

		double o00 = next.m00, o10 = next.m10, o20 = next.m20, otx = next.tx; // R0 = line 0 of matrix 2
		double o01 = next.m01, o11 = next.m11, o21 = next.m21, oty = next.ty; // R1 = line 1 of matrix 2
		double o02 = next.m02, o12 = next.m12, o22 = next.m22, otz = next.tz; // R2 = line 2 of matrix 2
		double o03 = next.m03, o13 = next.m13, o23 = next.m23, ow = next.w; // R3 = line 3 of matrix 2

		// tx, ty, tz, w = translation row * matrix 2
		if ((thisFlags & 0x11) != 0) {
			double a0 = tx, a1 = ty, a2 = tz, a3 = w;
			tx = a0 * o00 + a1 * o10 + a2 * o20 + a3 * otx;
			ty = a0 * o01 + a1 * o11 + a2 * o21 + a3 * oty;
			tz = a0 * o02 + a1 * o12 + a2 * o22 + a3 * otz;
			w = a0 * o03 + a1 * o13 + a2 * o23 + a3 * ow;
		} else {
			tx = otx;
			ty = oty;
			tz = otz;
			w = ow;
		}

		// Bits 2, 4 and 8 tell which entries of the top three rows are known zero or one; each
		// case multiplies only the rest.
		switch (thisFlags & 14) {
		case 0: // left is identity: take matrix 2 and merge the flags
			m00 = o00;
			m01 = o01;
			m02 = o02;
			m03 = o03;

			m10 = o10;
			m11 = o11;
			m12 = o12;
			m13 = o13;

			m20 = o20;
			m21 = o21;
			m22 = o22;
			m23 = o23;
			// Rows 0 to 2 are now next's rows; the bits are merged and updateFlags is not run on
			// this path.
			flags = thisFlags | otherFlags;
			return;

		case 2: { // left is scale only
			// (l1)
			double d0 = m00;
			m00 = d0 * o00;
			m01 = d0 * o01;
			m02 = d0 * o02;
			m03 = d0 * o03;
			// (l2)
			d0 = m11;
			m10 = d0 * o10;
			m11 = d0 * o11;
			m12 = d0 * o12;
			m13 = d0 * o13;
			// (l3)
			d0 = m22;
			m20 = d0 * o20;
			m21 = d0 * o21;
			m22 = d0 * o22;
			m23 = d0 * o23;
			break;
		}

		case 4: { // left has a zero diagonal
			// m00
			double d0 = m01, d1 = m02;
			m00 = d0 * o10 + d1 * o20;
			m01 = d0 * o11 + d1 * o21;
			m02 = d0 * o12 + d1 * o22;
			m03 = d0 * o13 + d1 * o23;

			// m10
			d0 = m10;
			d1 = m12;
			m10 = d0 * o00 + d1 * o20;
			m11 = d0 * o01 + d1 * o21;
			m12 = d0 * o02 + d1 * o22;
			m13 = d0 * o03 + d1 * o23;

			// m20
			d0 = m20;
			d1 = m21;
			m20 = d0 * o00 + d1 * o10;
			m21 = d0 * o01 + d1 * o11;
			m22 = d0 * o02 + d1 * o12;
			m23 = d0 * o03 + d1 * o13;
			break;
		}

		case 6: { // left is a generic matrix
			// m00
			double d0 = m00, d1 = m01, d2 = m02;
			m00 = d0 * o00 + d1 * o10 + d2 * o20;
			m01 = d0 * o01 + d1 * o11 + d2 * o21;
			m02 = d0 * o02 + d1 * o12 + d2 * o22;
			m03 = d0 * o03 + d1 * o13 + d2 * o23;

			// m10
			d0 = m10;
			d1 = m11;
			d2 = m12;
			m10 = d0 * o00 + d1 * o10 + d2 * o20;
			m11 = d0 * o01 + d1 * o11 + d2 * o21;
			m12 = d0 * o02 + d1 * o12 + d2 * o22;
			m13 = d0 * o03 + d1 * o13 + d2 * o23;

			// m20
			d0 = m20;
			d1 = m21;
			d2 = m22;
			m20 = d0 * o00 + d1 * o10 + d2 * o20;
			m21 = d0 * o01 + d1 * o11 + d2 * o21;
			m22 = d0 * o02 + d1 * o12 + d2 * o22;
			m23 = d0 * o03 + d1 * o13 + d2 * o23;
			break;
		}

		// Each row holds only its diagonal entry and its perspective entry, the latter multiplying
		// next's translation row.
		case 10: { // left is scale only with a perspective column
			// m0
			double d0 = this.m00, d1 = this.m03;
			m00 = d0 * o00 + d1 * otx;
			m01 = d0 * o01 + d1 * oty;
			m02 = d0 * o02 + d1 * otz;
			m03 = d0 * o03 + d1 * ow;

			// m10
			d0 = m11;
			d1 = m13;
			m10 = d0 * o10 + d1 * otx;
			m11 = d0 * o11 + d1 * oty;
			m12 = d0 * o12 + d1 * otz;
			m13 = d0 * o13 + d1 * ow;

			// m20
			d0 = m22;
			d1 = m23;
			m20 = d0 * o20 + d1 * otx;
			m21 = d0 * o21 + d1 * oty;
			m22 = d0 * o22 + d1 * otz;
			m23 = d0 * o23 + d1 * ow;
			break;
		}

		// The diagonal is zero, so each row combines its two off-diagonal entries and its
		// perspective entry.
		case 12: {
			// m0
			double d0 = this.m01, d1 = this.m02, d2 = this.m03;
			m00 = d0 * o10 + d1 * o20 + d2 * otx;
			m01 = d0 * o11 + d1 * o21 + d2 * oty;
			m02 = d0 * o12 + d1 * o22 + d2 * otz;
			m03 = d0 * o13 + d1 * o23 + d2 * ow;

			// m10
			d0 = this.m10;
			d1 = this.m12;
			d2 = this.m13;
			m10 = d0 * o00 + d1 * o20 + d2 * otx;
			m11 = d0 * o01 + d1 * o21 + d2 * oty;
			m12 = d0 * o02 + d1 * o22 + d2 * otz;
			m13 = d0 * o03 + d1 * o23 + d2 * ow;

			// m20
			d0 = this.m20;
			d1 = this.m21;
			d2 = this.m23;
			m20 = d0 * o00 + d1 * o10 + d2 * otx;
			m21 = d0 * o01 + d1 * o11 + d2 * oty;
			m22 = d0 * o02 + d1 * o12 + d2 * otz;
			m23 = d0 * o03 + d1 * o13 + d2 * ow;
			break;
		}

		// Bit 8 alone keeps the diagonal at 1, which the full four-term product covers.
		case 8: // identity block with a perspective column uses the generic path
		case 14: {
			// m0
			double d0 = this.m00, d1 = this.m01, d2 = this.m02, d3 = this.m03;
			m00 = d0 * o00 + d1 * o10 + d2 * o20 + d3 * otx;
			m01 = d0 * o01 + d1 * o11 + d2 * o21 + d3 * oty;
			m02 = d0 * o02 + d1 * o12 + d2 * o22 + d3 * otz;
			m03 = d0 * o03 + d1 * o13 + d2 * o23 + d3 * ow;

			// m10
			d0 = this.m10;
			d1 = this.m11;
			d2 = this.m12;
			d3 = this.m13;
			m10 = d0 * o00 + d1 * o10 + d2 * o20 + d3 * otx;
			m11 = d0 * o01 + d1 * o11 + d2 * o21 + d3 * oty;
			m12 = d0 * o02 + d1 * o12 + d2 * o22 + d3 * otz;
			m13 = d0 * o03 + d1 * o13 + d2 * o23 + d3 * ow;

			// m20
			d0 = this.m20;
			d1 = this.m21;
			d2 = this.m22;
			d3 = this.m23;
			m20 = d0 * o00 + d1 * o10 + d2 * o20 + d3 * otx;
			m21 = d0 * o01 + d1 * o11 + d2 * o21 + d3 * oty;
			m22 = d0 * o02 + d1 * o12 + d2 * o22 + d3 * otz;
			m23 = d0 * o03 + d1 * o13 + d2 * o23 + d3 * ow;
			break;
		}

		default:
			failMissingCase();
			break;
		}

		flags = updateFlags();
	}

	/**
	 * Applies rotations about y, then x, then z, each angle passed through MathUtils.toRadians;
	 * each rewrites two columns of every row, translation row included, and is skipped when the
	 * angle is 0 or its cosine is exactly 1.
	 */
	public final void rotate(double x, double y, double z) {
		double b, b1, a;
		if (y != 0.0) {
			a = MathUtils.toRadians(y);
			b = Math.sin(a);
			b1 = Math.cos(a);

			if (b1 != 1.0) {
				// Both new values need both old ones, so the old pair is held in locals.
				double m00 = this.m00;
				double m02 = this.m02;
				this.m00 = m00 * b1 + b * m02;
				this.m02 = -b * m00 + b1 * m02;

				double m10 = this.m10;
				double m12 = this.m12;
				this.m10 = m10 * b1 + b * m12;
				this.m12 = -b * m10 + b1 * m12;

				double m20 = this.m20;
				double m22 = this.m22;
				this.m20 = m20 * b1 + b * m22;
				this.m22 = -b * m20 + b1 * m22;

				double tx = this.tx;
				double tz = this.tz;
				this.tx = tx * b1 + b * tz;
				this.tz = -b * tx + b1 * tz;

				flags = updateFlags();
			}
		}

		if (x != 0.0) {
			a = MathUtils.toRadians(x);
			b1 = Math.sin(a);
			b = Math.cos(a);
			if (b != 1.0) {
				double m01 = this.m01;
				double m02 = this.m02;
				this.m01 = m01 * b - b1 * m02;
				this.m02 = m01 * b1 + b * m02;

				double m11 = this.m11;
				double m12 = this.m12;
				this.m11 = m11 * b - b1 * m12;
				this.m12 = m11 * b1 + b * m12;

				double m21 = this.m21;
				double m22 = this.m22;
				this.m21 = m21 * b - b1 * m22;
				this.m22 = m21 * b1 + b * m22;

				double ty1 = this.ty;
				double tz = this.tz;
				this.ty = b * ty1 - b1 * tz;
				this.tz = b1 * ty1 + b * tz;
				flags = updateFlags();
			}
		}

		if (z == 0.0) {
			return;
		}

		a = MathUtils.toRadians(z);
		b1 = Math.sin(a);
		b = Math.cos(a);
		if (b != 1.0) {
			double m00 = this.m00;
			double m01 = this.m01;
			this.m00 = m00 * b - b1 * m01;
			this.m01 = m00 * b1 + b * m01;

			double m10 = this.m10;
			double m11 = this.m11;
			this.m10 = m10 * b - b1 * m11;
			this.m11 = m10 * b1 + b * m11;

			double m20 = this.m20;
			double m21 = this.m21;
			this.m20 = m20 * b - b1 * m21;
			this.m21 = m20 * b1 + b * m21;

			double tx = this.tx;
			double ty = this.ty;
			this.tx = b * tx - b1 * ty;
			this.ty = b1 * tx + b * ty;
			flags = updateFlags();
		}
	}

	/**
	 * Exact comparisons are used, so m00 = 2 alone gives 2, and m01 = 1 with a unit diagonal gives
	 * 6.
	 */
	private int updateFlags() {
		int newFlags = 0;

		if (tx == 0.0 && ty == 0.0 && tz == 0.0) {
			;
		} else {
			newFlags = 0 | 1;
		}

		if (m03 != 0.0 || m13 != 0.0 || m23 != 0.0) {
			newFlags |= 8;
		}

		if (w != 1.0) {
			newFlags |= 0x10;
		}

		if (m10 != 0.0 || m20 != 0.0 || m01 != 0.0 || m21 != 0.0 || m02 != 0.0 || m12 != 0.0) {
			if (m00 != 0.0 || m11 != 0.0 || m22 != 0.0) {
				newFlags |= 6;
			} else {
				newFlags |= 4;
			}
		} else if (m00 != 1.0 || m11 != 1.0 || m22 != 1.0) {
			newFlags |= 2;
		}

		return (newFlags == 0) ? 0 : newFlags;
	}

	public final double getM00() {
		return m00;
	}

	@Override
	public final String toString() {
		// Entries are listed row by row, ending with tx, ty, tz and w.
		return StringUtils4.format("{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}" + ", {9}, {10}, {11}, {12}, {13}, {14}, {15}", m00, m01, m02,
				m03, m10, m11, m12, m13, m20, m21, m22, m23, tx, ty, tz, w);
	}

	/**
	 * With bit 1 clear the translation is taken as zero and replaced; bit 1 is then set even for a
	 * zero offset.
	 */
	public final void translate(double dx, double dy, double dz) {
		int m = flags;
		if ((m & 1) == 1) {
			tx += dx;
			ty += dy;
			tz += dz;
		} else {
			tx = dx;
			ty = dy;
			tz = dz;
			flags = m | 1;
		}
	}

	/**
	 * Identity except row 2, which becomes (a, b, 0, c): output x and y gain a*z and b*z, output z
	 * is 0, and c*z joins the denominator.
	 */
	private Transform3D(double a, double b, double c) {
		m00 = 1.0;
		m01 = 0.0;
		m02 = 0.0;
		m03 = 0.0;

		m10 = 0.0;
		m11 = 1.0;
		m12 = 0.0;
		m13 = 0.0;

		m20 = a;
		m21 = b;
		m22 = 0.0;
		m23 = c;

		tx = 0.0;
		ty = 0.0;
		tz = 0.0;
		w = 1.0;

		flags = updateFlags();
	}
}
