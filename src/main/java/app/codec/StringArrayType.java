package app.codec;

/**
 * String-based value type whose values are carried as Java String arrays.
 */
public final class StringArrayType extends StringValueTypeBase {
	public final Class getJavaType() {
		return String[].class;
	}

	public final int getWhiteSpaceFacet() {
		return CodeTable.code2;
	}

	public final int getKind() {
		return 3;
	}
}
