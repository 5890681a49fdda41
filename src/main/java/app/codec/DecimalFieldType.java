package app.codec;

import java.math.BigDecimal;

/**
 * Represents an infinite-precision decimal number.
 */
public class DecimalFieldType extends TypeInfo
{
	/**
	 * Returns the Java class of decimal values.
	 */
	@Override
	public Class getJavaClass() { return BigDecimal.class; }

	@Override
	public int getTypeCode() { return CodeTable.code15; }

	/**
	 * Every value takes a fixed length of 12, whatever the BigDecimal's precision.
	 */
	@Override
	public final int getFixedLength() { return 12; }
}
