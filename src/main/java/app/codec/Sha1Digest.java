/*
 * Computes SHA-1 digests on top of BlockDigest. processBlock takes one four-byte word per call and
 * buffers it in w; once 16 words are held, processFinal expands them to 80 and mixes them into the
 * five chaining values h0 to h4. appendLength puts the 64-bit message length into the last two
 * words, and doFinal writes the chaining values big-endian as the 20-byte result and then resets.
 * copy and reset(Memoable) clone the whole state, so a partial hash can be saved and resumed.
 */
package app.codec;

public final class Sha1Digest
    extends BlockDigest
{
    /**
     * h0 to h4 are the running chaining values; w is the 80-word schedule whose first 16 entries
     * buffer input; xBufOff counts the words buffered so far.
     */
    private int h0, h1, h2, h3, h4;
    private int[] w = new int[80];
    private int xBufOff;

    public Sha1Digest() {
        reset();
    }

    private Sha1Digest(Sha1Digest Sha1Digest) {
        super(Sha1Digest);

        copyState(Sha1Digest);
    }

    private void copyState(Sha1Digest Sha1Digest) {
        this.h0 = Sha1Digest.h0;
        this.h1 = Sha1Digest.h1;
        this.h2 = Sha1Digest.h2;
        this.h3 = Sha1Digest.h3;
        this.h4 = Sha1Digest.h4;

        System.arraycopy(Sha1Digest.w, 0, w, 0, Sha1Digest.w.length);

        this.xBufOff = Sha1Digest.xBufOff;
    }

    @Override
    public final void reset(Memoable mout) {
        // mout must be a Sha1Digest, or the cast throws ClassCastException.
        Sha1Digest inOut = (Sha1Digest)mout;
        super.copyFrom(inOut);
        copyState(inOut);
    }

    @Override
    public final Memoable copy() {
        return new Sha1Digest(this);
    }

    /**
     * Majority function: each result bit is the value held by at least two of the three inputs;
     * used in the third group of 20 steps.
     */
    private static int maj(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    /**
     * Choose function: each bit of x selects the bit from y where it is 1 and from z where it is
     * 0; used in the first 20 steps.
     */
    private static int ch(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    @Override
    public final String getAlgorithmName() {
        return "SHA-1";
    }

    @Override
    public final int getDigestSize() {
        return 20;
    }

    // Compresses the 16 buffered words into the chaining values.
    @Override
    protected final void processFinal() {
        // Expands the schedule: each word from 16 to 79 is the XOR of words i-3, i-8, i-14 and
        // i-16, rotated left by one bit.
        for (int i = 16; i < 80; ++i) {
            int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];

            w[i] = t << 1 | t >>> 31;
        }

        int a = h0, b = h1, c = h2, d = h3, e = h4;
        int wi = 0;
        for (int i = 0; i < 20; ++i) {
            int t = e + ((a << 5 | a >>> 27) + ch(b, c, d) + w[wi++] + 0x5a827999);
            e = d;
            d = c;
            c = b >>> 2 | b << 30;
            b = a;
            a = t;
        }

        for (int i = 0; i < 20; ++i) {
            int t = e + (((a << 5) | (a >>> 27)) + (b ^ c ^ d) + w[wi++] + 0x6ed9eba1);
            e = d;
            d = c;
            c = (b >>> 2) | (b << 30);
            b = a;
            a = t;
        }

        for (int i = 0; i < 20; ++i) {
            // Subtracting 0x70e44324 equals adding 0x8f1bbcdc in 32-bit wrapping arithmetic; the
            // same holds for the last group's 0x359d3e2a and 0xca62c1d6.
            int t = e + (((a << 5) | (a >>> 27)) + maj(b, c, d) + w[wi++] - 0x70e44324);
            e = d;
            d = c;
            c = (b >>> 2) | (b << 30);
            b = a;
            a = t;
        }

        for (int i = 0; i <= 19; ++i) {
            int t = e + (((a << 5) | (a >>> 27)) + (b ^ c ^ d) + w[wi++] - 0x359d3e2a);
            e = d;
            d = c;
            c = (b >>> 2) | (b << 30);
            b = a;
            a = t;
        }

        // Adds the working variables back into the chaining values; the int addition wraps modulo
        // 2^32 as SHA-1 requires.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;

        // Only the 16 input words need clearing, since words 16 to 79 are recomputed from them in
        // the next call.
        xBufOff = 0;
        for (int i = 0; i < 16; ++i) {
            w[i] = 0;
        }
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        finish();

        // out needs 20 bytes free from outOff: h0 goes at outOff and h4 at outOff+16.
        BigEndianCodec.writeInt(h0, out, outOff);
        BigEndianCodec.writeInt(h1, out, outOff + 4);
        BigEndianCodec.writeInt(h2, out, outOff + 8);
        BigEndianCodec.writeInt(h3, out, outOff + 12);
        BigEndianCodec.writeInt(h4, out, outOff + 16);

        reset();

        return 20;
    }

    @Override
    public final void reset() {
        super.reset();

        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        xBufOff = 0;
        for (int i = 0; i != w.length; i++) {
            w[i] = 0;
        }
    }

    // Reads one big-endian word into the buffer.
    @Override
    protected final void processBlock(byte[] in, int inOff) {
        // The top byte is left unmasked because shifting it left by 24 drops any sign-extension
        // bits.
        int n = in[inOff] << 24;
        ++inOff;
        n |= (in[inOff] & 0xff) << 16;
        ++inOff;
        n |= (in[inOff] & 0xff) << 8;
        ++inOff;
        n |= in[inOff] & 0xff;
        w[xBufOff] = n;
        ++xBufOff;
        if (xBufOff == 16) {
            processFinal();
        }
    }

    @Override
    protected final void appendLength(long length) {
        // The length needs words 14 and 15, so with 15 words already buffered the block is
        // compressed first and the length goes into a fresh block; for example xBufOff 15 triggers
        // processFinal, which resets xBufOff to 0.
        if (xBufOff > 14) {
            processFinal();
        }

        w[14] = (int)(length >>> 32);
        // The int cast keeps the low 32 bits of the length; the high 32 bits went into w[14].
        w[15] = (int)(length & 0xFFFFFFFFFFFFFFFFL);
    }
}
