package app.codec;

import java.io.EOFException;

/**
 * Base of the TIFF strip and tile decompressors. The reader sets where the coded data lies
 * (stream, offset, byteCount) and the shape of the region (width pixels by rows rows); decodeRaw
 * then fills the caller's buffer with the packed rows, scanlineStride bytes apart.
 */
public abstract class Decompressor {
    /** The image file. */
    DataStream stream;
    /** Where the coded strip or tile starts in stream. */
    long offset;
    /** Its coded length in bytes. */
    int byteCount;
    /** Pixels in a row of the region. */
    int width;
    /** Rows in the region. */
    int rows;
    int samplesPerPixel = 1;
    /** The TIFF Predictor: 1 none, 2 horizontal differencing. */
    int predictor = 1;

    /**
     * Decodes the region into b from dstOffset, each row packed at bitsPerPixel and rows
     * scanlineStride bytes apart.
     */
    public abstract void decodeRaw(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception;

    /**
     * Exactly length bytes from the stream's position into b; the end of the stream throws.
     */
    final void readFully(byte[] b, int off, int length) throws Exception {
        int total = 0;
        while (total < length) {
            int n = stream.readBytes(b, off + total, length - total);
            if (n <= 0) {
                throw new EOFException("The TIFF strip ends early.");
            }
            total += n;
        }
    }
}
