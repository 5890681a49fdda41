/*
 * Holds a pen's width, miter limit and cap style as plain values with no checks; each setter
 * overwrites its field and each getter returns it.
 */
package app.codec;

public final class PenStyle {
	private float miterLimit;
	private float width;
	/**
	 * Cap style starts at Defaults.TRANSPARENT (0). Width and miter limit start at 0.
	 */
	private int capStyle = Defaults.TRANSPARENT;

	public final float getMiterLimit() {
		return this.miterLimit;
	}

	public final int getCapStyle() {
		return this.capStyle;
	}

	public final float getWidth() {
		return this.width;
	}

	public final void setWidth(float width) {
		this.width = width;
	}

	public final void setCapStyle(int capStyle) {
		this.capStyle = capStyle;
	}

	public final void setMiterLimit(float miterLimit) {
		this.miterLimit = miterLimit;
	}
}
