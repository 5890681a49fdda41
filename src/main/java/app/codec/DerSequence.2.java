package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * der编码序列
 */
public final class DerSequence extends Asn1Sequence {
    /**
     * A value of -1 means not yet computed. After the first computation the length is cached, so
     * later element changes are not counted.
     */
    private int cachedLength = -1;

    public DerSequence() {
        super();
    }

    public DerSequence(Asn1Element obj) {
        super(obj);
    }

    public DerSequence(Asn1Input v) {
        super(v);
    }

    private int computeLength() throws IOException {
        if (cachedLength < 0) {
            int len = 0;

            final Enumeration e = elements();

            while (e.hasMoreElements()) {
                len += ((Asn1Element) e.nextElement())
                        .getObject().toDerObject().getEncodedLength();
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
    final void encode(DerOutput bin) throws IOException {
        final DerOutput seqWriter = bin.newCollectionWriter();
        int length = this.computeLength();
        // 构造类型的 SEQUENCE 标签
        bin.writeByte(48);
        bin.writeLength(length);
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            seqWriter.writeItem((Asn1Element) e.nextElement());
        }
    }

    @Override
    final  int getEncodedLength() throws IOException{
        int length = computeLength();
        // The total is one tag byte, plus the length-field bytes, plus the content. For example,
        // if tagLength(200) returns 2, the total is 203.
        return 1 + DerLengthCodec.tagLength(length) + length;
    }
}
