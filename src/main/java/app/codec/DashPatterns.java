/*
 * Turns a StrokeStyle's integer codes into cap and join codes, tests such codes against a target
 * kind, and builds a dash array copied from a preset or the style's own dashes, then scaled by the
 * stroke width.
 */
package app.codec;

final class DashPatterns
{
	private static float[] emptyPattern = new float[0];
	private static float[] shortDash = new float[]
	{ 3, 1 };
	private static float[] dotted = new float[]
	{ 1, 1 };
	private static float[] dashDot = new float[]
	{ 3, 1, 1, 1 };
	private static float[] dashDotDot = new float[]
	{ 3, 1, 1, 1, 1, 1 };

	/**
	 * The first check that matches wins: line position, then line join, then a nonzero dash style
	 * with dash phase 2; e.g. position 0 with join 2 falls through the first switch and gives 1.
	 */
	static int mapLineCap(StrokeStyle renderState)
	{
		switch (renderState.getLinePosition())
		{
			case 2:
				return 1;
			case 1:
				return 2;
		}
		switch (renderState.getLineJoin())
		{
			case 2:
				return 1;
			case 1:
				return 2;
		}
		if (renderState.getDashStyle() != 0 && renderState.getDashPhase() == 2)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Cap hints 1 and 2 swap; any other hint maps to 0.
	 */
	static int mapLineJoin(StrokeStyle renderState)
	{
		switch (renderState.getLineCapHint())
		{
			case 1:
				return 2;
			case 2:
				return 1;
		}
		return 0;
	}

	/**
	 * Unknown kinds are never compatible; kind 1 accepts only value 2.
	 */
	static boolean isCompatibleCap(int value, int kind)
	{
		switch (kind)
		{
			case 0:
				return value == 0;
			case 1:
				return value == 2;
		}
		return false;
	}

	static boolean isCompatibleJoin(int value, int kind)
	{

		switch (kind)
		{
			case 0:
				return value == 0;
			case 2:
				return value == 1;
			case 1:
				return value == 2;
		}
		return false;
	}

	// Scales the pattern in place; when adjusting, odd entries grow and even entries shrink by one unit first.
	private static void scalePattern(StrokeStyle renderState, float[] pattern, boolean adjust)
	{
		// A width that counts as zero scales by 1 instead of zeroing every entry.
		float s = MathUtils.isZeroFloat(renderState.getWidth()) ? 1.f : renderState.getWidth();

		for (int i = 0; i < pattern.length; i++)
		{
			if (MathUtils.isOdd(i))
			{
				pattern[i] = s * (pattern[i] + (adjust ? 1 : 0));
			}
			else
			{
				pattern[i] = s * (pattern[i] - (adjust ? 1 : 0));
			}
		}
	}

	/**
	 * Example: dashDot with width 2 and adjust true goes {3,1,1,1} to {2,2,0,2} to {4,4,0,4}.
	 */
	static float[] dashPattern(StrokeStyle renderState, boolean adjust)
	{
		float[] pattern = null;
		switch (renderState.getDashStyle())
		{
			case 0:
				pattern = emptyPattern;
				break;
			case 1:
				pattern = shortDash;
				break;
			case 2:
				pattern = dotted;
				break;
			case 3:
				pattern = dashDot;
				break;
			case 4:
				pattern = dashDotDot;
				break;
			case 5:
				pattern = renderState.getActiveDashes();
				break;
			default:
				throw new IllegalStateException("Unknown dash style.");
		}
		// Scaling works in place, so the copy keeps the shared static presets and the style's
		// active dashes unchanged.
		float[] clonedPattern = new float[pattern.length];
		System.arraycopy(pattern, 0, clonedPattern, 0, pattern.length);
		scalePattern(renderState, clonedPattern, adjust);
		return clonedPattern;
	}

}
