/*
 * Digest interface that adds getByteLength to the update methods from DigestBase.
 */
package app.codec;

public interface ExtendedDigest extends DigestBase
{
    @Override
    void update(final byte in);
    
    @Override
    void update(final byte[] in, final int inOff, final int len);
    
    int getByteLength();
}
