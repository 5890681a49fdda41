/*
 * Encodes a SEQUENCE with tag 0x30 and computes the summed encoded length of its elements only
 * once, reusing it for both the length header and encodedLength.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class LengthCachingSequence extends Asn1Sequence {

    /**
     * -1 marks the length as not yet computed. It is never reset, so the elements must not change
     * after the first length query.
     */
    private int cachedLength = -1;

    public LengthCachingSequence() {
    }

    private int computeLength() throws IOException {
        if (cachedLength < 0) {
            int contentLen = 0;

            for (Enumeration enumeration = getElements(); enumeration.hasMoreElements();) {
                contentLen += ((HasPdfObject) enumeration.nextElement()).getObject().toDlObject().encodedLength();
            }

            cachedLength = contentLen;
        }

        return cachedLength;
    }

    @Override
    final void encode(TagLengthWriter context) throws IOException {
        TagLengthWriter contentContext = context.newNestedWriter();
        int elementsLength = computeLength();

        context.writeByte(0x30);
        context.writeLength(elementsLength);

        for (Enumeration enumeration = getElements(); enumeration.hasMoreElements();) {
            contentContext.writeItem(((HasPdfObject) enumeration.nextElement()));
        }
    }

    @Override
    final int encodedLength() throws IOException {
        int contentLen = computeLength();

        // Tag byte plus length-field size plus content; with 10 content bytes the result is 1 +
        // SizeUtils.tagLength(10) + 10.
        return 1 + SizeUtils.tagLength(contentLen) + contentLen;
    }

    public LengthCachingSequence(ItemList itemList) {
        super(itemList);
    }

    public LengthCachingSequence(HasPdfObject[] elements) {
        super(elements);
    }

}
