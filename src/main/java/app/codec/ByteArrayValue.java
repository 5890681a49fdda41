/*
 * Holds bytes with a count of unused padding bits and encodes them as a primitive tagged value
 * whose content is the pad-bit count byte followed by the bytes.
 */
package app.codec;

import java.io.IOException;

public final class ByteArrayValue extends TaggedBytesBase {
    public ByteArrayValue(byte[] data, int padBits) {
        super(data, padBits);
    }

    /**
     * Null passes through as null, and a HasPdfObject is unwrapped only when its object is of this
     * type; anything else throws.
     */
    public static ByteArrayValue getInstance(Object obj) {
        if (obj == null || obj instanceof ByteArrayValue) {
            return (ByteArrayValue) obj;
        }
        if (obj instanceof HasPdfObject && ((HasPdfObject) obj).getObject() instanceof ByteArrayValue) {
            return (ByteArrayValue) ((HasPdfObject) obj).getObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    final void encode(TagLengthWriter taglengthwriter) throws IOException {
        byte[] encoded = new byte[1 + data.length];
        encoded[0] = (byte) getPadBits();
        System.arraycopy(data, 0, encoded, 1, encoded.length - 1);
        taglengthwriter.writeTaggedValue(3, encoded);
    }

    @Override
    final int encodedLength() {
        // The tag byte, the length field, then the content, which is the data plus the leading
        // pad-bit byte that encode writes.
        int lengthSize = SizeUtils.tagLength(data.length + 1);
        return 1 + lengthSize + data.length + 1;
    }

    @Override
    final boolean isConstructed() {
        return false;
    }
}
