/*
 * Parses ASN.1 BER/DER input lazily: nextSegment reads one tag and length, then copies a
 * primitive, streams an octet string, or returns a parser over a child SegmentSource confined to
 * the value's contents. Definite contents sit in a DefiniteInputStream of that size, indefinite
 * ones in a ZeroPrefixInputStream. readVector and openSource drain a child to rebuild whole
 * objects, and limit bounds every long-form length.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASN.1 values from a stream one at a time without loading constructed values whole: a
 * constructed value comes back as a parser over its contents (definite or indefinite length).
 */
public final class SegmentSource {
    private final InputStream in;
    private final int limit;

    /**
     * The limit comes from SizeUtils.availableBytes and is what readLength checks long-form
     * lengths against.
     */
    public SegmentSource(InputStream in) {
        this(in, SizeUtils.availableBytes(in));
    }

    public SegmentSource(InputStream in, int limit) {
        this.in = in;
        this.limit = limit;
    }

    public SegmentSource(byte[] encoding) {
        this(new ByteArrayInputStream(encoding), encoding.length);
    }

    /** The next value, or null at the end (or at end-of-contents of an indefinite value). */
    public HasPdfObject nextSegment() throws IOException {
        int tag = in.read();
        if (tag < 0) {
            return null;
        }
        // Reading a value of its own, the enclosing indefinite stream must not take its 00 00.
        setEndOfContentsCheck(false);
        int tagNo = readTagNumber(tag);
        // Bit 0x20 of the identifier marks a constructed encoding; 0x40 and 0x80 are tested below
        // for application and context-specific class, and a tag with both bits set takes the 0x40
        // branch.
        boolean constructed = (tag & 0x20) != 0;
        int length = readLength();
        if (length < 0) {
            if (!constructed) {
                throw new IOException("indefinite-length primitive encoding encountered");
            }
            // The child shares the limit, and its ZeroPrefixInputStream lets the child's
            // nextSegment return null at the value's end-of-contents.
            SegmentSource sub = new SegmentSource(new ZeroPrefixInputStream(in, limit), limit);
            if ((tag & 0x40) != 0) {
                return new DeferredResource(tagNo, sub);
            }
            if ((tag & 0x80) != 0) {
                return new ReaderFactory(true, tagNo, sub);
            }
            return sub.constructedParser(tagNo, true);
        }
        DefiniteInputStream defIn = new DefiniteInputStream(in, length);
        if ((tag & 0x40) != 0) {
            return new ApplicationSpecificObject(constructed, tagNo, defIn.toByteArray());
        }
        if ((tag & 0x80) != 0) {
            return new ReaderFactory(constructed, tagNo, new SegmentSource(defIn, length));
        }
        if (constructed) {
            return new SegmentSource(defIn, length).constructedParser(tagNo, false);
        }
        // A primitive universal OCTET STRING (tag 4) is returned as a stream over its contents
        // instead of a copy; every other primitive is copied and built by DerStream.build.
        if (tagNo == 0x04) {
            return new InputStreamSource(defIn);
        }
        return DerStream.build(tag, tagNo, false, defIn.toByteArray(), null);
    }

    /**
     * Picks the parser for a universal constructed tag: 0x04 OCTET STRING, 0x10 SEQUENCE (with
     * different readers for the indefinite and definite form), 0x11 SET, 0x08 EXTERNAL; any other
     * number throws, naming BER or DER by the length form.
     */
    private HasPdfObject constructedParser(int tagNo, boolean indefinite) throws IOException {
        switch (tagNo) {
            case 0x04:
                return new BerOctetStringSource(this);
            case 0x10:
                return indefinite ? new Asn1ObjectSource(this) : new ReaderFactory2(this);
            case 0x11:
                return new ByteStreamSource(this);
            case 0x08:
                return new DerObjectReader(this);
            default:
                throw new IOException("unknown " + (indefinite ? "BER" : "DER") + " object encountered: 0x"
                        + Integer.toHexString(tagNo));
        }
    }

