/*
 * Writes the DER contents of the wrapped content without its outer header. A sequence is written
 * as its items' encodings back to back, and any other value has its tag and length octets
 * stripped.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class ContentInfoWriter implements XmpSource {
    private final Version algorithm;
    private final HasPdfObject content;

    public ContentInfoWriter(Version algorithm, HasPdfObject content) {
        this.algorithm = algorithm;
        this.content = content;
    }

    @Override
    public final Version getVersion() {
        return this.algorithm;
    }

    @Override
    public final Object getContent() {
        return this.content;
    }

    @Override
    public final void write(OutputStream stream) throws IOException, WrappedException {
        HasPdfObject value = content;
        if (value instanceof Asn1Sequence) {
            for (HasPdfObject item : Asn1Sequence.itemsOf(value)) {
                stream.write(item.getObject().encodeWith("DER"));
            }
        } else {
            byte[] der = value.getObject().encodeWith("DER");
            // Skip the tag and length octets, writing only the contents
            int index = 1;
            // In long form the low 7 bits count the further length octets; for 30 82 01 00, index
            // becomes 3 and writing starts at byte 4.
            if ((der[index] & 0xFF) > 127) {
                index += der[index] & 0x7F;
            }
            int start = index + 1;
            stream.write(der, start, der.length - start);
        }
    }
}
