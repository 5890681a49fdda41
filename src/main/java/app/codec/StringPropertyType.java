/*
 * String value type that reports kind 5, maps to java.lang.String and uses
 * CodeTable.STRING_WHITE_SPACE whitespace handling.
 */
package app.codec;

public final class StringPropertyType extends StringValueTypeBase
{
	@Override
	public final int getKind()
	{
		return 5;
	}

	@Override
	public final Class getJavaType()
	{
		return String.class;
	}

	@Override
	public final int getWhiteSpaceFacet()
	{
		return CodeTable.STRING_WHITE_SPACE;
	}
}
