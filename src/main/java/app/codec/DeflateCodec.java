/*
 * Compresses and decompresses bytes with java.util.zip, where mode 0 is raw deflate with no header
 * and mode 1 is the zlib format with header and checksum. Any other mode throws. Byte-array entry
 * points wrap their input in a MemoryStream and delegate to the stream versions. Inflation that
 * hits end of input early is retried once on a copy that has one zero byte appended.
 */
package app.codec;

import java.io.EOFException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class DeflateCodec {
	/**
	 * Only the MemoryStream created here is closed, after its bytes are copied out.
	 */
	public static byte[] deflate(DataStream data, int compressionMode) throws Exception {
		MemoryStream stream = new MemoryStream();
		try {
			deflateInto(data, stream, compressionMode);
			return stream.toByteArray();
		} finally {
			stream.close();
		}
	}

	/**
	 * The MemoryStream wrapping the caller's array is closed here after the compressed bytes have
	 * been copied out.
	 */
	public static byte[] deflate(byte[] data, int compressionMode) throws Exception {
		MemoryStream stream = new MemoryStream(data);
		try {
			return deflate(stream, compressionMode);
		} finally {
			stream.close();
		}
	}

	/**
	 * This overload always expects zlib-wrapped input, because it passes mode 1.
	 */
	public static byte[] inflate(byte[] data, int outputSize) throws Exception {
		MemoryStream stream = new MemoryStream(data);
		try {
			return inflate(stream, outputSize, 1);
		} finally {
			stream.close();
		}
	}

	/**
	 * A second EOFException from the padded retry is not caught and reaches the caller.
	 */
	public static byte[] inflate(DataStream data, int outputSize, int compressionMode) throws Exception {
		try {
			return inflateStream(data, outputSize, compressionMode);
		} catch (EOFException e) {
			// retry with a trailing zero byte appended to the input
			MemoryStream stream = new MemoryStream(((int) data.streamLength()) + 1);
			// The failed attempt has already consumed part of data, so it is rewound before being
			// copied into the padded buffer.
			data.seekTo(0L);
			PaddingUtil.pad(data, stream);
			stream.writeByte((byte) 0);
			// The buffer is rewound after the zero byte is written, so the retry reads from the
			// first byte.
			stream.seekTo(0L);
			return inflateStream(stream, outputSize, compressionMode);
		}
	}

	private static byte[] inflateStream(DataStream data, int outputSize, int compressionMode) throws Exception {
		Inflater inflater;
		// An outputSize of 0 takes the initial capacity from data.streamLength() instead.
		int capacity = outputSize == 0 ? (int) data.streamLength() : outputSize;
		MemoryStream output = new MemoryStream(capacity);
		if (compressionMode == 0) {
			inflater = new Inflater(true);
		} else if (compressionMode == 1) {
			inflater = new Inflater(false);
		} else {
			throw new Exception("Unknown compression method specified.");
		}
		InflaterInputStream stream = new InflaterInputStream(new InputStreamAdapter(data), inflater);
		try {
			StreamCopier.readInto(stream, output);
			return output.toByteArray();
		} finally {
			// The Inflater is ended even when reading throws, which releases its native memory.
			inflater.end();
		}
	}

	/**
	 * Returns the number of bytes appended to target, measured by how much its size grew. For
	 * example, a target holding 10 bytes that ends at 35 gives 25.
	 */
	public static int deflateInto(DataStream data, MemoryStream target, int compressionMode)
			throws Exception {
		int initialLength = (int) target.size();
		if (compressionMode == 0 || compressionMode == 1) {
			// Level -1 is the default compression level, and true (mode 0) omits the zlib header
			// and checksum.
			Deflater deflater = new Deflater(-1, compressionMode == 0);
			DeflaterOutputStream stream = new DeflaterOutputStream(
					new OutputStreamAdapter(target),
					deflater);
			try {
				StreamCopier.copyTo(data, stream);
			} finally {
				try {
					// finish writes the remaining compressed data and the trailer before the
					// deflater is ended. The nested finally still ends the deflater if finish
					// throws.
					stream.finish();
				} finally {
					deflater.end();
				}
			}
		} else {
			throw new Exception("Unknown compression method specified.");
		}
		return ((int) target.size()) - initialLength;
	}
}
