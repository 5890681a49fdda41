/*
 * Computes SHA-512 on top of LongDigest. reset loads the eight 64-bit starting hash words after
 * the base reset. doFinal completes the base's final processing, writes those words big-endian as
 * a 64-byte digest, and resets so the instance can hash a new message. copy and reset(Memoable)
 * save and restore a running state through the copy constructor and copyIn.
 */
package app.codec;

public final class Sha512Digest extends LongDigest
{
    public Sha512Digest()
    {
    }

    @Override
    public final void reset(Memoable from)
    {
        // The cast throws ClassCastException if from is not a Sha512Digest.
        copyIn((Sha512Digest) from);
    }

    @Override
    public final Memoable copy()
    {
        return new Sha512Digest(this);
    }

    @Override
    public final int doFinal(byte[] output, int outOff)
    {
        // finish must run before the words are read, since the final block changes h0 to h7.
        finish();
        // output needs 64 bytes from outOff; each word takes 8 bytes, highest byte first.
        BigEndianCodec.writeLong(h0, output, outOff);
        BigEndianCodec.writeLong(h1, output, outOff + 8);
        BigEndianCodec.writeLong(h2, output, outOff + 16);
        BigEndianCodec.writeLong(h3, output, outOff + 24);
        BigEndianCodec.writeLong(h4, output, outOff + 32);
        BigEndianCodec.writeLong(h5, output, outOff + 40);
        BigEndianCodec.writeLong(h6, output, outOff + 48);
        BigEndianCodec.writeLong(h7, output, outOff + 56);
        // Resetting here makes the next update start a fresh hash.
        reset();

        return 64;
    }

    @Override
    public final void reset()
    {
        super.reset();
        // These are the SHA-512 initial hash values; changing any one changes every digest.
        h0 = 0x6A09E667F3BCC908L;
        h1 = 0xBB67AE8584CAA73BL;
        h2 = 0x3C6EF372FE94F82BL;
        h3 = 0xA54FF53A5F1D36F1L;
        h4 = 0x510E527FADE682D1L;
        h5 = 0x9B05688C2B3E6C1FL;
        h6 = 0x1F83D9ABFB41BD6BL;
        h7 = 0x5BE0CD19137E2179L;
    }

    private Sha512Digest(Sha512Digest input)
    {
        super(input);
    }

    @Override
    public final String getAlgorithmName()
    {
        return "SHA-512";
    }

    @Override
    public final int getDigestSize()
    {
        return 64;
    }
}
