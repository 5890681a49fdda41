/*
 * Wraps a single non-null RGB color as a brush that counts as transparent only at alpha 0;
 * transform replaces the color with the transformed result.
 */
package app.codec;

import java.util.Objects;

public class ColorSource extends Brush {
	private RgbColor value;

	public ColorSource(RgbColor value) {
		super(0);
		setValue(value);
	}

	@Override
	public final boolean isTransparent() {
		return value.alpha() == 0;
	}

	public final RgbColor getValue() {
		return value;
	}

	public final void setValue(RgbColor value) {
		Objects.requireNonNull(value, "value");
		this.value = value;
	}

	@Override
	public final void transform(StreamTransform transform) {
		value = transform.transformNode(value);
	}
}
