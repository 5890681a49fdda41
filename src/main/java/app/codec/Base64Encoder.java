/*
 * Turns a byte array into standard Base64 text. A static initializer fills the 64-character
 * alphabet in the order A–Z, a–z, 0–9, '+', '/'. encode then walks the input three bytes at a
 * time, writing four characters per group, and pads the last one or two leftover bytes with '='.
 */
package app.codec;

public class Base64Encoder
{
	private static final char[] ALPHABET;

	static
	{
		char[] chars = new char[64];
		int idx = 0;

		for (int i = 0; i < 26; i++)
			chars[idx++] = (char)(i + 65);

		for (int i = 0; i < 26; i++)
			chars[idx++] = (char)(i + 97);

		for (int i = 0; i < 10; i++)
			chars[idx++] = (char)(i + 48);

		chars[62] = '+';
		chars[63] = '/';
		ALPHABET = chars;
	}

	private static char encodeSextet(int value)
	{
		// Masking to six bits turns sign-extended shifts of negative bytes into valid indexes 0 to
		// 63.
		return ALPHABET[value & 63];
	}

	public static String encode(byte[] data)
	{
		int remaining = data.length;
		// The output has four characters for each started group of three bytes: 5 bytes give
		// (5+2)/3*4 = 8 characters, and an empty array gives an empty string.
		char[] output = new char[(remaining + 2) / 3 * 4];
		int writePos = 0;
		int readPos = 0;

		while (remaining >= 3)
		{
			output[writePos++] = encodeSextet(data[readPos] >> 2);
			output[writePos++] = encodeSextet(((data[readPos] & 0x3) << 4) | ((data[readPos + 1] >> 4) & 15));
			output[writePos++] = encodeSextet(((data[readPos + 1] & 15) << 2) | ((data[readPos + 2] >> 6) & 3));
			output[writePos++] = encodeSextet(data[readPos + 2] & 63);
			remaining -= 3;
			readPos += 3;
		}

		// One leftover byte yields two data characters and two '='; two leftover bytes yield three
		// data characters and one '='.
		if (remaining == 1)
		{
			output[writePos++] = encodeSextet(data[readPos] >> 2);
			output[writePos++] = encodeSextet((data[readPos] & 3) << 4);
			output[writePos++] = '=';
			output[writePos++] = '=';
		}

		if (remaining == 2)
		{
			output[writePos++] = encodeSextet(data[readPos] >> 2);
			output[writePos++] = encodeSextet(((data[readPos] & 3) << 4) | ((data[readPos + 1] >> 4) & 15));
			output[writePos++] = encodeSextet((data[readPos + 1] & 15) << 2);
			output[writePos++] = '=';
		}

		assert writePos == output.length;

		return new String(output);
	}
}
