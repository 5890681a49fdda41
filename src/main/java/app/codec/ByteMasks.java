/*
 * Tests whether two ints agree in their low eight bits, e.g. 0x1FF and 0xFF.
 */
package app.codec;

public final class ByteMasks
{

	public static boolean sameLowByte(int a, int b)
	{
		return (a & 0xFF) == (b & 0xFF);
	}
}
