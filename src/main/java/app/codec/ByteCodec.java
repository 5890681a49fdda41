package app.codec;

/**
 * Converts between integers and fixed-length byte arrays for field element encodings; held by
 * {@link ScalarEncoder}, which does its own padding, so no member is needed yet.
 */
final class ByteCodec {
}
