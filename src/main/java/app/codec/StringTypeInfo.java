/*
 * Describes string values: String class, kind 0, whitespace facet CodeTable.code32.
 */
package app.codec;

public class StringTypeInfo extends TypeDescriptorBase
{
	@Override
	public Class getValueClass()
	{
		return String.class;
	}

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	public int getWhiteSpaceFacet()
	{
		return CodeTable.code32;
	}
}
