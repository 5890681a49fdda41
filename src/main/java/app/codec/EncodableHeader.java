/*
 * Supplies the raw bytes of a fixed-layout header to the header encoder.
 */
package app.codec;

/**
 * A fixed-layout header that gives its bytes for encoding; ArrayUtils4.encodeHeader reverses the
 * byte order of its 4-, 2- and 2-byte leading fields.
 */
interface EncodableHeader {
    byte[] getBytes();
}
