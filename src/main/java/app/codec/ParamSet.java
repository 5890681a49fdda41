package app.codec;

/**
 * Values are fixed at construction; there are no setters.
 */
public class ParamSet {
	private Source owner;
	private String name, getLabel;
	private DeviceColorSpace start, end;
	private int weight;
	private Uid codePages;
	private boolean closed, filled;
	private UnicodeRangeSet unicodeRanges;
	private FontFamily panose;
	private String suffix;
	private int index;

	public ParamSet(Source owner, String name, String getLabel, DeviceColorSpace start, DeviceColorSpace end, int weight,
	                        boolean closed, boolean filled, int index, String suffix, FontFamily panose, UnicodeRangeSet unicodeRanges,
	                        Uid codePages) {
		this.owner = owner;
		this.name = name;
		this.getLabel = getLabel;
		this.start = start;
		this.end = end;
		this.weight = weight;
		this.closed = closed;
		this.filled = filled;
		this.index = index;
		this.suffix = suffix;
		this.panose = panose;
		this.unicodeRanges = unicodeRanges;
		this.codePages = codePages;
	}

	public final DeviceColorSpace getStart() {
		return start;
	}

	public final String getLabel() {
		return getLabel;
	}

	public final boolean isClosed() {
		return closed;
	}

	/**
	 * Returns the weight passed to the constructor.
	 */
	public final int getWidth() {
		return weight;
	}

	public final Uid getCodePages() {
		return codePages;
	}

	public final Source getOwner() {
		return owner;
	}

	public final int getIndex() {
		return index;
	}

	public final DeviceColorSpace getEnd() {
		return end;
	}

	public final String getName() {
		return name;
	}

	public final FontFamily getPanose() {
		return panose;
	}

	public final UnicodeRangeSet getUnicodeRanges() {
		return unicodeRanges;
	}

	public final boolean isFilled() {
		return filled;
	}
}
