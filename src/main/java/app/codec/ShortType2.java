/*
 * An IntegerType mapped to primitive short and SQL code CodeTable.code46.
 */
package app.codec;

public class ShortType2 extends IntegerType {
	@Override // IntegerType
	public Class javaType() {
		return Short.TYPE;
	}

	@Override // IntegerType
	public int getSqlType() {
		return CodeTable.code46;
	}
}
