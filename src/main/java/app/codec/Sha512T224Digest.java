/*
 * Runs LongDigest's SHA-512 with the SHA-512/224 initial values set in reset; doFinal keeps only
 * the first 28 bytes of the result and then resets.
 */
package app.codec;

/**
 * SHA-512/224 (FIPS 180-4): SHA-512 with its own initial values, cut to 28 bytes.
 */
public final class Sha512T224Digest extends LongDigest {
    public Sha512T224Digest() {
    }

    private Sha512T224Digest(Sha512T224Digest t) {
        super(t);
    }

    @Override
    public String getAlgorithmName() {
        return "SHA-512/224";
    }

    @Override
    public int getDigestSize() {
        return 28;
    }

    @Override
    public Memoable copy() {
        return new Sha512T224Digest(this);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        // 28 bytes is three whole words plus half of h3, so four words are written to a 32-byte
        // buffer and its last four bytes are dropped.
        byte[] full = new byte[32];
        BigEndianCodec.writeLong(h0, full, 0);
        BigEndianCodec.writeLong(h1, full, 8);
        BigEndianCodec.writeLong(h2, full, 16);
        BigEndianCodec.writeLong(h3, full, 24);
        System.arraycopy(full, 0, out, outOff, 28);
        reset();
        return 28;
    }

    @Override
    public void reset() {
        super.reset();
        // These are set after super.reset, so they replace whatever values it installs.
        h0 = 0x8C3D37C819544DA2L;
        h1 = 0x73E1996689DCD4D6L;
        h2 = 0x1DFAB7AE32FF9C82L;
        h3 = 0x679DD514582F9FCFL;
        h4 = 0x0F6D2B697BD44DA8L;
        h5 = 0x77E36F7304C48942L;
        h6 = 0x3F9D85A86A1D36C8L;
        h7 = 0x1112E6AD91D692A1L;
    }
}
