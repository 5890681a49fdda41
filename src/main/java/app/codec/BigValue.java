/*
 * Holds a BigInteger value and passes a true flag and a BigTriple point to its base.
 */
package app.codec;

import java.math.BigInteger;

public final class BigValue extends BigValueBase
{
	
	private BigInteger value;

	public BigValue(final BigInteger valueType, final BigTriple pointType)
	{
		super(true, pointType);
		this.value = valueType;
	}
}
