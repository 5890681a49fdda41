/*
 * Output wrapper that runs every byte through one Rc4Cipher, keyed once in the constructor, before
 * passing the result to the delegate stream.
 */
package app.codec;

final class EncryptingOutputStream extends ForwardingOutput {
    private byte[] oneByte = new byte[1];
    private Rc4Cipher cipher;

    public EncryptingOutputStream(DataStream source, byte[] key, int keyLength) {
        super(source);
        this.cipher = new Rc4Cipher();
        this.cipher.setKey(key, keyLength);
    }

    @Override
    public final void writeBytes(byte[] data, int offset, int length) throws Exception {
        // Caps the scratch buffer at 4192 bytes so large writes go out in chunks; a zero length
        // allocates an empty buffer and writes nothing.
        int chunkSize = Math.min(length, 4192);
        byte[] encrypted = new byte[chunkSize];

        int count;
        while (length > 0) {
            count = Math.min(length, encrypted.length);
            this.cipher.crypt(data, offset, count, encrypted);
            this.getDelegate().writeBytes(encrypted, 0, count);
            length -= count;
            offset += count;
        }

    }

    @Override
    public final void writeByte(byte b) throws Exception {
        // Reuses a field array so single bytes take the same chunked path.
        this.oneByte[0] = b;
        this.writeBytes(this.oneByte, 0, 1);
    }
}
