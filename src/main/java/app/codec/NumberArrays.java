/*
 * Converts number arrays of several element types to int. It either reads the first element,
 * selected by an integer type code, or widens a whole char[] or short[] to int[].
 */
package app.codec;

public class NumberArrays
{
/**
 * Polyfills for conversions between the number array types.
 */
	public static int toIntValue(int type, Object numbers)
	{
		// Codes 1 and 7 read a byte as unsigned (0..255), while 6 keeps the sign. Long, float and
		// double values are narrowed by a Java cast. Codes 10 and 5 divide numerator by
		// denominator as a double and truncate, so {7, 2} gives 3. Any other code throws
		// ClassCastException.
		switch (type)
		{
			case  1 : return           ((       byte[])numbers)[0] & 0xff;
			case  6 : return           ((       byte[])numbers)[0]       ;
			case  7 : return           ((       byte[])numbers)[0] & 0xff;
			case  8 : return           ((      short[])numbers)[0]       ;
			case  3 : return           ((       char[])numbers)[0] & 0xffff;
			case  9 : return           ((        int[])numbers)[0]       ;
			case  4 : return (   int)  ((       long[])numbers)[0]       ;
			case 13 : return (   int)  ((       long[])numbers)[0]       ;
			case 11 : return (   int)  ((      float[])numbers)[0]       ;
			case 12 : return (   int)  ((     double[])numbers)[0]       ;
			case 10 : { int   [] n = ((    int[][])numbers)[0]; return (int)   ( n[0] / (double)n[1] ); }
			case  5 : { long  [] n = ((   long[][])numbers)[0]; return (int)   ( n[0] / (double)n[1] ); }
			case  2 : { String[] n = ((  String[])numbers); return (int)   Double.parseDouble(n[0]); }
			default : throw new ClassCastException();
		}
	}

	public static int[] toIntArray(Object numbers)
	{
		// An int[] is returned as the same array, not a copy. Chars are widened as unsigned values
		// and shorts are sign-extended.
		if (numbers instanceof int[]) { return (int[])numbers; }
		if (numbers instanceof char[])
		{
			char[] chars = (char[])numbers;
			int[] res = new int[chars.length];
			for (int x = 0; x < chars.length; x++)
			{
				res[x] = chars[x] & 0xffff;
			}
			return res;
		}
		if (numbers instanceof short[])
		{
			short[] shorts = (short[])numbers;
			int[] res = new int[shorts.length];
			for (int x = 0; x < shorts.length; x++)
			{
				res[x] = shorts[x];
			}
			return res;
		}
		throw new ClassCastException("Data not char[], short[], or int[]!");
	}
}
