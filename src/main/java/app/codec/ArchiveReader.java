/*
 * Picks one of two entry readers for a data source and forwards every call to it. Sources other
 * than MemorySource are probed by reading them as a zip stream, and the read position is restored
 * afterwards so the chosen reader starts where the probe began. If the probe succeeds,
 * ZipEntryReader is used; otherwise StreamArchive is.
 */
package app.codec;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public final class ArchiveReader extends AbstractGenerator
{
	/**
	 * Set once in the constructor; hasMore, getName, copyEntry and close all forward to it.
	 */
	private AbstractGenerator delegate;

	public ArchiveReader(DataStream source) throws Exception
	{
		boolean zip = false;
		// A MemorySource is never probed, so it always goes to StreamArchive.
		if (!(source instanceof MemorySource))
		{
			long position = source.position();
			zip = isZipStream(source);
			// The probe consumes the stream, so the saved position is restored before either
			// reader sees it.
			source.seekTo(position);
		}
		if (zip)
		{
			this.delegate = new ZipEntryReader(source);
		}
		else
		{
			this.delegate = new StreamArchive(source);
		}
	}

	// Reads through every entry; a ZipException means the data is not a readable zip archive.
	private static boolean isZipStream(DataStream source)
			throws Exception
	{
		try
		{
			ByteSink sink = new ByteSink();
			ZipInputStream stream = new ZipInputStream(
					new InputStreamAdapter(source));

			while (true)
			{
				ZipEntry entry = stream.getNextEntry();
				if (entry == null)
				{
					break;
				}
				int size = (int) entry.getSize();
				// Only entries with a known positive size below a fixed limit are copied into the
				// scratch sink; getNextEntry skips the rest.
				if (size > 0 && size < 12582912)
				{
					sink.setLength(0L);
					StreamCopier.copyUpTo(stream, sink, size);
				}
			}
			// Running out of entries without a ZipException counts as a zip archive, even when
			// there were no entries.
			return true;
		}
		catch (ZipException e)
		{
			return false;
		}
	}

	@Override
	public final boolean hasMore() throws Exception
	{
		return this.delegate.hasMore();
	}

	@Override
	public final String getName()
	{
		return this.delegate.getName();
	}

	@Override
	public final void copyEntry(DataStream source) throws Exception
	{
		this.delegate.copyEntry(source);
	}

	@Override
	public final void close() throws IOException
	{
		this.delegate.close();
	}
}
