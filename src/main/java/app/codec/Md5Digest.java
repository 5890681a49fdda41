/*
 * Computes MD5 by collecting input as little-endian 32-bit words in x, compressing each full set
 * of 16 words into the state h, and writing h out little-endian at doFinal. The base class drives
 * the calls: processBlock receives four bytes at a time, appendLength places the message length in
 * bits, and processFinal runs the 64 steps. copy and reset(Memoable) copy h, x and xOff together
 * with the base state, so a partly hashed prefix can be branched.
 */
package app.codec;

/**
 * MD5 (RFC 1321): 16-byte digest of 64-byte blocks read as little-endian words.
 */
public final class Md5Digest extends BlockDigest {
    /**
     * Holds the rotation amounts, four per round, indexed by round * 4 + step % 4.
     */
    private static final int[] S = {
        7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21
    };
    private static final int[] T = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // T[i] is the integer part of |sin(i + 1)| * 2^32; casting through long keeps values
            // above Integer.MAX_VALUE as their low 32 bits.
            T[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final int[] h = new int[4];
    private final int[] x = new int[16];
    private int xOff;

    public Md5Digest() {
        reset();
    }

    private Md5Digest(Md5Digest t) {
        super(t);
        copyState(t);
    }

    private void copyState(Md5Digest t) {
        super.copyFrom(t);
        System.arraycopy(t.h, 0, h, 0, h.length);
        System.arraycopy(t.x, 0, x, 0, x.length);
        xOff = t.xOff;
    }

    @Override
    public Memoable copy() {
        return new Md5Digest(this);
    }

    @Override
    public void reset(Memoable other) {
        // other must be an Md5Digest, or the cast throws ClassCastException.
        copyState((Md5Digest) other);
    }

    @Override
    public String getAlgorithmName() {
        return "MD5";
    }

    @Override
    public int getDigestSize() {
        return 16;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        // After finish, h holds the digest. Each word is written low byte first, and the digest is
        // then reset for new input.
        for (int i = 0; i < 4; i++) {
            int v = h[i];
            out[outOff + 4 * i] = (byte) v;
            out[outOff + 4 * i + 1] = (byte) (v >>> 8);
            out[outOff + 4 * i + 2] = (byte) (v >>> 16);
            out[outOff + 4 * i + 3] = (byte) (v >>> 24);
        }
        reset();
        return 16;
    }

    @Override
    public void reset() {
        super.reset();
        h[0] = 0x67452301;
        h[1] = 0xefcdab89;
        h[2] = 0x98badcfe;
        h[3] = 0x10325476;
        xOff = 0;
        java.util.Arrays.fill(x, 0);
    }

    @Override
    protected void processBlock(byte[] in, int inOff) {
        // Each call adds one word built from the four bytes at inOff, low byte first; the
        // sixteenth word triggers compression of the block.
        x[xOff++] = (in[inOff] & 0xff) | (in[inOff + 1] & 0xff) << 8 | (in[inOff + 2] & 0xff) << 16
            | (in[inOff + 3] & 0xff) << 24;
        if (xOff == 16) {
            processFinal();
        }
    }

    @Override
    protected void appendLength(long bitLength) {
        // The length needs words 14 and 15. With more than 14 words already in the block there is
        // no room, so the block is compressed first and the length goes into a fresh, zeroed
        // block.
        if (xOff > 14) {
            processFinal();
        }
        // The low 32 bits of the bit count go in word 14 and the high 32 bits in word 15.
        x[14] = (int) bitLength;
        x[15] = (int) (bitLength >>> 32);
    }

    @Override
    protected void processFinal() {
        int a = h[0], b = h[1], c = h[2], d = h[3];
        for (int i = 0; i < 64; i++) {
            int f;
            int g;
            // Each run of 16 steps uses its own mixing function and word order; step 20, for
            // example, reads x[(5 * 20 + 1) & 15] = x[5].
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            // The four working words rotate every step: d takes c, c takes b, a takes the old d,
            // and b gets the newly mixed value.
            int tmp = d;
            d = c;
            c = b;
            b = b + Integer.rotateLeft(a + f + T[i] + x[g], S[(i >>> 4) * 4 + (i & 3)]);
            a = tmp;
        }
        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
        // The next block starts from zeroed words at position 0.
        xOff = 0;
        java.util.Arrays.fill(x, 0);
    }
}
