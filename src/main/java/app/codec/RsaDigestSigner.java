/*
 * Signs or verifies data with RSA PKCS #1 v1.5. init picks the mode and the key and resets the
 * digest, and update feeds data into the digest. sign or verify then finalises the digest with
 * doFinal and builds the k-byte padded block. sign exponentiates that block; verify compares it
 * with the exponentiated signature. The mode set by init decides which of the two may be called.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * RSA signatures over a digest (PKCS #1 v1.5, RSASSA-PKCS1-v1_5): the digest of the data is wrapped
 * in a DigestInfo, padded with 0x01 0xFF..0xFF 0x00 and raised to the key's exponent.
 */
public final class RsaDigestSigner {
    private final Digest digest;
    private final byte[] digestInfoPrefix;
    private boolean forSigning;
    private RsaKeyParameters key;

    public RsaDigestSigner(Digest digest) {
        this.digest = digest;
        // The prefix is chosen once from the digest's name, so an unlisted digest fails here, in
        // the constructor.
        this.digestInfoPrefix = Hex.decode(prefixFor(digest.getAlgorithmName()));
    }

    // DER of DigestInfo up to the digest bytes, per digest (RFC 8017, 9.2 note 1)
    private static String prefixFor(String algorithm) {
        switch (algorithm) {
            case "MD4":
                return "3020300c06082a864886f70d020405000410";
            case "MD5":
                return "3020300c06082a864886f70d020505000410";
            case "SHA-1":
                return "3021300906052b0e03021a05000414";
            case "SHA-224":
                return "302d300d06096086480165030402040500041c";
            case "SHA-256":
                return "3031300d060960864801650304020105000420";
            case "SHA-384":
                return "3041300d060960864801650304020205000430";
            case "SHA-512":
                return "3051300d060960864801650304020305000440";
            case "SHA-512/224":
                return "302d300d06096086480165030402050500041c";
            default:
                throw new IllegalArgumentException("no DigestInfo for " + algorithm);
        }
    }

    public final void init(boolean forSigning, RsaKeyParameters key) {
        this.forSigning = forSigning;
        this.key = key;
        digest.reset();
    }

    public final void update(byte[] data, int length) {
        digest.update(data, 0, length);
    }

    // EMSA-PKCS1-v1_5 encoding of the digest, k bytes long
    private byte[] encodedMessage(int k) {
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        int tLen = digestInfoPrefix.length + hash.length;
        // The eleven bytes cover the 0x00 0x01 lead, the 0x00 separator and at least eight 0xFF
        // bytes.
        if (k < tLen + 11) {
            throw new IllegalStateException("key too short for the digest");
        }
        byte[] em = new byte[k];
        em[1] = 1;
        // Byte 0 and the byte just before the prefix stay 0. For k = 256 and tLen = 51, 0xFF fills
        // bytes 2 to 203, byte 204 stays 0, and the prefix starts at byte 205.
        Arrays.fill(em, 2, k - tLen - 1, (byte) 0xFF);
        System.arraycopy(digestInfoPrefix, 0, em, k - tLen, digestInfoPrefix.length);
        System.arraycopy(hash, 0, em, k - hash.length, hash.length);
        return em;
    }

    private int keyLength() {
        // Rounds the modulus size up to whole bytes: 2048 bits give 256, and 2047 bits also give
        // 256.
        return (key.getModulus().bitLength() + 7) / 8;
    }

    public final byte[] sign() {
        if (!forSigning) {
            throw new IllegalStateException("signer not initialised for signing");
        }
        int k = keyLength();
        BigInteger s = new BigInteger(1, encodedMessage(k)).modPow(key.getExponent(), key.getModulus());
        return toBytes(s, k);
    }

    public final boolean verify(byte[] signature) {
        if (forSigning) {
            throw new IllegalStateException("signer not initialised for verification");
        }
        int k = keyLength();
        // This is built before the range check, so the digest is finalised even when the signature
        // is rejected.
        byte[] expected = encodedMessage(k);
        BigInteger s = new BigInteger(1, signature);
        // A signature longer than k bytes, or one not below the modulus, is refused without
        // exponentiation.
        if (signature.length > k || s.compareTo(key.getModulus()) >= 0) {
            return false;
        }
        return Arrays.equals(expected, toBytes(s.modPow(key.getExponent(), key.getModulus()), k));
    }

    private static byte[] toBytes(BigInteger value, int k) {
        // toByteArray may add a leading sign byte or return fewer than k bytes. The low n bytes
        // are right-aligned in a zeroed k-byte array, which restores the block's leading zero
        // bytes.
        byte[] raw = value.toByteArray();
        byte[] out = new byte[k];
        int n = Math.min(raw.length, k);
        System.arraycopy(raw, raw.length - n, out, k - n, n);
        return out;
    }
}
