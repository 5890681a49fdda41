/*
 * A color space that keeps a scale and an offset for each component and a frozen flag, but never
 * converts to RGB because toRgb always throws.
 */
package app.codec;

public final class FloatPairArray extends ColorSpaceBase {
	
	private float[] scales;
	private float[] offsets;
	private boolean isSpecialType;
	private final boolean frozen;
	
	protected FloatPairArray(int kind, int components) {
		// Delegates with frozen set to false.
		this(kind, components, false);
	}
	
	@Override
	public final float[] toRgb(float[] value) {
		throw new UnsupportedOperationException();
	}
	
	protected FloatPairArray(int kind, int components, boolean frozen) {
		super(kind, components);
		this.scales = new float[components];
		this.offsets = new float[components];
		// Every component starts with scale 0 and offset 1; only kinds 5 and 6 set isSpecialType.
		for (int i = 0; i < components; i++) {
			this.scales[i] = 0.0f;
			this.offsets[i] = 1.0f;
		}
		this.isSpecialType = (kind == 5 || kind == 6);
		this.frozen = frozen;
	}
}
