/*
 * Interface with four operations: write a byte range, read into a buffer, report size, and reset.
 */
package app.codec;

public interface MessageDigestState {

    void write(byte[] buffer, int len);

    int read(byte[] buffer);

    int size();

    void reset();
}
