/*
 * Subtable format that also carries a platform id and an encoding id. Those two ids decide
 * isUnicode and the code-page bits, and getSubtables wraps them, with the inherited map and
 * format, into one ChannelDescriptor.
 */
package app.codec;

final class PixelFormat extends AbstractPixelFormat {
	private int platformId;
	private int encodingId;

	public PixelFormat(ImageContext blockType, int format, int platformId, int encodingId) {
		super(blockType, format);
		this.platformId = platformId;
		this.encodingId = encodingId;
	}

	@Override
	public final boolean isUnicode() {
		// True only for platform 3 with encoding 0.
		return platformId == 3 && encodingId == 0;
	}

	/** The (3, 0) symbol subtable sets the Symbol code-page bit (31). */
	@Override
	public final int getCodePageBits() {
		return platformId == 3 && encodingId == 0 ? 0x80000000 : 0;
	}

	@Override
	protected final ChannelSpec[] getSubtables() {
		// Builds a new one-element array on every call.
		return new ChannelSpec[]{new ChannelDescriptor(platformId, encodingId, map, format)};
	}
}
