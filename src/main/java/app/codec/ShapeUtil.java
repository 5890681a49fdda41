/*
 * Static helpers: one maps integer type codes to shape names, giving "Square" for unlisted codes;
 * the other converts points to pixels.
 */
package app.codec;

final class ShapeUtil
{
	static String getShapeName(int type)
	{
		switch (type)
		{
			case 0:
			case 16:
			case 19:
			case 20:
			{
				return "Flat";
			}
			case 240:
			case 255:
			{
				return "Flat";
			}
			case 18:
			{
				return "Round";
			}
			case 2:
			{
				return "Round";
			}
			case 3:
			{
				return "Triangle";
			}
			default:
			{
				return "Square";
			}
		}
	}

	static double pointsToPixels(double points)
	{
		// 96 pixels per 72 points: 72 gives 96, and 9 gives 12.
		return (points * 96.0 / 72.0);
	}
}
