package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A SET of BER encoded structures
 */
public final class ConstructedValue extends Asn1Set {
    /**
     * Invokes the parent superclass.
     */
    public ConstructedValue() {
        super();
    }

    /**
     * Writes the set with an indefinite-length header and end-of-contents octets.
     *
     * @param writer writer
     * @throws IOException IOException
     */
    @Override
    final void encode(TagLengthWriter writer) throws IOException {
        // 0x31 is the universal SET tag (17) with the constructed bit (0x20) set.
        writer.writeByte(0x31);
        // A length octet of 0x80 means indefinite length, so the contents end with two zero
        // octets.
        writer.writeByte(128);
        for (Enumeration enumeration = getElements(); enumeration.hasMoreElements(); ) {
            writer.writeItem((HasPdfObject) enumeration.nextElement());
        }
        writer.writeByte(0);
        writer.writeByte(0);
    }

    /**
     * Returns the encoded length of the elements plus header and end-of-contents octets.
     *
     * @return result
     * @throws IOException IOException
     */
    @Override
    final int encodedLength() throws IOException {
        int bodyLength = 0;
        for (Enumeration enumeration = getElements(); enumeration.hasMoreElements(); ) {
            HasPdfObject element = (HasPdfObject) enumeration.nextElement();
            bodyLength += element.getObject().encodedLength();
        }
        // For example, elements reporting 5 and 7 give 5 + 7 + 2 + 2 = 16.
        bodyLength += 2;    //  tag and indefinite-length octet
        bodyLength += 2;    //  end-of-contents octets
        return bodyLength;
    }

    /**
     * Creates a set holding a single element.
     */
    public ConstructedValue(HasPdfObject element) {
        super(element);
    }

    /**
     * Direct constructor given elements.
     */
    public ConstructedValue(ItemList elements) {
        super(elements, false);
    }

    /**
     * Direct constructor given elements.
     */
    public ConstructedValue(HasPdfObject elements[]) {
        super(elements);
    }
}
