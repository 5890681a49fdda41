/*
 * Converts 0–255 sRGB values to linear light and back using the piecewise sRGB curve. Inputs
 * outside 0–1 after scaling are clamped.
 */
package app.codec;

public final class SrgbConverter {
	public static double toLinear(int colorValue) {
		double normalized = ((double) colorValue) / 255.0d;
		return normalized < 0.0d ? 0.0d
				: normalized <= 0.04045d ? normalized / 12.92d
						: normalized <= 1.0d ? Math.pow((normalized + 0.055d) / 1.055d, 2.4d) : 1.0d;
	}

	public static int toSrgbByte(double componentValue) {
		// At or below 0.0031308 the straight segment applies. Otherwise the power 1/2.4 is used,
		// and values of 1 or more give 1.
		double d = !(componentValue < 0.0d) ? componentValue <= 0.0031308d ? 12.92d * componentValue
				: componentValue < 1.0d ? (1.055d * Math.pow(componentValue, 0.4166666666666667d))
						- 0.055d
						: 1.0d
				: 0.0d;
		return MathUtils.roundToInt(255.0d * d);
	}
}
