/*
 * Decodes ASN.1 values held in a byte array, moving pos forward through data up to end. readObject
 * reads a tag and a length. For a definite length it copies the body and hands it to build; for
 * the indefinite form it reads nested objects with an inner stream over the same array until
 * end-of-contents, then carries that stream's position back. build chooses the object class from
 * the tag class and number, recursing through readAll for constructed bodies. In lazy mode a
 * definite SEQUENCE read at this level is kept as raw bytes instead of being parsed.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASN.1 objects from BER/DER bytes: tag (with the high-tag-number form), definite or
 * indefinite length, then contents, giving the matching object classes.
 */
public final class DerStream {
    /**
     * The stream reads data between pos and end; inner streams share the array but keep their own
     * position.
     */
    private final byte[] data;
    private int pos;
    private final int end;
    /** Whether sequences are kept encoded until their elements are asked for. */
    private boolean lazy;

    public DerStream(byte[] data) {
        this(data, 0, data.length);
    }

    /** Reads the given bytes lazily: sequences stay encoded until their elements are used. */
    public DerStream(byte[] data, byte lazyMarker) {
        this(data);
        this.lazy = true;
    }

    public DerStream(InputStream in) throws IOException {
        this(readAll(in));
    }

    private DerStream(byte[] data, int start, int end) {
        this.data = data;
        this.pos = start;
        this.end = end;
    }

    /**
     * Reads the whole input into memory first; the loop stops at -1 and also at a read of 0 bytes.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Bytes not yet read. */
    public int available() {
        return end - pos;
    }

    /** The next object, or null at the end of the input. */
    public Asn1Object readObject() throws IOException {
        if (pos >= end) {
            return null;
        }
        // Bits 0xc0 give the class, 0x20 the constructed flag and the low five bits the tag
        // number, with 0x1f meaning the number follows in later bytes.
        int tag = data[pos++] & 0xff;
        if (tag == 0) {
            // end-of-contents octets of an indefinite-length value
            readLength();
            return null;
        }
        int tagNo = tag & 0x1f;
        // High tag numbers are base-128, with the top bit marking that more bytes follow: 0x1f
        // 0x81 0x00 gives (1 << 7) | 0 = 128. A first byte of 0x80 would be a leading zero group
        // and is refused.
        if (tagNo == 0x1f) {
            tagNo = 0;
            int b;
            do {
                if (pos >= end) {
                    throw new IOException("EOF found inside tag value.");
                }
                b = data[pos++] & 0xff;
                if (tagNo == 0 && b == 0x80) {
                    throw new IOException("corrupted stream - invalid high tag number found");
                }
                tagNo = (tagNo << 7) | (b & 0x7f);
            } while ((b & 0x80) != 0);
        }
        boolean constructed = (tag & 0x20) != 0;
        int length = readLength();
        byte[] contents;
        if (length < 0) {
            if (!constructed) {
                throw new IOException("indefinite length primitive encoding encountered");
            }
            // contents run up to the matching end-of-contents octets
            DerStream inner = new DerStream(data, pos, end);
            ItemList items = new ItemList();
            Asn1Object o;
            while ((o = inner.readObject()) != null) {
                items.addItem(o);
            }
            contents = null;
            pos = inner.pos;
            return build(tag, tagNo, true, null, items);
        }
        // A definite length must fit in the bytes left; it is checked before copying so a bad
        // length never reads past end.
        if (length > end - pos) {
            throw new IOException("corrupted stream - out of bounds length found: " + length + " >= " + (end - pos));
        }
        contents = new byte[length];
        System.arraycopy(data, pos, contents, 0, length);
        pos += length;
        // Only a definite universal SEQUENCE (tag byte 0x30) read by a lazy stream stays raw; the
        // inner streams made by readAll and the indefinite branch are never lazy.
        if (lazy && tag == 0x30) {
            return new RawStreamObject(contents);
        }
        return build(tag, tagNo, constructed, contents, constructed ? readAll(contents) : null);
    }

    /**
     * Parses a definite body as a run of objects until its bytes are used up; a zero tag inside
     * would also stop the run.
     */
    private static ItemList readAll(byte[] contents) throws IOException {
        DerStream inner = new DerStream(contents);
        ItemList items = new ItemList();
        Asn1Object o;
        while ((o = inner.readObject()) != null) {
            items.addItem(o);
        }
        return items;
    }

    /** -1 for the indefinite form. */
    private int readLength() throws IOException {
        if (pos >= end) {
            throw new IOException("EOF found when length expected");
        }
        // The short form 0..127 is the length itself and 0x80 means indefinite. Above that, the
        // low bits count the length bytes that follow, e.g. 0x82 0x01 0x00 gives 256.
        int length = data[pos++] & 0xff;
        if (length == 0x80) {
            return -1;
        }
        if (length > 127) {
            int size = length & 0x7f;
            // At most four length bytes fit an int; a first byte with its top bit set makes the
            // value negative, which is rejected below.
            if (size > 4) {
                throw new IOException("DER length more than 4 bytes: " + size);
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                if (pos >= end) {
                    throw new IOException("EOF found reading length");
                }
                length = (length << 8) + (data[pos++] & 0xff);
            }
            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
        }
        return length;
    }

