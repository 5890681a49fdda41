/*
 * Computes SHA-224 over big-endian 32-bit words. processBlock packs four input bytes into the next
 * buffer word, and once sixteen words are collected processFinal runs the 64-round compression
 * over them. appendLength stores the 64-bit length in the last two words, and doFinal calls
 * finish, writes seven of the eight state words and resets. copy and reset(Memoable) clone or
 * restore the full state, including a partly filled word buffer.
 */
package app.codec;

public final class Sha224Digest extends BlockDigest {
    /**
     * Sixty-four constants, one added in each compression round in order.
     */
    static final int[] ROUND_CONSTANTS = new int[]{
            1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075,
            -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895,
            -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947,
            -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372,
            1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496,
            -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877,
            958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822,
            -1538233109, -1090935817, -965641998
    };

    public Sha224Digest() {
        this.reset();
    }

    /**
     * Copies the whole word buffer and its offset as well as the state words, so a copy can resume
     * in the middle of a block.
     */
    private void copyState(Sha224Digest t) {
        super.copyFrom(t);
        this.h0 = t.h0;
        this.h1 = t.h1;
        this.h2 = t.h2;
        this.h3 = t.h3;
        this.h4 = t.h4;
        this.h5 = t.h5;
        this.h6 = t.h6;
        this.h7 = t.h7;
        System.arraycopy(t.wordBuffer, 0, this.wordBuffer, 0, t.wordBuffer.length);
        this.bufOff = t.bufOff;
    }

    @Override
    public final void reset(Memoable t) {
        // Throws ClassCastException if given a Memoable of another type.
        this.copyState((Sha224Digest) t);
    }

    @Override
    public final Memoable copy() {
        return new Sha224Digest(this);
    }

    @Override
    public final String getAlgorithmName() {
        return "SHA-224";
    }

    @Override
    public final int getDigestSize() {
        return 28;
    }

    @Override
    protected final void processFinal() {
        int i;
        // Expands the 16 message words into words 16 to 63. Each new word adds w[i-16], w[i-7],
        // w[i-15] rotated right by 7 and 18 and shifted right by 3 (XORed), and w[i-2] rotated
        // right by 17 and 19 and shifted right by 10 (XORed).
        for (i = 16; i <= 63; ++i) {
            this.wordBuffer[i] = this.wordBuffer[i - 7] + ((this.wordBuffer[i - 15] << 25 | this.wordBuffer[i - 15] >>> 7) ^ (this.wordBuffer[i - 15] << 14 | this.wordBuffer[i - 15] >>> 18) ^ this.wordBuffer[i - 15] >>> 3) + ((this.wordBuffer[i - 2] << 15 | this.wordBuffer[i - 2] >>> 17) ^ (this.wordBuffer[i - 2] << 13 | this.wordBuffer[i - 2] >>> 19) ^ this.wordBuffer[i - 2] >>> 10) + this.wordBuffer[i - 16];
        }

        int a = this.h0;
        int b = this.h1;
        int c = this.h2;
        int d = this.h3;
        int e = this.h4;
        int f = this.h5;
        int g = this.h6;
        int h = this.h7;
        int j = 0;

        // Each pass runs eight rounds, so eight passes cover all 64 and j ends at 64; instead of
        // shifting the eight working variables after each round, the code rotates which variable
        // plays each role.
        for (i = 0; i < 8; ++i) {
            h += bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            d += h;
            h += bigSigma0(a) + majority(a, b, c);
            g += bigSigma1(d) + choose(d, e, f) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            c += g;
            g += bigSigma0(h) + majority(h, a, b);
            f += bigSigma1(c) + choose(c, d, e) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            b += f;
            f += bigSigma0(g) + majority(g, h, a);
            e += bigSigma1(b) + choose(b, c, d) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            a += e;
            e += bigSigma0(f) + majority(f, g, h);
            d += bigSigma1(a) + choose(a, b, c) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            h += d;
            d += bigSigma0(e) + majority(e, f, g);
            c += bigSigma1(h) + choose(h, a, b) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            g += c;
            c += bigSigma0(d) + majority(d, e, f);
            b += bigSigma1(g) + choose(g, h, a) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            f += b;
            b += bigSigma0(c) + majority(c, d, e);
            a += bigSigma1(f) + choose(f, g, h) + ROUND_CONSTANTS[j] + this.wordBuffer[j++];
            e += a;
            a += bigSigma0(b) + majority(b, c, d);
        }

        // Adds the round results into the running state, then clears the first sixteen words so
        // the next block starts from an empty buffer; words 16 to 63 are recomputed for every
        // block anyway.
        this.h0 += a;
        this.h1 += b;
        this.h2 += c;
        this.h3 += d;
        this.h4 += e;
        this.h5 += f;
        this.h6 += g;
        this.h7 += h;
        this.bufOff = 0;

        for (i = 0; i < 16; ++i) {
            this.wordBuffer[i] = 0;
        }
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        this.finish();
        // Only h0 to h6 are output, giving 28 bytes; h7 feeds later rounds but is never emitted.
        BigEndianCodec.writeInt(this.h0, out, outOff);
        BigEndianCodec.writeInt(this.h1, out, outOff + 4);
        BigEndianCodec.writeInt(this.h2, out, outOff + 8);
        BigEndianCodec.writeInt(this.h3, out, outOff + 12);
        BigEndianCodec.writeInt(this.h4, out, outOff + 16);
        BigEndianCodec.writeInt(this.h5, out, outOff + 20);
        BigEndianCodec.writeInt(this.h6, out, outOff + 24);
        // Resetting after output lets the same instance hash a new message without a separate
        // reset call.
        this.reset();
        return 28;
    }

