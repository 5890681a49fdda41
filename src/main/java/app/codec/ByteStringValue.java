/*
 * Wraps a byte array as a primitive value written under tag 26 and read back as Latin-1 text.
 * Equality and hashing both go by the array contents, so two instances holding equal bytes compare
 * equal and hash alike.
 */
package app.codec;

import java.io.IOException;

public final class ByteStringValue extends Asn1Object implements StringSource2 {
    /**
     * Kept as the array passed to the constructor, so later changes made by the caller show
     * through here.
     */
    private final byte[] bytes;

    ByteStringValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    final void encode(TagLengthWriter tagLengthWriter) throws IOException {
        tagLengthWriter.writeTaggedValue(26, this.bytes);
    }

    @Override
    final boolean asn1Equals(Asn1Object otherObject) {
        if(!(otherObject instanceof ByteStringValue)) {
            return false;
        }
        return ArrayUtils5.byteArrayEquals(this.bytes, ((ByteStringValue) otherObject).bytes);
    }

    @Override
    final int encodedLength() {
        // The leading 1 counts the single tag byte, then the bytes tagLength needs for the content
        // length, then the content itself.
        return 1 + SizeUtils.tagLength(this.bytes.length) + this.bytes.length;
    }

    @Override
    public final String getString() {
        return StringUtils2.fromLatin1(bytes);
    }

    @Override
    final boolean isConstructed() {
        return false;
    }

    @Override
    public final int hashCode() {
        return ArrayUtils5.byteArrayHash(this.bytes);
    }

    @Override
    public final String toString() {
        return getString();
    }
}
