/*
 * An immutable pair of longs that can serve as a value key. Two pairs are equal when both fields
 * match in order.
 */
package app.codec;

public final class LongPair
{
	private long first;
	private long second;

	public LongPair()
	{
		super();
	}

	/**
	 *
	 * @return the second
	 */
	public final long getSecond()
	{
		return second;
	}

	/**
	 *
	 * @return the first
	 */
	public final long getFirst()
	{
		return first;
	}

	@Override
	public final boolean equals(Object obj)
	{
		// The instanceof check also makes equals false for null.
		return obj instanceof LongPair
			&& this.first == ((LongPair)obj).first
			&& this.second == ((LongPair)obj).second;

	}

	@Override
	public final int hashCode()
	{
		final int prime = 397;
		int result = MathUtils.hashLong(this.first);
		// Multiplication binds tighter than ^, so this is (397 * hashLong(first)) ^
		// hashLong(second), and int overflow wraps.
		result = prime * result ^ MathUtils.hashLong(this.second);
		return result;
	}

	/**
	 * @param first
	 *            a long.
	 * @param second
	 *            a long.
	 */
	public LongPair(long first, long second)
	{
		this.first = first;
		this.second = second;
	}

	public LongPair(LongPair other)
	{
		// A null argument throws NullPointerException here.
		this.first = other.first;
		this.second = other.second;
	}
}