    @Override
    protected final void appendLength(long len) {
        // processBlock compresses as soon as word 15 fills, so bufOff here is at most 15. If word
        // 14 is already taken, the current block is compressed first so both length words fit in a
        // fresh block.
        if (this.bufOff > 14) {
            this.processFinal();
        }

        this.wordBuffer[14] = (int) (len >>> 32);
        this.wordBuffer[15] = (int) (len & -1L);
    }

    @Override
    public final void reset() {
        super.reset();
        this.h0 = -1056596264;
        this.h1 = 914150663;
        this.h2 = 812702999;
        this.h3 = -150054599;
        this.h4 = -4191439;
        this.h5 = 1750603025;
        this.h6 = 1694076839;
        this.h7 = -1090891868;
        this.bufOff = 0;

        for (int i = 0; i != this.wordBuffer.length; ++i) {
            this.wordBuffer[i] = 0;
        }

    }

    @Override
    protected final void processBlock(byte[] in, int inOff) {
        // The top byte needs no mask because shifting by 24 pushes its sign extension out of the
        // word; the other bytes are masked to stay unsigned.
        this.wordBuffer[this.bufOff++] = in[inOff] << 24 | (in[++inOff] & 255) << 16 | (in[++inOff] & 255) << 8 | in[++inOff] & 255;
        if (this.bufOff == 16) {
            this.processFinal();
        }
    }

    private Sha224Digest(Sha224Digest t) {
        super(t);
        this.copyState(t);
    }

    private static int bigSigma1(int x) {
        // Rotates right by 6, 11 and 25 and XORs the results.
        return (x << 7 | x >>> 25) ^ (x << 26 | x >>> 6) ^ (x << 21 | x >>> 11);
    }

    private static int bigSigma0(int x) {
        // Rotates right by 2, 13 and 22 and XORs the results.
        return (x << 10 | x >>> 22) ^ (x << 30 | x >>> 2) ^ (x << 19 | x >>> 13);
    }

    private static int majority(int x, int y, int z) {
        // Each result bit is the value held by at least two of x, y and z.
        return x & z ^ x & y ^ y & z;
    }

    private static int choose(int x, int y, int z) {
        // Each result bit comes from y where x has a 1 and from z where x has a 0.
        return ~x & z ^ y & x;
    }

    private int h6;
    private int bufOff;
    private int h0;
    private int h3;
    private int h7;
    private int h4;
    private int h2;
    private int h1;
    private int h5;
    /**
     * Words 0 to 15 hold the current block; words 16 to 63 hold the expanded schedule.
     */
    private int[] wordBuffer = new int[64];
}
