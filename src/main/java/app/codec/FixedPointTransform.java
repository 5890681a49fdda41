/*
 * Scales one packed point. The low 32 bits hold x as float bits and PackedPoints.highFloat reads
 * y. Each coordinate is multiplied by its own integer factor, divided by its divisor, and the pair
 * is repacked.
 */
package app.codec;

final class FixedPointTransform {
	
	private int yDivisor;
	private int yMultiplier;
	private int xDivisor;
	private int xMultiplier;
	
	public FixedPointTransform(int yDivisor, int yMultiplier, int xDivisor, 
			int xMultiplier) { 
		this.yDivisor = yDivisor;
		this.yMultiplier = yMultiplier;
		this.xDivisor = xDivisor;
		this.xMultiplier = xMultiplier;
	}
	
	public final long transform(long value) {
		// Either divisor being zero is rejected before any arithmetic. For example, xMultiplier 3
		// and xDivisor 2 map x = 4.0 to 4.0 * 3 / 2 = 6.0.
		if (yDivisor == 0 || xDivisor == 0) {
			throw new IllegalStateException("Invalid scale values.");
		}
		return PackedPoints.packFloats(
				Float.intBitsToFloat((int)value) * xMultiplier / xDivisor,
				PackedPoints.highFloat(value) * yMultiplier / yDivisor
		);
	}
}
