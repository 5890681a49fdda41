package app.codec;

import java.util.Objects;

public final class BoundedPair extends Brush {
	private Color2 upper;

	private Color2 lower;

	private int index;

	public final void setLower(Color2 value) {
		lower = Objects.requireNonNull(value, "value");
	}


	public final Color2 getUpper() {
		return upper;
	}

	

	/**
	 * Both bounds go through the setters, so a null lower or upper throws NullPointerException
	 * with the message "value".
	 */
	public BoundedPair(int index, Color2 lower, Color2 upper) {
		super(1);
		this.index = index;
		setLower(lower);
		setUpper(upper);
	}



	public final Color2 getLower() {
		return lower;
	}


	public final void setUpper(Color2 value) {
		upper = Objects.requireNonNull(value, "value");
	}


	@Override
	public final void transform(StreamTransform transform) {
		// Both bounds are replaced by whatever transformNode returns.
		lower = transform.transformNode(lower);
		upper = transform.transformNode(upper);
	}


	public final int getIndex() {
		return index;
	}


}
