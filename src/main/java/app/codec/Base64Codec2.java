/*
 * Base64 encoder and decoder that works on byte arrays and strings and writes its result to an
 * OutputStream. The constructor builds the reverse lookup from the encode table. Both decode
 * methods trim trailing whitespace and decode every full group of four characters except the last,
 * skipping whitespace in between. They then hand the last four characters to decodeLastQuantum,
 * which handles padding. Each method returns the number of bytes or characters it wrote.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec2 implements StreamCodec
{
	/**
	 * Maps each 6-bit value from 0 to 63 to the byte written for it.
	 */
	protected final byte[] encodeTable = { 65, 66, 67, 68, 69, 70, 71, 72, 73,
			74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90,
			97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
			111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49,
			50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

	/**
	 * Written once or twice after the last group when the input length is not a multiple of three.
	 */
	protected byte padding = 61;

	/**
	 * Holds the 6-bit value for each character code below 128, and -1 for codes that are not in
	 * the alphabet.
	 */
	protected final byte[] decodeTable = new byte[128];

	public Base64Codec2()
	{
		this.initTables();
	}

	/**
	 * Returns the first index at or after start that is not whitespace, or end if there is none.
	 */
	private static int skipWhitespaceString(String text, int start,
			int end)
	{
		while (start < end && isWhitespace(text.charAt(start)))
		{
			start++;
		}
		return start;
	}

	private static int skipWhitespaceBytes(byte[] data, int start,
			int end)
	{
		while (start < end && isWhitespace((char) data[start]))
		{
			start++;
		}
		return start;
	}

	// Decodes the final four characters, which may carry one or two padding characters.
	private int decodeLastQuantum(OutputStream out, char c1,
			char c2, char c3, char c4) throws IOException
	{
		// Padding in the third place is only valid with padding in the fourth, and then the group
		// carries one byte. Padding only in the fourth place gives two bytes, and no padding gives
		// three.
		if (c3 == padding)
		{
			if (c4 != padding)
			{
				throw new IOException(
						"invalid characters encountered at end of base64 data");
			}
			// OR-ing the looked-up values is negative only when one of them is -1, which catches
			// any invalid character in a single test.
			if ((decodeTable[c1] | decodeTable[c2]) < 0)
			{
				throw new IOException(
						"invalid characters encountered at end of base64 data");
			}
			// OutputStream.write keeps only the low eight bits, so the bits shifted above them
			// drop out.
			out.write(decodeTable[c1] << 2
					| decodeTable[c2] >> 4);
			return 1;
		}
		if (c4 == padding)
		{
			if ((decodeTable[c1] | decodeTable[c2]
					| decodeTable[c3]) < 0)
			{
				throw new IOException(
						"invalid characters encountered at end of base64 data");
			}
			out.write(decodeTable[c1] << 2
					| decodeTable[c2] >> 4);
			out.write(decodeTable[c2] << 4
					| decodeTable[c3] >> 2);
			return 2;
		}
		if ((decodeTable[c1] | decodeTable[c2] | decodeTable[c3]
				| decodeTable[c4]) < 0)
		{
			throw new IOException(
					"invalid characters encountered at end of base64 data");
		}
		out.write(decodeTable[c1] << 2
				| decodeTable[c2] >> 4);
		out.write(decodeTable[c2] << 4
				| decodeTable[c3] >> 2);
		out.write(decodeTable[c3] << 6 | decodeTable[c4]);
		return 3;
	}

	private void initTables()
	{
		int index;
		// Every slot starts at -1 so that characters not in the encode table fail the negative
		// check while decoding.
		for (index = 0; index < this.decodeTable.length; index++)
		{
			this.decodeTable[index] = -1;
		}
		for (index = 0; index < this.encodeTable.length; index++)
		{
			this.decodeTable[this.encodeTable[index]] = (byte) index;
		}
	}

	@Override
	public final int encode(byte[] data, int length, OutputStream out)
			throws IOException
	{
		// For a length of 10: groups is 3, remainder is 1 and fullLength is 9. The loop writes 12
		// characters and the tail adds 4, so 16 are returned.
		int groups = length / 3;
		int remainder = length - 3 * groups;
		int fullLength = length - remainder;

		int pos;

		for (pos = 0; pos < fullLength; pos += 3)
		{
			int b1 = data[pos] & 255;
			int b2 = data[pos + 1] & 255;
			int b3 = data[pos + 2] & 255;
			out.write(this.encodeTable[b1 >>> 2 & 63]);
			out.write(this.encodeTable[(b1 << 4 | b2 >>> 4) & 63]);
			out.write(this.encodeTable[(b2 << 2 | b3 >>> 6) & 63]);
			out.write(this.encodeTable[b3 & 63]);
		}

		// One leftover byte gives two characters and two paddings. For the byte 255, the indices
		// are 63 and (255 << 4) & 63 = 48.
		if (remainder == 1)
		{
			int b1 = data[fullLength] & 255;
			out.write(this.encodeTable[b1 >>> 2 & 63]);
			out.write(this.encodeTable[b1 << 4 & 63]);
			out.write(this.padding);
			out.write(this.padding);
		}
		else if (remainder == 2)
		{
			int b1 = data[fullLength] & 255;
			int b2 = data[fullLength + 1] & 255;
			out.write(this.encodeTable[b1 >>> 2 & 63]);
			out.write(this.encodeTable[(b1 << 4 | b2 >>> 4) & 63]);
			out.write(this.encodeTable[b2 << 2 & 63]);
			out.write(this.padding);
		}

		int tail = 0;
		if (remainder != 0)
		{
			tail = 4;
		}
		// Each full group of three bytes gives four characters, and any remainder adds one padded
		// group of four.
		return fullLength / 3 * 4 + tail;
	}

	@Override
	public final int decode(String data, OutputStream out)
			throws IOException
	{
		int end;
		// Trailing whitespace is trimmed so that the last four characters form the final, possibly
		// padded quantum. Unless nothing remains, at least four characters must remain after trimming.
		for (end = data.length(); end > 0
				&& isWhitespace(data.charAt(end - 1)); end--)
		{
		}
		if (end == 0)
		{
			return 0;
		}
		// The loop stops before the last four characters so that padding is checked only by
		// decodeLastQuantum. With 12 characters and no whitespace, finish is 8: two groups give 6
		// bytes, and the last group adds up to 3 more.
		int finish = end - 4;
		int decoded = 0;
		int next;

		for (int pos = skipWhitespaceString(data, 0, finish); pos < finish; pos = skipWhitespaceString(
				data, next, finish))
		{
			byte b1 = this.decodeTable[data.charAt(pos)];
			int pos2 = skipWhitespaceString(data, pos + 1, finish);
			byte b2 = this.decodeTable[data.charAt(pos2)];
			int pos3 = skipWhitespaceString(data, pos2 + 1, finish);
			byte b3 = this.decodeTable[data.charAt(pos3)];
			int pos4 = skipWhitespaceString(data, pos3 + 1, finish);
			next = pos4 + 1;
			byte b4 = this.decodeTable[data.charAt(pos4)];
			// A -1 from any lookup makes the OR negative, so one test rejects the whole group.
			if ((b1 | b2 | b3 | b4) < 0)
			{
				throw new IOException(
						"invalid characters encountered in base64 data");
			}
			out.write(b1 << 2 | b2 >> 4);
			out.write(b2 << 4 | b3 >> 2);
			out.write(b3 << 6 | b4);
			decoded += 3;
		}

		// The last group is read by position from the trimmed end, with no whitespace skipping
		// inside it.
		char c1 = data.charAt(finish);
		char c2 = data.charAt(end - 3);
		char c3 = data.charAt(end - 2);
		end--;

		return decoded + this.decodeLastQuantum(out, c1, c2, c3,
				data.charAt(end));
	}

	@Override
	public final int decodeBytes(byte[] data, int length, OutputStream out)
			throws IOException
	{
		int decoded = 0;
		int end;

		// Same layout as decode(String), with each byte treated as a character code.
		for (end = length; end > 0
				&& isWhitespace((char) data[end - 1]); end--)
		{
		}
		if (end == 0)
		{
			return 0;
		}
		int finish = end - 4;
		int next;

		for (int pos = skipWhitespaceBytes(data, 0, finish); pos < finish; pos = skipWhitespaceBytes(
				data, next, finish))
		{
			byte b1 = this.decodeTable[data[pos]];
			int pos2 = skipWhitespaceBytes(data, pos + 1, finish);
			byte b2 = this.decodeTable[data[pos2]];
			int pos3 = skipWhitespaceBytes(data, pos2 + 1, finish);
			byte b3 = this.decodeTable[data[pos3]];
			int pos4 = skipWhitespaceBytes(data, pos3 + 1, finish);
			next = pos4 + 1;
			byte b4 = this.decodeTable[data[pos4]];
			if ((b1 | b2 | b3 | b4) < 0)
			{
				throw new IOException(
						"invalid characters encountered in base64 data");
			}
			out.write(b1 << 2 | b2 >> 4);
			out.write(b2 << 4 | b3 >> 2);
			out.write(b3 << 6 | b4);
			decoded += 3;
		}

		char c1 = (char) data[finish];
		char c2 = (char) data[end - 3];
		char c3 = (char) data[end - 2];
		end--;
		return decoded + this.decodeLastQuantum(out, c1, c2, c3,
				(char) data[end]);
	}

	private static boolean isWhitespace(char c)
	{
		if (c != '\n' && c != '\r' && c != '\t' && c != ' ')
		{
			return false;
		}
		return true;
	}
}
