/*
 * Writes an ASN.1 SEQUENCE in DER form. computeLength adds up the encoded length of each element's
 * DER form and caches the total. encodedLength adds the tag and length octets to that total.
 * encode writes the tag and the length, then each element through a child collection writer.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * der编码序列
 */
public final class DerSequence extends Asn1Sequence {
    /**
     * A value of -1 marks the content length as not yet computed.
     */
    private int cachedLength = -1;

    public DerSequence() {
        super();
    }

    public DerSequence(HasPdfObject obj) {
        super(obj);
    }

    public DerSequence(ItemList v) {
        super(v);
    }

    public DerSequence(HasPdfObject[] items) {
        super(items);
    }

    private int computeLength() throws IOException {
        if (cachedLength < 0) {
            int len = 0;

            final Enumeration e = elements();

            while (e.hasMoreElements()) {
                len += ((HasPdfObject) e.nextElement())
                        .getObject().toDerObject().encodedLength();
            }

            cachedLength = len;
        }
        return cachedLength;
    }


    /**
     * 将序列按der编码写出
     * @param bin 输出
     * @throws IOException 异常
     */
    @Override
    final void encode(TagLengthWriter bin) throws IOException {
        final TagLengthWriter seqWriter = bin.newCollectionWriter();
        int length = this.computeLength();
        // 构造类型的 SEQUENCE 标签
        bin.writeByte(48);
        bin.writeLength(length);
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            seqWriter.writeItem((HasPdfObject) e.nextElement());
        }
    }

    @Override
    final int encodedLength() throws IOException{
        int length = computeLength();
        // The total size is one tag byte, plus the octets that SizeUtils.tagLength reports for the
        // length, plus the content itself.
        return 1 + SizeUtils.tagLength(length) + length;
    }
}
