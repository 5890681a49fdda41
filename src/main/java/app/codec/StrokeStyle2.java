package app.codec;

public abstract class StrokeStyle2 extends AbstractLevelNode {

	private float[] gaps;
	private ColorStop[] stops;
	private float[] dashes;

	protected StrokeStyle2(int scale) {
		super(scale);
	}

	public final float[] getDashes() {
		return dashes;
	}

	public final void setDashes(float[] dashes) {
		this.dashes = dashes;
	}
	
	public final void setGaps(float[] dashes) {
		this.gaps = dashes;
	}

	public final void setStops(ColorStop[] stops) {
		this.stops = stops;
	}

	public final float[] getGaps() {
		return gaps;
	}

	public final ColorStop[] getStops() {
		return stops;
	}

	@Override
	public void transform(StreamTransform visitor) throws Exception {
		// Each stop's color is replaced in place by the visitor's result; stops must be set before
		// this runs.
		for(int i = 0; i < stops.length; i++) {
			final ColorStop stop = stops[i];
			RgbColor source = stop.getColorSpace();
			RgbColor result = visitor.transformNode(source);
			stop.setColorSpace(result);
		}
	}
}
