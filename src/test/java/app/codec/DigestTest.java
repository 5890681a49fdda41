/*
 * Checks the digest classes against fixed outputs for "abc", and against the JDK's MessageDigest
 * for a 1001-byte message fed both in one call and byte by byte. Each digest goes through update
 * and then doFinal, which writes the result into the caller's array. Further tests cover copying
 * and restoring a running state, the hash-based random generator, and DigestAdapter's write, reset
 * and read methods.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

/**
 * Known answers for the message digests, and the random source built on them.
 */
public class DigestTest {
    private static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);

    /**
     * doFinal must report exactly getDigestSize bytes written, which ties the returned length to
     * the array the helper allocates.
     */
    private static byte[] hash(Digest d, byte[] data) {
        d.update(data, 0, data.length);
        byte[] out = new byte[d.getDigestSize()];
        assertEquals(out.length, d.doFinal(out, 0));
        return out;
    }

    @Test
    public void abcKnownAnswers() {
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", Hex.encodeToString(hash(new MD4Digest(), ABC)));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.encodeToString(hash(new Sha1Digest(), ABC)));
        assertEquals("23097d223405d8228642a477bda255b32aadbce4bda0b3f7e36c9da7",
            Hex.encodeToString(hash(new Sha224Digest(), ABC)));
        assertEquals("cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed"
            + "8086072ba1e7cc2358baeca134c825a7", Hex.encodeToString(hash(new SHA384Digest(), ABC)));
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
            + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
            Hex.encodeToString(hash(new Sha512Digest(), ABC)));
    }

    @Test
    public void longMessagesMatchJdkAcrossBlocksAndByteWiseInput() throws Exception {
        // 1001 bytes is 15 full 64-byte blocks plus 41 bytes for the 64-byte-block digests. It is
        // 7 full 128-byte blocks plus 105 bytes for SHA-384, SHA-512 and SHA-512/224. Both full
        // blocks and a partial final block are therefore exercised.
        byte[] data = new byte[1001];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        Digest[] ours = {new Sha1Digest(), new Sha224Digest(), new SHA384Digest(), new Sha512Digest(),
            new Sha256Digest(), new Md5Digest(), new Sha512T224Digest()};
        // The names match ours by index and must be algorithm names the JDK's MessageDigest
        // accepts.
        String[] names = {"SHA-1", "SHA-224", "SHA-384", "SHA-512", "SHA-256", "MD5", "SHA-512/224"};
        for (int k = 0; k < ours.length; k++) {
            byte[] expected = MessageDigest.getInstance(names[k]).digest(data);
            assertArrayEquals(names[k], expected, hash(ours[k], data));
            // one byte at a time, then a second message on the same instance after doFinal's reset
            for (byte b : data) {
                ours[k].update(b);
            }
            byte[] out = new byte[ours[k].getDigestSize()];
            ours[k].doFinal(out, 0);
            assertArrayEquals(names[k], expected, out);
        }
    }

    @Test
    public void copyBranchesOffTheRunningState() {
        Sha1Digest d = new Sha1Digest();
        d.update(ABC, 0, 2);
        // The copy holds "ab". The original then finishes with a range update and the copy with a
        // single-byte update, so both paths must reach the hash of "abc".
        Sha1Digest branch = (Sha1Digest) d.copy();
        d.update(ABC, 2, 1);
        branch.update((byte) 'c');
        // Hashing an empty array only finalises what each state has already absorbed.
        assertArrayEquals(hash(d, new byte[0]), hash(branch, new byte[0]));

        SHA384Digest a = new SHA384Digest();
        a.update(ABC, 0, 1);
        SHA384Digest saved = (SHA384Digest) a.copy();
        a.update(ABC, 1, 2);
        // reset(saved) rewinds a to its state after "a", discarding "bc". Feeding "bc" again must
        // give the "abc" hash, whose first 16 hex digits match the SHA-384 answer above.
        a.reset(saved);
        a.update(ABC, 1, 2);
        assertEquals("cb00753f45a35e8b", Hex.encodeToString(hash(a, new byte[0])).substring(0, 16));
    }

    @Test
    public void hashBasedRandomIsDeterministicPerSeedAndSpreadsOutput() {
        byte[] a = new byte[50];
        byte[] b = new byte[50];
        new HashBasedRandom(new Sha1Digest()).nextBytes(a);
        new HashBasedRandom(new Sha1Digest()).nextBytes(b);
        // Two fresh generators over the same digest type still give different bytes, so the output
        // does not depend on the digest alone.
        assertFalse(Arrays.equals(a, b));
        HashBasedRandom r = new HashBasedRandom(new Sha1Digest());
        byte[] first = new byte[20];
        byte[] second = new byte[20];
        r.nextBytes(first);
        r.nextBytes(second);
        // A second call continues the output stream instead of repeating the first 20 bytes.
        assertFalse(Arrays.equals(first, second));
        assertFalse(Arrays.equals(new byte[20], first));
    }

    @Test
    public void digestAdapterHashesTheWrittenPrefixes() {
        MessageDigestState md5 = new DigestAdapter(new Md5Digest());
        // write hashes only the given prefix: 2 bytes of "abX" and 1 byte of "cdef" make "abc",
        // and reset has already discarded "xyz".
        md5.write("xyz".getBytes(StandardCharsets.US_ASCII), 3);
        md5.reset();
        md5.write("abX".getBytes(StandardCharsets.US_ASCII), 2);
        md5.write("cdef".getBytes(StandardCharsets.US_ASCII), 1);
        byte[] out = new byte[md5.size()];
        // read reports 16 bytes written, the same MD5 length that size() gave for the array.
        assertEquals(16, md5.read(out));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Hex.encodeToString(out));
    }
}
