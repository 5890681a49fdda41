package app.codec;

/**
 * Only reports Asn1Tags.constantValueCode as its type code.
 */
public final class ConstantValueType extends TypeSpec
{

	@Override
	public final int getTypeCode()
	{
		return Asn1Tags.constantValueCode;
	}
}
