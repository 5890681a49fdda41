/*
 * Pulls raw bytes from the wrapped stream in 2048-byte reads, runs them through the cipher, and
 * serves the cipher's output from a buffer. Single-byte reads, array reads and skips all go
 * through fill, which refills that buffer only once it is drained. When the wrapped stream ends,
 * the cipher's final output is produced once, and finished stops any further reads. Marking is not
 * supported.
 */
package app.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream through an initialised block cipher: what is read is the cipher's output over the
 * underlying bytes, the final block included.
 */
public final class BlockCipherInputStream extends FilterInputStream {
    private final BufferedBlockCipher cipher;
    private final byte[] input = new byte[2048];
    private byte[] output = new byte[0];
    private int outPos;
    private int outEnd;
    private boolean finished;

    public BlockCipherInputStream(InputStream in, BufferedBlockCipher cipher) {
        super(in);
        this.cipher = cipher;
    }

    // Fills the output buffer; false at the end of the data
    private boolean fill() throws IOException {
        // This is a loop because an update may yield no bytes while the cipher holds a partial
        // block; only output of at least one byte, or the end of the data, leaves it.
        while (outPos >= outEnd) {
            if (finished) {
                return false;
            }
            int n = in.read(input, 0, input.length);
            try {
                if (n < 0) {
                    finished = true;
                    // At the end of the input, the final call flushes whatever the cipher still
                    // holds; if that is nothing, the next pass of the loop returns false.
                    output = new byte[cipher.getOutputSize(0)];
                    outEnd = cipher.doFinal2(output, 0);
                } else {
                    // The buffer is at least one byte long, so an output estimate of zero still
                    // gives the cipher a buffer to write into.
                    output = new byte[Math.max(cipher.getUpdateOutputSize(n), 1)];
                    outEnd = cipher.processBytes(input, 0, n, output);
                }
            } catch (Exception e) {
                // Cipher failures are wrapped, so callers see the stream's usual IOException.
                throw new IOException("cipher failed: " + e.getMessage(), e);
            }
            outPos = 0;
        }
        return true;
    }

    @Override
    public int read() throws IOException {
        // Masked to 0-255 so that a byte 0xFF is not mistaken for the -1 end marker.
        return fill() ? output[outPos++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        // Returns at most what the current buffer holds, so a read can return fewer than len bytes
        // before the end.
        int n = Math.min(len, outEnd - outPos);
        System.arraycopy(output, outPos, b, off, n);
        outPos += n;
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        // Skipping consumes deciphered output, so the skipped input is still pulled and
        // deciphered.
        while (skipped < n && fill()) {
            int step = (int) Math.min(n - skipped, outEnd - outPos);
            outPos += step;
            skipped += step;
        }
        return skipped;
    }

    @Override
    public int available() {
        // Counts only what is already deciphered; bytes still in the wrapped stream or held by the
        // cipher are not included.
        return outEnd - outPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
