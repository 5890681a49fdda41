/*
 * Computes an HMAC in four steps. setMarker derives the inner and outer pads from the key and
 * feeds the inner pad at once, and decode adds message bytes to that inner hash. encode closes the
 * inner hash, hashes the outer pad plus the inner result into target, then feeds the inner pad
 * again so the next message uses the same key. setMarker must be called before decode and encode.
 */
package app.codec;

/**
 * HMAC (RFC 2104) over a digest, as a BufferCodec: setMarker takes the key (a CopiedBytes),
 * decode feeds the first bytes of a buffer, encode writes the MAC and starts over with the key.
 */
public final class DigestCipher implements BufferCodec {
    private static final byte IPAD = (byte) 0x36;
    private static final byte OPAD = (byte) 0x5C;

    private final Digest digest;
    private final int blockLength;
    private final byte[] inputPad;
    private final byte[] outputPad;

    public DigestCipher(Digest digest) {
        this.digest = digest;
        // The digest must also be an ExtendedDigest, because its block length sizes both pads.
        this.blockLength = ((ExtendedDigest) digest).getByteLength();
        this.inputPad = new byte[blockLength];
        this.outputPad = new byte[blockLength];
    }

    @Override
    public void setMarker(Marker key) throws IllegalArgumentException {
        if (!(key instanceof CopiedBytes)) {
            throw new IllegalArgumentException("HMAC needs a key");
        }
        byte[] k = ((CopiedBytes) key).getData();
        digest.reset();
        // A key longer than a block is replaced by its hash; shorter keys are padded with zeros by
        // the loop below.
        if (k.length > blockLength) {
            digest.update(k, 0, k.length);
            k = new byte[digest.getDigestSize()];
            digest.doFinal(k, 0);
        }
        for (int i = 0; i < blockLength; i++) {
            byte b = i < k.length ? k[i] : 0;
            inputPad[i] = (byte) (b ^ IPAD);
            outputPad[i] = (byte) (b ^ OPAD);
        }
        digest.update(inputPad, 0, blockLength);
    }

    @Override
    public int size() {
        return digest.getDigestSize();
    }

    @Override
    public void decode(byte[] data, int length) {
        digest.update(data, 0, length);
    }

    @Override
    public int encode(byte[] target) {
        byte[] inner = new byte[digest.getDigestSize()];
        digest.doFinal(inner, 0);
        digest.update(outputPad, 0, blockLength);
        digest.update(inner, 0, inner.length);
        // The MAC is written starting at target[0], so target needs at least size() bytes.
        int n = digest.doFinal(target, 0);
        digest.update(inputPad, 0, blockLength);
        return n;
    }
}
