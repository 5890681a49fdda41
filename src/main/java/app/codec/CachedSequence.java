/*
 * Encodes a set of elements as a one-byte tag, a length field and then each element's encoding.
 * The summed element length is cached after the first computation, and encodedLength and encode
 * both read it through computeLength.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class CachedSequence extends Asn1Set {
    /**
     * -1 marks the length as not yet computed; nothing in this class resets it, so the elements
     * must not change after the first length query.
     */
    private int cachedLength = -1;

    public CachedSequence(HasPdfObject singleObject) {
        super(singleObject);
    }

    public CachedSequence() {
    }

    private int computeLength() throws IOException {
        if (cachedLength < 0) {
            int length = 0;
            Enumeration elements = getElements();
            while (elements.hasMoreElements()) {
                HasPdfObject o = (HasPdfObject) elements.nextElement();
                // Each element is converted to its DER form to measure it.
                length += o.getObject().toDerObject().encodedLength();
            }
            cachedLength = length;
        }

        return cachedLength;
    }

    @Override
    final void encode(TagLengthWriter out) throws IOException {
        // The tag and length go to out directly, while the elements are written through a nested
        // writer.
        TagLengthWriter tagLengthWriter = out.newNestedWriter();
        int encodedLength = computeLength();
        // 0x31: constructed SET tag
        out.writeByte(49);
        out.writeLength(encodedLength);
        Enumeration elements = getElements();

        while (elements.hasMoreElements()) {
            tagLengthWriter.writeItem((HasPdfObject) elements.nextElement());
        }
    }

    public CachedSequence(ItemList encoded) {
        super(encoded, true);
    }

    /**
     * The byte argument is unused; it only selects the constructor that passes false to the
     * superclass.
     */
    CachedSequence(ItemList input, byte ignored) {
        super(input, false);
    }

    @Override
    final int encodedLength() throws IOException {
        int length = computeLength();
        int tagLength = SizeUtils.tagLength(length);
        // The total is one tag byte, plus the length field's own size, plus the contents; for
        // example, 10 content bytes with a one-byte length field give 12.
        return 1 + tagLength + length;
    }
}
