/*
 * Declares the two ways that bytes enter a hash.
 */
package app.codec;

/**
 * The input side of a message digest: bytes are fed in one at a time or as a slice of an array.
 */
public interface DigestBase {
    void update(byte in);

    void update(byte[] in, int inOff, int len);
}
