package app.codec;

final class PixelFormat extends AbstractPixelFormat {
	private int bitsPerSample;
	private int planar;

	public PixelFormat(ImageContext blockType, int format, int bitPerSample, int planar) {
		super(blockType, format);
		this.bitsPerSample = bitPerSample;
		this.planar = planar;
	}

	@Override
	public final boolean isUnicode() {
		// True only for the pair bit field 3 with planar 0.
		return bitsPerSample == 3 && planar == 0;
	}

	/** The (3, 0) symbol subtable sets the Symbol code-page bit (31). */
	@Override
	public final int getFlags() {
		return bitsPerSample == 3 && planar == 0 ? 0x80000000 : 0;
	}

	@Override
	protected final ChannelSpec[] getSubtables() {
		// Every call builds a new single format-4 subtable from the current values.
		return new ChannelSpec[]{new ChannelDescriptor(bitsPerSample, planar, map, format)};
	}
}
