/*
 * Computes SHA-384 on the 64-bit-word engine of LongDigest. It differs from SHA-512 only in its
 * initial values and in emitting six of the eight state words. copy and reset(Memoable) let a
 * caller save and restore a running hash.
 */
package app.codec;

public final class SHA384Digest
        extends LongDigest {
    public SHA384Digest() {
    }

    private SHA384Digest(SHA384Digest t) {
        super(t);
    }

    @Override
    public final String getAlgorithmName() {
        return "SHA-384";
    }

    @Override
    public final int getDigestSize() {
        return 48;
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        // After finish, the first six words are written big-endian as 48 bytes from outOff, and h6
        // and h7 are left out. reset then readies the instance for a new message.
        finish();

        BigEndianCodec.writeLong(h0, out, outOff);
        BigEndianCodec.writeLong(h1, out, outOff + 8);
        BigEndianCodec.writeLong(h2, out, outOff + 16);
        BigEndianCodec.writeLong(h3, out, outOff + 24);
        BigEndianCodec.writeLong(h4, out, outOff + 32);
        BigEndianCodec.writeLong(h5, out, outOff + 40);

        reset();

        return 48;
    }

    @Override
    public final void reset() {
        super.reset();

        /* SHA-384 initial hash value */
        h0 = -3766243637369397544L;
        h1 = 7105036623409894663L;
        h2 = -7973340178411365097L;
        h3 = 1526699215303891257L;
        h4 = 7436329637833083697L;
        h5 = -8163818279084223215L;
        h6 = -2662702644619276377L;
        h7 = 5167115440072839076L;
    }

    @Override
    public final Memoable copy() {
        return new SHA384Digest(this);
    }

    @Override
    public final void reset(Memoable t) {
        // The cast throws ClassCastException for any other Memoable type.
        super.copyIn((SHA384Digest) t);
    }
}
