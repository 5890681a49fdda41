/*
 * Extends the input side of a hash with its name, output size, finishing and resetting.
 */
package app.codec;

/**
 * A message digest: takes input through {@link DigestBase}, then writes the hash with
 * {@link #doFinal(byte[], int)}, which also resets it for the next message.
 */
public interface Digest extends DigestBase {
    String getAlgorithmName();

    /**
     * The number of bytes that doFinal writes.
     */
    int getDigestSize();

    /**
     * Finishes the hash, writes getDigestSize() bytes at outOff and resets; returns the count.
     */
    int doFinal(byte[] out, int outOff);

    void reset();
}
