/*
 * Encodes a one-bit-per-pixel image with two-dimensional CCITT Group 4 coding and writes the bytes
 * to the inherited output stream. encode checks the sample layout, sizes a buffer and calls
 * encodeRows. encodeRows walks each row against the row before it, which is null for the first
 * row. It emits codes through the inherited putCode and putRunLength helpers, then flushes the
 * shared bit buffer.
 */
package app.codec;

public final class CcittG4Encoder extends FaxEncoder {
    /**
     * Synchronized because bitBuffer and bitCount live on the instance and are changed throughout;
     * returns the number of bytes placed in output.
     */
    private synchronized int encodeRows(byte[] pixels, int bytesPerRow, int width, int height, byte[] output) {
        this.resetBits();
        // Byte count written so far; each putCode/putRunLength call returns the bytes it added, so
        // the next call writes after them.
        int number = 0;
        int offset = 0;
        byte[] reference = null;
        int referenceIndex = 0;
        while (height-- != 0) {
            int end_x = width;
            int a1;
            // Pixels are packed most significant bit first, so the top bit of the row's first byte
            // is column 0; when it is set, the first change is at column 0 itself.
            if (((pixels[offset] & 0xFF) >>> 7 & 1) != 0) {
                a1 = 0;
            } else {
                a1 = FaxEncoder.nextChangingElement(pixels, offset, 0, end_x);
            }
            int b1;
            // With no reference row the bit is read as 0, so the search from column 0 runs
            // instead.
            if ((reference == null ? 0 : (reference[referenceIndex] & 0xFF) >>> 7 & 1) != 0) {
                b1 = 0;
            } else {
                b1 = FaxEncoder.nextChangingElement(reference, referenceIndex, 0, end_x);
            }
            int a0 = 0;
            int color = 0;
            while (true) {
                int b2 = FaxEncoder.nextChangingElement(reference, referenceIndex, b1, end_x);
                if (b2 < a1) {
                    // pass mode
                    number += this.putCode(output, number, FaxEncoder.PASS_CODE, 0);
                    a0 = b2;
                }
                else {
                    // Maps the offset b1 - a1 from -3..+3 onto indices 0..6; e.g. a1 = 10, b1 = 8
                    // gives delta 1, while a1 = 10, b1 = 14 gives 7 and falls to horizontal mode.
                    int delta = b1 - a1 + 3;
                    if (delta <= 6 && delta >= 0) {
                        // vertical mode
                        number += this.putCode(output, number, FaxEncoder.VERTICAL_CODES, delta);
                        a0 = a1;
                    }
                    else {
                        // horizontal mode
                        int a2 = FaxEncoder.nextChangingElement(pixels, offset, a1, end_x);
                        number += this.putCode(output, number, FaxEncoder.HORIZONTAL_CODE, 0);
                        // First run spans a0..a1 in the current colour, the second a1..a2 in the
                        // opposite colour.
                        number += this.putRunLength(output, number, a1 - a0, color);
                        number += this.putRunLength(output, number, a2 - a1, color ^ 1);
                        a0 = a2;
                    }
                }
                if (a0 >= end_x) {
                    break;
                }
                // Reads the pixel at a0 as the new colour; e.g. a0 = 10 reads byte 1 of the row,
                // shifted right by 7 - 2 = 5.
                color = (pixels[offset + (a0 >>> 3)] & 0xFF) >>> 7 - (a0 & 7) & 1;
                a1 = FaxEncoder.nextChangingElement(pixels, offset, a0, end_x);
                b1 = FaxEncoder.nextChangingElement(reference, referenceIndex, a0, end_x);
                // b1 must have the opposite colour to a0; if the reference pixel at b1 matches,
                // the search moves on to the following change.
                if ((reference == null ? 0 : (reference[referenceIndex + (b1 >>> 3)] & 0xFF) >>> 7 - (b1 & 7) & 1) == color) {
                    b1 = FaxEncoder.nextChangingElement(reference, referenceIndex, b1, end_x);
                }
            }
            // The row just coded becomes the reference for the next one; offset then steps by
            // bytesPerRow, not by width / 8.
            reference = pixels;
            referenceIndex = offset;
            offset += bytesPerRow;
        }
        // end of facsimile block: two EOL codes
        this.bitBuffer |= 0x100100 >>> this.bitCount;
        // Twenty-four more bits are now pending in bitBuffer.
        this.bitCount += 24;
        int buflen;
        // Loops while bitCount > 0, so a partial last byte is also written with zero fill; e.g. 27
        // pending bits give 4 bytes.
        for (buflen = number; this.bitCount > 0; this.bitCount -= 8) {
            output[buflen++] = (byte)(this.bitBuffer >>> 24);
            this.bitBuffer <<= 8;
        }
        number += buflen - number;
        // When reverseBitOrder is set, every byte written so far is replaced by its entry in
        // BitReversal.REVERSED_BYTES.
        if (reverseBitOrder) {
            for (int l = 0; l < number; ++l) {
                output[l] = BitReversal.REVERSED_BYTES[output[l] & 0xFF];
            }
        }
        return number;
    }

    @Override
    public final int encode(byte[] pixels, int length, int width, int height, int[] bits_per_sample, int bytesPerRow) throws Exception {
        if (bits_per_sample.length != 1 || bits_per_sample[0] != 1) {
            throw new Exception("Bits per sample must be 1 for T6 compression!");
        }
        // Per-row allowance plus 12; e.g. width 100 gives (50 * 12 + 9) / 8 + 2 = 78 bytes per
        // row.
        byte[] output = new byte[(((width + 1) / 2 * 12 + 2 + 7) / 8 + 2) * height + 12];
        // The returned byte count replaces the length argument.
        length = this.encodeRows(pixels, bytesPerRow, width, height, output);
        this.outStream.write(output, 0, length);
        return length;
    }
}
