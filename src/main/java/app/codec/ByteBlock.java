/*
 * Holds bytes; writeTo emits only first and second.
 */
package app.codec;

final class ByteBlock {
    byte[] data;
    byte first;
    byte second;

    final void writeTo(ByteWriter stream) throws Exception {
        stream.writeByte(first);
        stream.writeByte(second);
    }
}
