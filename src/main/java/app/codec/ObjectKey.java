package app.codec;

/**
 * The RC4 key of one PDF object (the first len bytes of the MD5 hash of the file key, object
 * number and generation), used to encrypt that object's strings and streams.
 */
public final class ObjectKey implements StreamEncryptor {
    private byte[] key;
    private int length;

    public ObjectKey(byte[] key, int length) {
        this.key = key;
        this.length = length;
    }

    @Override
    public final byte[] compress(byte[] data) {
        // Each string starts a fresh RC4 stream with the object's key.
        Rc4Cipher cipher = new Rc4Cipher();
        cipher.setKey(key, length);
        byte[] out = new byte[data.length];
        cipher.encrypt(data, out);
        return out;
    }

    @Override
    public final DataStream createOutput(DataStream stream) {
        return new EncryptingOutputStream(stream, key, length);
    }
}
