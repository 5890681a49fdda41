package app.codec;

import java.util.Objects;

/**
 * 用于计算数据摘要的辅助类。
 */
public final class FlateEncoder {

	/**
	 * 使用哈希算法 7 计算数据的摘要。
	 * <p>
	 * 
	 * @param input
	 *            要计算摘要的数据块作为字节数组。
	 * @return 保存摘要的对象。
	 */
	public static CompressedData create(final byte[] input) {
		// Always uses hash algorithm 7; hash takes a caller-chosen algorithm.
		return new CompressedData(digest(KeyStoreUtil.createDigest(7), input, input.length));

	}

	/**
	 * 使用给定的哈希算法计算数据的摘要。
	 * <p>
	 * 
	 * @param hashAlgorithm
	 *            哈希算法
	 * @param input
	 *            要计算摘要的数据
	 * @param length
	 *            长度
	 * 
	 * @return 摘要
	 */
	public static byte[] hash(final int hashAlgorithm, final byte[] input, final int length) {
		return digest(KeyStoreUtil.createDigest(hashAlgorithm), input, length);
	}

	/**
	 * 使用给定的摘要器计算输入数据的前 len 个字节的摘要。
	 * 
	 * @param digest
	 *            要写入数据的摘要器
	 * @param input
	 *            要写入的数据
	 * @param len
	 *            输入数组的长度
	 * @return 给定输入数据的摘要。
	 */
	public static byte[] digest(final MessageDigestState digest, final byte[] input, final int len) {
		// A null input fails here, before the digest is touched.
		Objects.requireNonNull(input, "input");
		// Reset first, so data from an earlier use does not end up in this output.
		digest.reset();
		digest.write(input, len);
		// The output array is sized to exactly what the digest holds.
		final byte[] buffer = new byte[digest.size()];
		digest.read(buffer);
		return buffer;

	}
}
