package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Converts an underlying sequence of InputStreams to a single continuous stream.
 */
final class ChainedInputStream extends InputStream
{
	private final SegmentSource segments;
	/**
	 * This separates "never opened" from "exhausted", since currentStream is null in both states.
	 */
	private boolean notStarted = true;
	private InputStream currentStream;

	ChainedInputStream(SegmentSource segments)
	{
		this.segments = segments;
	}

	@Override
	public final int read(byte[] dest, int offset, int count) throws IOException
	{
		// Keeps reading across segment boundaries until count bytes are filled or the segments run
		// out. It returns -1 only when nothing at all was read.
		if (this.currentStream == null)
		{
			if (!this.notStarted)
			{
				// Have already reached the end.
				return -1;
			}
			// The first stream hasn't been started yet.
			InputStreamProvider provider = (InputStreamProvider) this.segments.nextSegment();
			if (provider == null)
			{
				// No segments.
				return -1;
			}
			// Start.
			this.notStarted = false;
			this.currentStream = provider.openStream();
		}
		int total = 0;
		while (true)
		{
			// Read from stream.
			int length = this.currentStream.read(dest, offset + total, count - total);
			if (length < 0)
			{
				// We went past the end.  Get the next part.
				InputStreamProvider provider2 = (InputStreamProvider) this.segments.nextSegment();
				// With currentStream null and notStarted false, every later read returns -1
				// without asking for another segment.
				if (provider2 == null)
				{
					// No more segments.
					this.currentStream = null;

					// If we read anything, return the amount.
					// Otherwise signal the end.
					if (total > 0)
					{
						return total;
					}
					else
					{
						return -1;
					}
				}
				// Open the next one.
				this.currentStream = provider2.openStream();
			}
			else
			{
				total += length;
				if (total == count)
				{
					return total;
				}
			}
		}
	}

	@Override
	public final int read() throws IOException
	{
		if (this.currentStream == null)
		{
			if (!this.notStarted)
			{
				return -1;
			}
			InputStreamProvider provider = (InputStreamProvider) this.segments.nextSegment();
			if (provider == null)
			{
				return -1;
			}
			this.notStarted = false;
			this.currentStream = provider.openStream();
		}
		// A segment that ends at once, or is empty, is skipped by looping on to the next one.
		while (true)
		{
			// Read from the stream.
			int result = this.currentStream.read();
			if (result >= 0)
			{
				return result;
			}
			InputStreamProvider provider = (InputStreamProvider) this.segments.nextSegment();
			if (provider == null)
			{
				// No more segments.
				this.currentStream = null;
				return -1;
			}
			this.currentStream = provider.openStream();
		}
	}
}
