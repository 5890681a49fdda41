/*
 * Mutable holder of text style settings: name, color, mode, scale and opacity, each with a plain
 * getter and setter.
 */
package app.codec;

public final class TextStyle2 {
	private String name;
	private int color;
	/**
	 * Only mode has a starting value; the other fields stay at null, 0 or 0.0f until set.
	 */
	private int mode = Defaults.TRANSPARENT;
	private int scale;
	private float opacity;

	public final void setColor(int value) {
		color = value;
	}

	public final int getColor() {
		return color;
	}

	public final String getName() {
		return name;
	}

	public final int getMode() {
		return mode;
	}

	public final void setName(String value) {
		name = value;
	}

	public final void setMode(int value) {
		mode = value;
	}

	public final void setScale(int value) {
		scale = value;
	}

	public final float getOpacity() {
		return opacity;
	}

	public final int getScale() {
		return scale;
	}

	public final void setOpacity(float value) {
		opacity = value;
	}
}