    /** All remaining values, each fully read. */
    public ItemList readVector() throws IOException {
        ItemList items = new ItemList();
        HasPdfObject obj;
        while ((obj = nextSegment()) != null) {
            items.addItem(obj instanceof StreamOpener ? ((StreamOpener) obj).open() : obj.getObject());
        }
        return items;
    }

    /**
     * The tagged value whose contents this parser reads: an implicit primitive as an octet string,
     * a single element as an explicit tag, several as an implicit sequence.
     */
    public Asn1Object openSource(boolean constructed, int tagNo) throws IOException {
        // The stream type tells the form: a ZeroPrefixInputStream means the value had indefinite
        // length, so BER objects are built, otherwise DER ones.
        boolean ber = in instanceof ZeroPrefixInputStream;
        if (!constructed) {
            // A primitive is always definite, because nextSegment rejects indefinite primitives,
            // so the cast holds; the contents become the octet string.
            return new GlyphEntry(false, tagNo, new DerOctetString2(((DefiniteInputStream) in).toByteArray()));
        }
        ItemList items = readVector();
        // Example: [1] holding one INTEGER gives an explicit tag around that INTEGER, while [1]
        // holding an INTEGER and a BOOLEAN gives an implicit tag over a sequence of both.
        if (items.getCount() == 1) {
            return ber ? new ArraySequence(true, tagNo, items.getItem(0)) : new GlyphEntry(true, tagNo, items.getItem(0));
        }
        return ber ? new ArraySequence(false, tagNo, ReaderFactory3.forStream(items))
                : new GlyphEntry(false, tagNo, new DerSequence(items));
    }

    /** The DER encodings of the items, one after another. */
    static byte[] contentsOf(ItemList items) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i != items.getCount(); i++) {
            out.write(items.getItem(i).getObject().encodeWith("DER"));
        }
        return out.toByteArray();
    }

    private void setEndOfContentsCheck(boolean enabled) {
        if (in instanceof ZeroPrefixInputStream) {
            ((ZeroPrefixInputStream) in).setEnabled(enabled);
        }
    }

    private int readTagNumber(int tag) throws IOException {
        // The low five bits hold the tag number; all five set (0x1f) means the number follows in
        // base-128 bytes, with the high bit set on every byte but the last.
        int tagNo = tag & 0x1f;
        if (tagNo == 0x1f) {
            tagNo = 0;
            int b = in.read();
            if ((b & 0x7f) == 0) {
                throw new IOException("corrupted stream - invalid high tag number found");
            }
            while (b >= 0 && (b & 0x80) != 0) {
                // Example: bytes 0x81 0x02 give (0|1)<<7 = 128 inside the loop, then 128|2 = 130
                // after it.
                tagNo = (tagNo | (b & 0x7f)) << 7;
                b = in.read();
            }
            if (b < 0) {
                throw new IOException("EOF found inside tag value.");
            }
            tagNo |= b & 0x7f;
        }
        return tagNo;
    }

    /** -1 for the indefinite form. */
    private int readLength() throws IOException {
        int length = in.read();
        if (length < 0) {
            throw new IOException("EOF found when length expected");
        }
        // 0x80 alone is the indefinite form; 0 to 127 is the short form, returned as is without
        // the limit check.
        if (length == 0x80) {
            return -1;
        }
        if (length > 127) {
            // Long form: the low seven bits count the big-endian length bytes; for example 0x82
            // 0x01 0x00 gives 256.
            int size = length & 0x7f;
            if (size > 4) {
                throw new IOException("DER length more than 4 bytes: " + size);
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                int next = in.read();
                if (next < 0) {
                    throw new IOException("EOF found reading length");
                }
                length = (length << 8) + next;
            }
            // A four-byte length whose top bit is set, such as 0x84 0x80 0x00 0x00 0x00, overflows
            // int to a negative value and is caught here.
            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
            if (length >= limit) {
                throw new IOException("corrupted stream - out of bounds length found: " + length + " >= " + limit);
            }
        }
        return length;
    }
}