    static Asn1Object build(int tag, int tagNo, boolean constructed, byte[] contents, ItemList items)
            throws IOException {
        // The top two tag bits: 0x40 is application, 0x80 and 0xc0 are the other non-universal
        // classes, and 0 is universal.
        int tagClass = tag & 0xc0;
        if (tagClass == 0x40) {
            if (contents == null) {
                // indefinite length: the contents are the elements read, in definite form
                contents = SegmentSource.contentsOf(items);
            }
            return new ApplicationSpecificObject(constructed, tagNo, contents);
        }
        // Context and private tags: a primitive body becomes an octet string, a constructed one
        // with a single element is wrapped as that element with the first flag true, and any other
        // count is wrapped as a sequence.
        if (tagClass != 0) {
            if (!constructed) {
                // implicitly tagged primitive: the octets stand as an octet string
                return new DerNull(false, tagNo, new DerOctetString2(contents));
            }
            if (items.getCount() == 1) {
                return new DerNull(true, tagNo, items.getItem(0));
            }
            return new DerNull(false, tagNo, new LengthCachingSequence(items));
        }
        if (constructed) {
            switch (tagNo) {
                case 0x10:
                    return new DerSequence(items);
                case 0x11:
                    return new CmapTable(items);
                case 0x08:
                    try {
                        return new DerObjectDecoder(items);
                    } catch (IllegalArgumentException e) {
                        throw new IOException(e.getMessage());
                    }
                case 0x04:
                    // A constructed OCTET STRING is a list of octet string pieces; an element of
                    // another type fails the cast.
                    Asn1OctetString[] parts = new Asn1OctetString[items.getCount()];
                    for (int i = 0; i != parts.length; i++) {
                        parts[i] = (Asn1OctetString) items.getItem(i).getObject();
                    }
                    return new ConstructedOctetString(parts);
                default:
                    throw new IOException("unknown constructed tag " + tagNo + " encountered");
            }
        }
        switch (tagNo) {
            case 0x01:
                if (contents.length != 1) {
                    throw new IOException("BOOLEAN value should have 1 byte in it");
                }
                // Any nonzero byte reads as true.
                return ProviderFactory.of(contents[0] != 0);
            case 0x02:
                try {
                    return new Asn1Integer(contents);
                } catch (IllegalArgumentException e) {
                    throw new IOException(e.getMessage());
                }
            case 0x03:
                if (contents.length == 0) {
                    throw new IOException("truncated BIT STRING detected");
                }
                // The first byte of a BIT STRING counts the unused bits at the end and is passed
                // separately: contents 0x03 0xA8 give bits {0xA8} with 3 unused.
                byte[] bits = new byte[contents.length - 1];
                System.arraycopy(contents, 1, bits, 0, bits.length);
                return new ByteArrayValue(bits, contents[0]);
            case 0x04:
                return new DerOctetString2(contents);
            case 0x05:
                if (contents.length != 0) {
                    throw new IOException("malformed NULL encoding encountered");
                }
                // NULL must have an empty body and always yields the shared
                // EmptyStreamFilter.INSTANCE.
                return EmptyStreamFilter.INSTANCE;
            case 0x06:
                return Version.lookup(contents);
            case 0x0c:
                return new Utf8String(contents);
            case 0x13:
                return new DerOctetString(contents);
            case 0x14:
                return new PdfString(contents);
            case 0x15:
                return new OctetStringValue(contents);
            case 0x16:
                return new Ia5Text(contents);
            case 0x17:
                // Time strings are decoded as US-ASCII before being handed on.
                return new UTCTimeValue(new String(contents, java.nio.charset.StandardCharsets.US_ASCII));
            case 0x18:
                return new GeneralizedTimeValue(new String(contents, java.nio.charset.StandardCharsets.US_ASCII));
            case 0x1a:
                return new ByteStringValue(contents);
            case 0x1c:
                return new BitString(contents);
            case 0x1e:
                // BMPString holds big-endian two-byte characters: 0x00 0x41 gives char 0x0041, and
                // an odd final byte is dropped by the integer division.
                char[] chars = new char[contents.length / 2];
                for (int i = 0; i != chars.length; i++) {
                    chars[i] = (char) ((contents[2 * i] << 8) | (contents[2 * i + 1] & 0xff));
                }
                return new BmpStringValue(chars);
            default:
                throw new IOException("unknown tag " + tagNo + " encountered");
        }
    }
}
