/*
 * Holds one int that can be changed in place; toString gives its decimal form.
 */
package app.codec;

public final class MutableInt
{
	private int _int;

	public MutableInt(int value)
	{
		this._int = value;
	}

	public final int getValue()
	{
		return this._int;
	}

	public final int setValue(int value)
	{
		this._int = value;
		// Returns the value just stored.
		return value;
	}

	@Override
	public final String toString()
	{
		return Integer.toString(this._int);
	}
}
