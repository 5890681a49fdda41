/*
 * Fills a caller-supplied byte array with bytes from the implementing source.
 */
package app.codec;

public interface RandomBytesSource {
   void nextBytes(byte[] buffer);
}
