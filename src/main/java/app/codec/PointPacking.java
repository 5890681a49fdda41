/*
 * Stores a float point in one long, with x's raw bits in the low half and y's in the high half, so
 * points add per component and compare by bit pattern.
 */
package app.codec;

import android.graphics.PointF;

/**
 * Packs and unpacks two float values to/from a long.
 *
 */
public final class PointPacking {

	static public long packFloats(float x, float y)
	{
		int ix = Float.floatToRawIntBits(x);
		int iy = Float.floatToRawIntBits(y);
		// Masking ix keeps a negative x from sign-extending over y's 32 bits.
		return (ix & 0xffffffffL) | ((long)iy << 32);
	}

	static public long addPoints(long point1, long point2)
	{
		float x1 = Float.intBitsToFloat((int)point1);
		float y1 = highFloat(point1);
		float x2 = Float.intBitsToFloat((int)point2);
		float y2 = PointPacking.highFloat(point2);
		return packFloats(x1+x2, y1+y2);
	}

	static public float highFloat(long val)
	{
		return Float.intBitsToFloat((int)(val >>> 32));
	}

	static public PointF toPointF(long val)
	{
		return new PointF(Float.intBitsToFloat((int)val), highFloat(val));
	}

	static public boolean sameBits(long point1, long point2)
	{
		// Comparing bits means 0.0 and -0.0 count as different points.
		return point1 == point2;
	}

	static public boolean isZero(long point)
	{
		return point == 0;
	}
}
