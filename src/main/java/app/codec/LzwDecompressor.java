/*
 * Decodes one LZW-compressed strip from the stream into rows of packed pixel bytes and copies them
 * into the caller's buffer. decodeRaw reads byteCount bytes at offset into data, and decode
 * expands them through readCode into one contiguous array. The horizontal predictor is then undone
 * row by row, and each row is copied to its scanline. data and bitPos carry the read position
 * between decode and readCode, so decodeRaw resets them before each decode.
 */
package app.codec;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * TIFF LZW (compression 5): codes most significant bit first, 9 to 12 bits wide, widened one code
 * early; Clear 256, EndOfInformation 257. Predictor 2 undoes horizontal differencing of 8- and
 * 16-bit samples.
 */
public final class LzwDecompressor extends Decompressor {
    private byte[] data;
    private long bitPos;

    @Override
    public void decodeRaw(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception {
        if (predictor != 1 && predictor != 2) {
            throw new IOException("Illegal value for Predictor in TIFF file");
        }
        stream.seek(offset);
        data = new byte[byteCount];
        readFully(data, 0, byteCount);
        bitPos = 0;
        // Each row is padded to whole bytes: a width of 10 at 1 bit per pixel gives (10 + 7) / 8 =
        // 2 bytes.
        int rowBytes = (width * bitsPerPixel + 7) / 8;
        byte[] out = new byte[rowBytes * rows];
        decode(out);
        if (predictor == 2) {
            // For example, 48 bits per pixel over 3 samples gives 2; any other result, including 0
            // for samples smaller than a byte, takes the byte-wise path below.
            int bytesPerSample = bitsPerPixel / samplesPerPixel / 8;
            for (int row = 0; row < rows; row++) {
                int start = row * rowBytes;
                if (bytesPerSample == 2) {
                    boolean little = byteOrder == ByteOrder.LITTLE_ENDIAN;
                    // Each 16-bit sample adds the same sample of the previous pixel, read in the
                    // file's byte order. Only the low 16 bits of the sum are stored, so it wraps.
                    // The first pixel of each row is left as it is.
                    for (int i = start + 2 * samplesPerPixel; i + 1 < start + rowBytes; i += 2) {
                        int j = i - 2 * samplesPerPixel;
                        int sum = sample(out, i, little) + sample(out, j, little);
                        out[little ? i : i + 1] = (byte) sum;
                        out[little ? i + 1 : i] = (byte) (sum >> 8);
                    }
                } else {
                    for (int i = start + samplesPerPixel; i < start + rowBytes; i++) {
                        // Byte addition wraps modulo 256, which undoes 8-bit differencing.
                        out[i] += out[i - samplesPerPixel];
                    }
                }
            }
        }
        // out is packed with no row padding, while b may have a wider stride, so rows are copied
        // one at a time.
        for (int row = 0; row < rows; row++) {
            System.arraycopy(out, row * rowBytes, b, dstOffset + row * scanlineStride, rowBytes);
        }
    }

    private static int sample(byte[] a, int i, boolean little) {
        // Reads the two bytes at i as an unsigned 16-bit value, low byte first when little is
        // true.
        return little ? (a[i] & 0xFF) | (a[i + 1] & 0xFF) << 8 : (a[i] & 0xFF) << 8 | (a[i + 1] & 0xFF);
    }

    private void decode(byte[] out) {
        // Entries 0 to 255 are the single bytes; 256 and 257 stay empty for Clear and
        // EndOfInformation, so new strings start at 258.
        byte[][] table = new byte[4096][];
        for (int i = 0; i < 256; i++) {
            table[i] = new byte[] {(byte) i};
        }
        int next = 258;
        int codeWidth = 9;
        int pos = 0;
        byte[] previous = null;
        while (pos < out.length) {
            int code = readCode(codeWidth);
            // Stops on EndOfInformation or when the data runs out; the loop also ends once out is
            // full.
            if (code < 0 || code == 257) {
                break;
            }
            // Clear restarts the table at 258 with 9-bit codes, and previous becomes null, so the
            // next code must already be in the table.
            if (code == 256) {
                next = 258;
                codeWidth = 9;
                previous = null;
                continue;
            }
            byte[] entry;
            if (code < next && table[code] != null) {
                entry = table[code];
            } else if (previous != null) {
                entry = append(previous, previous[0]);
            } else {
                // An unknown code with no previous string cannot be resolved, so decoding stops
                // and the rest of out stays zero.
                break;
            }
            // The new entry is the previous string plus the first byte of the current one; once
            // 4096 entries exist, the table stops growing until a Clear.
            if (previous != null && next < 4096) {
                table[next++] = append(previous, entry[0]);
            }
            // A string that runs past the end of out is cut off.
            int n = Math.min(entry.length, out.length - pos);
            System.arraycopy(entry, 0, out, pos, n);
            pos += n;
            previous = entry;
            // Widens one code early: at 9 bits, next reaching 511 (after entry 510 is added)
            // switches to 10 bits, because 511 + 1 >= 512. The width never goes past 12.
            if (next + 1 >= 1 << codeWidth && codeWidth < 12) {
                codeWidth++;
            }
        }
    }

    private static byte[] append(byte[] a, byte last) {
        byte[] r = new byte[a.length + 1];
        System.arraycopy(a, 0, r, 0, a.length);
        r[a.length] = last;
        return r;
    }

    /** The next code, or -1 at the end of the data. */
    private int readCode(int count) {
        // Returns -1 if fewer than count bits remain, so a trailing partial code is ignored.
        if (bitPos + count > (long) data.length * 8) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < count; i++, bitPos++) {
            // Bit bitPos lies in byte bitPos / 8, counted from that byte's top bit: bitPos 11
            // reads byte 1 shifted right by 4.
            value = value << 1 | (data[(int) (bitPos >>> 3)] >>> (7 - (int) (bitPos & 7))) & 1;
        }
        return value;
    }
}
