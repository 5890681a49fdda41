/*
 * Holds two shorts, given directly or read from a reader first then second.
 */
package app.codec;

final class ShortPair
{
	short first;
	short second;

	ShortPair(short first, short second)
	{
		this.first = first;
		this.second = second;
	}

	ShortPair(BinaryReader stream) throws Exception
	{
		this.first = stream.readShort();
		this.second = stream.readShort();
	}
}
