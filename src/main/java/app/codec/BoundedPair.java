/*
 * Holds an index with a lower and an upper RgbColor, both kept non-null by the setters that the
 * constructor also calls. transform replaces both colors through the given StreamTransform, lower
 * first.
 */
package app.codec;

import java.util.Objects;

public final class BoundedPair extends Brush {
	private RgbColor upper;

	private RgbColor lower;

	private int index;

	public final void setLower(RgbColor value) {
		lower = Objects.requireNonNull(value, "value");
	}


	public final RgbColor getUpper() {
		return upper;
	}

	

	public BoundedPair(int index, RgbColor lower, RgbColor upper) {
		super(1);
		this.index = index;
		setLower(lower);
		setUpper(upper);
	}



	public final RgbColor getLower() {
		return lower;
	}


	public final void setUpper(RgbColor value) {
		upper = Objects.requireNonNull(value, "value");
	}


	@Override
	public final void transform(StreamTransform transform) {
		// The transformNode results are stored straight into the fields, not passed through the
		// setters' null check.
		lower = transform.transformNode(lower);
		upper = transform.transformNode(upper);
	}


	public final int getIndex() {
		return index;
	}


}
