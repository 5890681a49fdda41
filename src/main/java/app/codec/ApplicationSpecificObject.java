/*
 * Holds one application-class tagged value and writes it through TagLengthWriter as identifier
 * bits, tag number and raw content; toString gives a bracketed debug form with the content in hex,
 * or #null when there is none.
 */
package app.codec;

import java.io.IOException;

public final class ApplicationSpecificObject extends TaggedValue {
    ApplicationSpecificObject(boolean constructed, int tagNumber, byte[] content) {
        super(constructed, tagNumber, content);
    }

    @Override
    final void encode(TagLengthWriter writer) throws IOException {
        // 64 sets the application-class identifier bits, and 96 adds the constructed bit, 32.
        writer.writeTaggedBytes(this.constructed ? 96 : 64, this.tagNumber, this.content);
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        if (this.isConstructed()) {
            buffer.append("CONSTRUCTED ");
        }

        buffer.append("APPLICATION ");
        buffer.append(Integer.toString(this.getTagNumber()));
        buffer.append("]");
        if (this.content != null) {
            buffer.append(" #");
            buffer.append(Hex.encodeToString(this.content));
        } else {
            buffer.append(" #null");
        }

        buffer.append(" ");
        return buffer.toString();
    }
}
