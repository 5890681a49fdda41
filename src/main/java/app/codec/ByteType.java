/*
 * Byte variant of ShortType, reporting primitive byte and CodeTable.BYTE_TYPE.
 */
package app.codec;

public final class ByteType extends ShortType {

	@Override
	public final Class getJavaClass() {
		return byte.class;
	}

	@Override
	public final int getSize() {
		return CodeTable.BYTE_TYPE;
	}
}
