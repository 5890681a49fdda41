/*
 * Transforms bounds and gives a scale factor for a point.
 */
package app.codec;

public interface Mapping
{
	BoundsProvider apply(BoundsProvider bounds);

	double scaleFor(PointHolder point) throws Exception;
}
