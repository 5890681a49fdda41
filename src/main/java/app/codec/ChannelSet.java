/*
 * Holds red, green and blue byte arrays, which are stored and returned by reference through
 * package-private setters and getters.
 */
package app.codec;

final class ChannelSet
{
	private byte[] red;

	private byte[] green;

	private byte[] blue;

	final void setGreen(byte[] data)
	{
		this.green = data;
	}

	final void setRed(byte[] data)
	{
		this.red = data;
	}

	final void setBlue(byte[] data)
	{
		this.blue = data;
	}

	final byte[] getBlue()
	{
		return this.blue;
	}

	final byte[] getRed()
	{
		return this.red;
	}

	final byte[] getGreen()
	{
		return this.green;
	}
}
