package app.codec;

public class ElementTypeInfo extends TypeInfo {
	/**
	 * Describes TimeSpan elements. Flags are always 0 and subclasses cannot change that.
	 */
	@Override
	public Class getElementClass() {
		return TimeSpan.class;
	}

	@Override
	public int getTypeCode() {
		return CodeTable.code18;
	}

	@Override
	public final int getFlags() {
		return 0;
	}
}
