package app.codec;

import java.util.Objects;

/**
 * 用于压缩数据的辅助类。
 */
public final class FlateEncoder {

	/**
	 * 使用压缩级别 7 压缩数据。
	 * <p>
	 * 
	 * @param input
	 *            要压缩的数据块作为字节数组。
	 * @return 保存压缩数据的对象。
	 */
	public static CompressedData create(final byte[] input) {
		// Always uses level 7; encodeLevel takes a caller-chosen level.
		return new CompressedData(deflate(KeyStoreUtil.createDigest(7), input, input.length));

	}

	/**
	 * 使用给定的压缩级别压缩数据。
	 * <p>
	 * 
	 * @param level
	 *            压缩级别
	 * @param input
	 *            要压缩的数据
	 * @param length
	 *            长度
	 * 
	 * @return 压缩数据
	 */
	public static byte[] encodeLevel(final int level, final byte[] input, final int length) {
		return deflate(KeyStoreUtil.createDigest(level), input, length);
	}

	/**
	 * 使用给定的压缩器压缩输入数据的前 len 个字节。
	 * 
	 * @param compressor
	 *            要写入数据的压缩器
	 * @param input
	 *            要写入的数据
	 * @param len
	 *            输入数组的长度
	 * @return 给定输入数据的编码形式。
	 */
	public static byte[] deflate(final MessageDigestState compressor, final byte[] input, final int len) {
		// A null input fails here, before the compressor is touched.
		Objects.requireNonNull(input, "input");
		// Reset first, so data from an earlier use does not end up in this output.
		compressor.reset();
		compressor.write(input, len);
		// The output array is sized to exactly what the compressor holds.
		final byte[] buffer = new byte[compressor.size()];
		compressor.read(buffer);
		return buffer;

	}
}
