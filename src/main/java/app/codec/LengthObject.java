/*
 * Holds a stream length as its own indirect object, whose reference can be written first and whose
 * value is filled in later.
 */
package app.codec;

/**
 * The length of a stream as an indirect integer object, so the stream's dictionary can refer to it
 * before its bytes are counted.
 */
final class LengthObject extends Container {
    private int length;

    LengthObject(FormContext context) {
        super(context);
    }

    /** The reference that stands for the length in the stream's dictionary. */
    final String getLength() {
        // Returns the reference, not the number.
        return getReference();
    }

    final void setLength(int length) {
        this.length = length;
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        // Writes whatever setLength last stored, or 0 if it was never called.
        writer.writeInt(length);
    }
}
