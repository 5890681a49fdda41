/*
 * Contract that turns a char array into bytes using the supplied BufferingCharsetEncoder.
 */
package app.codec;

public interface TextEncoder {
    byte[] encode(BufferingCharsetEncoder encoder, char[] input);
}
