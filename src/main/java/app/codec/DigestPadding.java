/*
 * Pads a stream to 512-byte alignment and converts between stream positions and block numbers.
 */
package app.codec;

final class DigestPadding {

    static void padToBlock(LittleEndianWriter lew) throws Exception {
        // Fills with all-ones ints until the position is a multiple of 512.
        while(lew.getOutput().position() % 512L != 0L) {
            lew.writeInt(0xFFFFFFFF);
        }
    }

    static int blockIndex(long pos, boolean block512) {
        // blockOffset inverts this: in 512-byte mode, position 1024 gives index 1 and offset
        // (1+1)*512 = 1024; in 64-byte mode, index 3 gives offset 192.
        return (int) (block512 ? ((pos / 512) - 1) : pos / 64);
    }

    static long blockOffset(int word, boolean block512) {
        long v1 = word;
        long shift;
        if (block512) {
            v1 = (v1 & 0xFFFFFFFFL) + 1L;
            shift = 512;
        } else {
            v1 = v1 & 0xFFFFFFFFL;
            shift = 64;
        }
        return v1 * shift;
    }
}
