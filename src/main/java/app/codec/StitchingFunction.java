package app.codec;

import java.util.Objects;

/**
 * Describes a gradient between a start and an end color over a bounding
 * rectangle.
 */
public class StitchingFunction extends StrokeStyle2 {
	private Bounds bounds;
	private RgbColor startColor;
	private RgbColor endColor;

	/**
	 * Initializes a new instance of the {@link StitchingFunction} class.
	 * 
	 * @param bounds
	 *            the bounds over which the gradient takes place
	 * @param startColor
	 *            the starting color
	 * @param endColor
	 *            the ending color
	 */
	public StitchingFunction(Bounds bounds, RgbColor startColor, RgbColor endColor) {
		// Defaults are set first, so the fields are never null even while validation runs.
		super(3);
		this.endColor = RgbColor.TRANSPARENT;
		this.bounds = Bounds.EMPTY;
		this.startColor = RgbColor.TRANSPARENT;
		// Zero width or height is rejected here. setBounds does no such check.
		if (bounds.getWidth() == 0f || bounds.getHeight() == 0f) {
			throw new IllegalArgumentException(StringUtils4
					.format("Rectangle '{0}' cannot have a width or height equal to 0.", bounds));
		}
		this.bounds = bounds;
		setStartColor(startColor);
		setEndColor(endColor);
	}

	/**
	 * Initializes a new instance of the {@link StitchingFunction} class without
	 * specifying start or end colors.
	 * 
	 * @param bounds
	 *            The bounds over which the gradient takes place.
	 */
	public StitchingFunction(Bounds bounds) {
		// Both colors default to transparent.
		this(bounds, RgbColor.TRANSPARENT, RgbColor.TRANSPARENT);
	}

	/**
	 * Gets the starting gradient color.
	 */
	public final RgbColor getStartColor() {
		return startColor;
	}

	/**
	 * Sets the starting gradient color.
	 */
	public final void setStartColor(RgbColor value) {
		// Null is rejected with NullPointerException, including through the constructor.
		this.startColor = Objects.requireNonNull(value, "value");
	}

	/**
	 * Gets the ending gradient color.
	 */
	public final RgbColor getEndColor() {
		return endColor;
	}

	/**
	 * Sets the ending gradient color.
	 */
	public final void setEndColor(RgbColor value) {
		this.endColor = Objects.requireNonNull(value, "value");
	}

	/**
	 * Sets the bounding rectangle of the gradient.
	 */
	public final void setBounds(Bounds value) {
		bounds = value;
	}

	@Override
	public final void transform(StreamTransform transform) throws Exception {
		// Transform results are assigned directly, not through the setters. The colors are visited
		// before the base class's children.
		startColor = transform.transformNode(startColor);
		endColor = transform.transformNode(endColor);
		super.transform(transform);
	}

	/**
	 * Gets the bounds over which the gradient takes place.
	 */
	public final Bounds getBounds() {
		return bounds;
	}
}
