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

    /**
     * Only six of the eight state words are written, giving 48 bytes. The digest then resets so it
     * can be reused.
     */
    @Override
    public final int doFinal(byte[] out, int outOff) {
        finish();

        BigEndianCodec.writeLong(H1, out, outOff);
        BigEndianCodec.writeLong(H2, out, outOff + 8);
        BigEndianCodec.writeLong(H3, out, outOff + 16);
        BigEndianCodec.writeLong(H4, out, outOff + 24);
        BigEndianCodec.writeLong(H5, out, outOff + 32);
        BigEndianCodec.writeLong(H6, out, outOff + 40);

        reset();

        return 48;
    }

    @Override
    public final void reset() {
        super.reset();

        /* SHA-384 initial hash value */
        H1 = -3766243637369397544L;
        H2 = 7105036623409894663L;
        H3 = -7973340178411365097L;
        H4 = 1526699215303891257L;
        H5 = 7436329637833083697L;
        H6 = -8163818279084223215L;
        H7 = -2662702644619276377L;
        H8 = 5167115440072839076L;
    }

    @Override
    public final Memoable copy() {
        return new SHA384Digest(this);
    }

    @Override
    public final void reset(Memoable t) {
        // Throws ClassCastException unless t is a SHA384Digest.
        super.copyIn((SHA384Digest) t);
    }
}
