/*
 * Decodes PackBits-style run-length data. decodeRaw loads the compressed bytes from the stream and
 * expandRuns unpacks them. The rows are then laid out in the caller's buffer at the requested
 * stride.
 */
package app.codec;

import java.io.IOException;

public final class RleDecodeFilter extends Decompressor {
    /**
     * Returns how many bytes were written into f from start. It stops when f is full, when j is
     * used up, or when a run reads or writes past an array end.
     */
    private static int expandRuns(byte[] j, byte[] f, int start)
            throws IOException {
        int index = start;
        int off = 0;
        int o = f.length;
        int n = j.length;
        while (index < o && off < n) {
            try {
                byte runLength = j[off++];
                if (runLength >= 0 && runLength <= 127) {
                    for (int k = 0; k < runLength + 1; k++) {
                        f[index++] = j[off++];
                    }
                } else if (runLength < 0 && runLength >= -127) {
                    // A control byte of -3 repeats the next byte -(-3) + 1 = 4 times.
                    int length = -runLength + 1;
                    byte val = j[off++];
                    for (int k = 0; k < length; k++) {
                        f[index++] = val;
                    }
                } else {
                    // -128: nothing is written, the following byte is skipped
                    off++;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
        return index - start;
    }

    @Override
    public final void decodeRaw(byte[] output, int off, int bitsPerPixel, int stride)
            throws Exception {
        stream.seek(offset);
        byte[] source = new byte[byteCount];
        readFully(source, 0, byteCount);
        // Packed bytes per row, rounded up: 10 pixels at 1 bit gives (10 + 7) / 8 = 2.
        int bytesPerPixels = (bitsPerPixel * width + 7) / 8;

        // When packed rows match the stride, decoding goes straight into output; otherwise it
        // fills a packed buffer whose rows are copied out one at a time.
        byte[] rowout = bytesPerPixels == stride ? output
                : new byte[rows * bytesPerPixels];
        int go = bytesPerPixels == stride ? off : 0;

        expandRuns(source, rowout, go);

        if (bytesPerPixels != stride)
            for (int i = 0, goff = 0; i < rows; i++) {
                System.arraycopy(rowout, goff, output, off, bytesPerPixels);
                goff += bytesPerPixels;
                off += stride;
            }
    }
}
