package app.codec;

/**
 * Only reports CodeTable.constantValueCode as its type code.
 */
public final class ConstantValueType extends TypeSpec
{

	@Override
	public final int getTypeCode()
	{
		return CodeTable.constantValueCode;
	}
}
