/*
 * Holds the settings of a stream: its filters, bits per component, color space, declared length
 * and an inline flag. The bounds, the name and the two colors go to the superclass. The
 * constructor sets every field, and no method shown changes them afterward.
 */
package app.codec;

import java.util.ArrayList;

public final class ContentStream extends PatternedValue {
	private long length = 0L;
	private ArrayList filters;
	private int bitsPerComponent;
	private Font colorSpace;
	private boolean inline;

	public ContentStream(Bounds rect, String name, ArrayList filters, int bitsPerComponent, RgbColor color1, RgbColor color2,
	                Font colorSpace, long length, boolean inline) {
		super(rect, name, color1, color2);
		this.filters = filters;
		this.bitsPerComponent = bitsPerComponent;
		this.colorSpace = colorSpace;
		this.length = length;
		this.inline = inline;
	}

	public final Font getColorSpace() {
		return colorSpace;
	}

	public final boolean isInline() {
		return inline;
	}

	public final ArrayList getFilters() {
		return filters;
	}

	/**
	 * Calls only endVisit on the visitor; this element has no children to visit first.
	 */
	@Override
	public final void apply(ElementVisitor visitor) throws Exception {
		visitor.endVisit(this);
	}

	public final int getBitsPerComponent() {
		return bitsPerComponent;
	}

	public final long getLength() {
		return length;
	}
}
