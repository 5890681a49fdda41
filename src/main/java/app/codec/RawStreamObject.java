/*
 * Keeps a sequence's raw content bytes and parses them into elements only when a method needs the
 * element list. While data is non-null, encode and encodedLength work straight from those bytes
 * and elements() returns a fresh DerEnumeration over them. size, getObjectAt, toDerObject and
 * toDlObject call materialize, which fills contents and drops data, after which the superclass
 * serves every call.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Sequence whose raw encoding is only parsed on first access.
 */
final class RawStreamObject extends Asn1Sequence {
    private byte[] data;

    /**
     * Create a sequence from its raw encoding.
     *
     * @param data the raw encoding of the sequence contents.
     */
    RawStreamObject(byte[] data) throws IOException {
        this.data = data;
    }

    private void materialize() {
        Enumeration iter = new DerEnumeration(data);

        while (iter.hasMoreElements()) {
            contents.addElement(iter.nextElement());
        }
        // Clearing data marks the sequence as parsed, so later calls skip materialize and never
        // add the elements twice.
        data = null;
    }

    @Override
    final void encode(TagLengthWriter out) throws IOException {
        if (data != null) {
            // 48: constructed SEQUENCE tag
            out.writeTaggedValue(48, data);
        } else {
            super.toDlObject().encode(out);
        }
    }

    @Override
    public final synchronized Enumeration elements() {
        if (data == null) {
            return super.elements();
        }
        return new DerEnumeration(data);
    }

    @Override
    final Asn1Object toDerObject() {
        if (data != null) {
            materialize();
        }
        return super.toDerObject();
    }

    @Override
    final int encodedLength() throws IOException {
        if (data != null) {
            // One tag byte, plus the size of the length field, plus the content bytes.
            return 1 + SizeUtils.tagLength(data.length) + data.length;
        } else {
            return super.toDlObject().encodedLength();
        }
    }

    @Override
    final Asn1Object toDlObject() {
        if (data != null) {
            materialize();
        }
        return super.toDlObject();
    }

    @Override
    public final synchronized HasPdfObject getObjectAt(int index) {
        if (data != null) {
            materialize();
        }
        return super.getObjectAt(index);
    }

    @Override
    public final synchronized int size() {
        if (data != null) {
            materialize();
        }
        return super.size();
    }
}
