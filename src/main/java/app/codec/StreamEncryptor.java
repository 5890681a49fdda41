package app.codec;

/**
 * Encrypts the strings and streams of one PDF object: strings as a whole, streams through an
 * output wrapped around the file's stream.
 */
public interface StreamEncryptor {
    /**
     * Returns the encrypted form of the given bytes.
     */
    byte[] compress(byte[] data);

    /**
     * Returns an output that encrypts what is written to it before handing it to the given stream.
     */
    DataStream createOutput(DataStream stream);
}
