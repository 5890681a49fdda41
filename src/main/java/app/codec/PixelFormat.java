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

	@Override
	protected final ChannelSpec[] getSubtables() {
		// Every call builds a new single format-4 subtable from the current values.
		return new ChannelSpec[]{new ChannelDescriptor(bitsPerSample, planar, map, format)};
	}
}
