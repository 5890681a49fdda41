/*
 * Holds color stops and two blend arrays, all stored by reference through the setters; transform
 * rewrites each stop's color in place.
 */
package app.codec;

public abstract class StrokeStyle2 extends AbstractLevelNode {

	private float[] blendPositions;
	private ColorStop[] stops;
	private float[] blendFactors;

	protected StrokeStyle2(int scale) {
		super(scale);
	}

	public final float[] getBlendFactors() {
		return blendFactors;
	}

	public final void setBlendFactors(float[] factors) {
		this.blendFactors = factors;
	}
	
	public final void setBlendPositions(float[] positions) {
		this.blendPositions = positions;
	}

	public final void setStops(ColorStop[] stops) {
		this.stops = stops;
	}

	public final float[] getBlendPositions() {
		return blendPositions;
	}

	public final ColorStop[] getStops() {
		return stops;
	}

	@Override
	public void transform(StreamTransform visitor) throws Exception {
		// setStops must have been given a non-null array before this runs; an empty array leaves
		// nothing changed.
		for(int i = 0; i < stops.length; i++) {
			final ColorStop stop = stops[i];
			RgbColor source = stop.getColorSpace();
			RgbColor result = visitor.transformNode(source);
			stop.setColorSpace(result);
		}
	}
}
