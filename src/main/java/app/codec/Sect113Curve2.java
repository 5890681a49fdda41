/*
 * Binary-field curve with field size 113 whose constants are all set in the constructor. It builds
 * field elements and points through its own element and point classes, and keeps one
 * point-at-infinity instance per curve.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect113Curve2 extends ECCurve.AbstractF2mCurve {

	protected BinaryPoint2 infinity = new BinaryPoint2(this);

	public Sect113Curve2() {
		super(113, 9, 0, 0);
		
		a = fromBigInteger(new BigInteger(1, Hex.decode("00689918DBEC7E5A0DD6DFC0AA55C7")));
		b = fromBigInteger(new BigInteger(1, Hex.decode("0095E9A9EC9B297BD4BF36E059184F")));
		order = new BigInteger(1, Hex.decode("010000000000000108789B2496AF93"));
		cofactor = BigInteger.valueOf(2L);
		// supportsCoordinateSystem accepts only this same value.
		coord = 6;
	}

	@Override
	public final CurvePointBase getInfinity() {
		return infinity;
	}

	@Override
	public final FieldElement fromBigInteger(BigInteger x) {
		return new SecT113FieldElement(x);
	}

	@Override
	protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
		return new BinaryPoint2(this, x, y, withCompression);
	}

	@Override
	protected final ECCurve cloneCurve() {
		return new Sect113Curve2();
	}

	@Override
	public final int getFieldSize() {
		return 113;
	}

	@Override
	public final boolean supportsCoordinateSystem(int h) {
		return h == 6;
	}

}
