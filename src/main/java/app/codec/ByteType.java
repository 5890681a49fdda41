package app.codec;

/**
 * Inherits ShortType behaviour and overrides only the Java type and tag.
 */
public final class ByteType extends ShortType {

	@Override
	public final Class getType() {
		return byte.class;
	}

	@Override
	public final int getTag() {
		return CodeTable.BYTE_TYPE;
	}
}
