/*
 * Reads big-endian primitives and raw bytes from a file opened read-only, with a flag that
 * reverses byte order so little-endian data can be read as well. The constructor opens the file at
 * once; seek sets the position, each read consumes from the current position, and close releases
 * the handle. setSwapBytes affects only readShort, readInt and readLong, and can be changed
 * between reads.
 */
package com.tencent.smtt.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BinaryFileReader implements Closeable {
	private final File file;// 文件对象
	private final RandomAccessFile randomAccessFile;
	/**
	 * When true, multi-byte reads reverse the big-endian order that RandomAccessFile uses.
	 */
	private boolean swapBytes;// 字节翻转标志
	/**
	 * Scratch space reused by every swapped readLong, so no array is allocated per call.
	 */
	private final byte buffer[] = new byte[8];

	public BinaryFileReader(String fileName) throws FileNotFoundException {
		this(new File(fileName));
	}

	public BinaryFileReader(File file) throws FileNotFoundException {
		this.file = file;
		randomAccessFile = new RandomAccessFile(file, "r");
	}

	/**
	 * 读取short数据 字节翻转时自动颠倒读取
	 */
	public final short readShort() throws IOException {
		short value = randomAccessFile.readShort();
		// Example: bytes 0x12 0x34 read as 0x1234 and become 0x3412; masking with 0xFFFF first
		// keeps sign bits out of the unsigned shift.
		if (!swapBytes)
			return value;
		else
			return (short) (((value & 0xFFFF) >>> 8) | ((value & 0xFF) << 8));
	}

	public final int readBytes(byte values[]) throws IOException {
		return randomAccessFile.read(values);
	}

	public final int readChars(char values[]) throws IOException {
		byte temp[] = new byte[values.length];
		int len = randomAccessFile.read(temp);
		for (int i = 0; i < values.length; i++) {
			// Each byte becomes one char; slots past the bytes actually read keep temp's zero
			// fill, so len is the only count of valid chars.
			values[i] = (char) temp[i];
		}
		return len;
	}

	/**
	 * 设置字节翻转标志
	 */
	public void setSwapBytes(boolean swap) {
		swapBytes = swap;
	}

	public void seek(long pos) throws IOException {
		randomAccessFile.seek(pos);
	}

	@Override
	public void close() {
		try {
			randomAccessFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取long数据 自动字节翻转
	 */
	public final long readLong() throws IOException {
		if (!swapBytes)
			return randomAccessFile.readLong();
		// readFully throws EOFException when fewer than 8 bytes remain; buffer[0] is the least
		// significant byte, so bytes 01 00 00 00 00 00 00 00 give 1.
		randomAccessFile.readFully(buffer, 0, 8);
		return (long) (buffer[7]) << 56L | ((long) buffer[6] & 0xffL) << 48L
				| ((long) buffer[5] & 0xffL) << 40L | ((long) buffer[4] & 0xffL) << 32L
				| ((long) buffer[3] & 0xffL) << 24L | ((long) buffer[2] & 0xffL) << 16L
				| ((long) buffer[1] & 0xffL) << 8L | ((long) buffer[0] & 0xffL);
	}

	/**
	 * 读取int数据 自动字节翻转
	 */
	public final int readInt() throws IOException {
		int value = randomAccessFile.readInt();
		if (!swapBytes) {
			return value;
		} else {
			// Example: 0x11223344 becomes 0x44332211; the unsigned shifts stop the top byte from
			// sign-extending into the result.
			int b0 = (value & 0xff) << 24;
			int b1 = (value & 0xff00) << 8;
			int b2 = (value & 0xff0000) >>> 8;
			int b3 = (value & 0xff000000) >>> 24;
			return b0 | b1 | b2 | b3;
		}
	}

}
