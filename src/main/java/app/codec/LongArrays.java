/*
 * Reports whether an array's first five longs are all zero; shorter arrays throw.
 */
package app.codec;

public abstract class LongArrays
{
	public static boolean isZero(long[] arr)
	{
		for (int i = 0; i < 5; ++i)
		{
			if (arr[i] != 0)
			{
				return false;
			}
		}
		return true;
	}

}
