/*
 * Turns bytes from BaseStreamReader's buffer into chars one to one, each byte value becoming the
 * same char code. consumedBase tracks how many bytes earlier buffers held, so errors can report a
 * stream position. After onStreamEnd has been called, later reads map byte 133 to a line feed and
 * pass other bytes from 127 to 159 to reportControlChar.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class ControlCharReader extends BaseStreamReader
{
	boolean remapC1Controls = false;
	int consumedBase = 0;

	public ControlCharReader(BufferPool config, InputStream in, byte[] bufIn, int ptrIn, int lenIn, boolean appMode)
	{
		super(config, in, bufIn, ptrIn, lenIn, appMode);
	}

	@Override
	public final int read(char[] cbuf, int start, int len) throws IOException
	{
		char[] outputBuffer = cbuf;
		int destOffset = start;
		int requestedLength = len;

		if (destOffset < 0 || destOffset + requestedLength > outputBuffer.length)
			BaseStreamReader.checkBounds(outputBuffer, destOffset, requestedLength);

		if (this.buffer == null)
			return -1;

		if (requestedLength <= 0)
			return 0;

		int availableInBuffer = this.limit - this.position;

		// An emptied buffer adds its limit to consumedBase before refilling. A fill that returns 0
		// goes to throwNoProgress, and a negative one releases the stream and returns -1.
		if (availableInBuffer <= 0)
		{
			this.consumedBase += this.limit;
			availableInBuffer = fillBuffer();

			if (availableInBuffer <= 0)
			{
				if (availableInBuffer == 0)
					BaseStreamReader.throwNoProgress();
				releaseStream();
				return -1;
			}
		}

		// One call returns at most what is left in the current buffer, so callers can get fewer
		// chars than they asked for.
		if (requestedLength > availableInBuffer)
			requestedLength = availableInBuffer;

		int readPos = this.position;
		int absolutePosEnd = readPos + requestedLength;
		int destOffsetWithEmbeddedMode = destOffset;

		if (remapC1Controls)
		{
			while (readPos < absolutePosEnd)
			{
				byte b = this.buffer[readPos];
				readPos++;
				char codeUnit = (char)(b & 255);

				// C1 range: NEL becomes a line feed, the rest is reported.
				if (codeUnit >= 127 && codeUnit <= 159)
				{
					if (codeUnit == 133)
						codeUnit = 10;
					else if (codeUnit >= 127)
					{
						// readPos has already moved past the byte, so with consumedBase 4096 the
						// byte at buffer index 9 is reported at 4106.
						int errorPos = this.consumedBase + readPos;
						BaseStreamReader.reportControlChar(codeUnit, errorPos, errorPos);
					}
				}

				outputBuffer[destOffsetWithEmbeddedMode] = codeUnit;
				destOffsetWithEmbeddedMode++;
			}
		}
		else
		{
			while (readPos < absolutePosEnd)
			{
				byte b = this.buffer[readPos];
				readPos++;
				outputBuffer[destOffsetWithEmbeddedMode] = (char)(b & 255);
				destOffsetWithEmbeddedMode++;
			}
		}

		this.position = absolutePosEnd;
		return requestedLength;
	}

	@Override
	public final void onStreamEnd()
	{
		this.remapC1Controls = true;
	}
}
