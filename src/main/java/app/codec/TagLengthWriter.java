/*
 * Writes tag and length headers and raw bytes straight to a wrapped OutputStream, in the
 * definite-length form used by ASN.1 encodings. Asn1Object and HasPdfObject values encode
 * themselves back through a writer, and newNestedWriter and newCollectionWriter return subclass
 * writers over the same stream. Subclasses can intercept single bytes by overriding writeByte, as
 * SkipFirstWriter does.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public class TagLengthWriter {

    private OutputStream out;

    public TagLengthWriter(OutputStream io) {
        this.out = io;
    }

    // Tag numbers of 31 and above are written as base-128 digits after the 0x1f marker
    final void writeTagAndLength(int tag, int length) throws IOException {
        if(length < 31) {
            writeByte(tag | length);
        } else {
            writeByte(tag | 0x1f);
            if(length < 128) {
                writeByte(length);
            } else {
                // Five base-128 digits cover all 32 bits of an int. Digits fill from the end, and
                // every digit but the last has its high bit set, so 200 emits 0x81 then 0x48.
                // These bytes go to out directly and bypass writeByte.
                byte[] stack = new byte[5];
                int pos = 4;

                stack[pos] = (byte)(length & 0x7f);
                do {
                    length >>= 7;
                    stack[--pos] = (byte)(length & 0x7f | 0x80);
                } while(length > 127);

                out.write(stack, pos, stack.length - pos);
            }
        }
    }

    void writeByte(int data) throws IOException {
        out.write(data);
    }

    final void writeBytes(byte[] data) throws IOException {
        out.write(data);
    }

    final void writeObject(Asn1Object object) throws IOException {
        if (object == null) {
            throw new IOException("null object detected");
        }
        // A new SkipFirstWriter on each call drops the first byte the object writes through
        // writeByte; bytes written through writeBytes are kept.
        object.encode(new SkipFirstWriter(out));
    }

    final void writeTaggedBytes(int tag, int length, byte[] data) throws IOException {
        writeTagAndLength(tag, length);
        writeLength(data.length);
        writeBytes(data);
    }

    TagLengthWriter newNestedWriter() {
        return new ObjectWriter(this.out);
    }

    final void writeTaggedValue(int tag, byte[] data) throws IOException {
        writeByte(tag);
        writeLength(data.length);
        writeBytes(data);
    }

    TagLengthWriter newCollectionWriter() {
        return new ElementOutputStream(this.out);
    }

    public void writeItem(HasPdfObject object) throws IOException {
        if (object == null) {
            throw new IOException("null object detected");
        }
        // Unlike writeObject, the object encodes through this writer itself, so no byte is
        // dropped.
        object.getObject().encode(this);
    }

    // Short form below 128, otherwise a count byte followed by the big-endian length bytes
    final void writeLength(int length) throws IOException {
        if (length > 127) {
            int size = 1;
            int val = length;

            while ((val >>>= 8) != 0) {
                size++;
            }

            writeByte(((byte) (size | (byte) 0x80)));

            // Example: 300 needs two bytes, so 0x82 is written, then 0x01 and 0x2C.
            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                writeByte((byte) (length >> i));
            }
        } else {
            writeByte(((byte) length));
        }
    }

    // Drops the first byte written through it
    private final class SkipFirstWriter extends TagLengthWriter {

        private boolean skipNext = true;

        public SkipFirstWriter(OutputStream io) {
            super(io);
        }

        @Override
        public final void writeByte(int data) throws IOException {
            if (!this.skipNext) {
                super.writeByte(data);
            } else {
                this.skipNext = false;
            }
        }
    }
}
