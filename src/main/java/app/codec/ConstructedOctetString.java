/*
 * Represents an octet string whose contents can also be written as a series of smaller
 * octet-string segments in indefinite-length form. Contents come either as one byte array, which
 * segments() slices into chunks on demand, or as an array of parts that are joined once into the
 * contents and also kept for encoding. encodedLength and encode both walk segments(), so the fixed
 * byte counts in one must match the bytes the other writes.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class ConstructedOctetString extends Asn1OctetString
{
    /**
     * Null when built from a plain byte array; segments() then derives chunks from the contents
     * instead.
     */
    private Asn1OctetString[] segments;
    
    public ConstructedOctetString(final byte[] contents) {
        super(contents);
    }
    
    /**
     * Every part must be a DerOctetString2; the joined bytes become the contents, and this same
     * array is kept as the segments.
     */
    public ConstructedOctetString(final Asn1OctetString[] parts) {
        super(concatenate(parts));
        this.segments = parts;
    }
    
    private static byte[] concatenate(final Asn1OctetString[] parts) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int index = 0;
        while (index != parts.length) {
            try {
                // The cast enforces the element type: any other part goes to the
                // ClassCastException path below, which reports that part's class name.
                byteArrayOutputStream.write(((DerOctetString2)parts[index]).getOctets());
                ++index;
            }
            catch (ClassCastException e) {
                throw new IllegalArgumentException(parts[index].getClass().getName() + " found in input should only contain DEROctetString");
            }
            catch (IOException e) {
                throw new IllegalArgumentException("exception converting octets " + e.toString());
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
    
    @Override
    final boolean isConstructed() {
        return true;
    }
    
    @Override
    final int encodedLength() throws IOException {
        final Enumeration segments = this.segments();
        int length = 0;
        while (segments.hasMoreElements()) {
            length += ((HasPdfObject)segments.nextElement()).getObject().encodedLength();
        }
        // Adds two header bytes and two end-of-contents bytes; empty contents yield no segments,
        // so the length is 4.
        return length + 2 + 2;
    }
    
    // Indefinite-length encoding: tag, 0x80 length marker, the segments, then two end-of-contents bytes.
    @Override
    public final void encode(final TagLengthWriter tagLengthWriter) throws IOException {
        tagLengthWriter.writeByte(36);
        tagLengthWriter.writeByte(128);
        final Enumeration segments = this.segments();
        while (segments.hasMoreElements()) {
            // Each segment is written as a complete item of its own, which is why encodedLength
            // sums each segment's own encoded length.
            tagLengthWriter.writeItem((HasPdfObject)segments.nextElement());
        }
        tagLengthWriter.writeByte(0);
        tagLengthWriter.writeByte(0);
    }
    
    @Override
    public final byte[] getOctets() {
        return this.contents;
    }
    
    // Without given segments, the contents are split into chunks of at most 1000 bytes.
    public final Enumeration segments() {
        if (this.segments == null) {
            // The chunk list is rebuilt on every call, so encodedLength and encode each slice the
            // contents again.
            final Vector<DerOctetString2> vector = new Vector<DerOctetString2>();
            int start = 0;
            while (start < this.contents.length) {
                // Example: 2500 bytes give chunks [0,1000), [1000,2000) and [2000,2500); the last
                // end is clipped by the check below.
                int end = start + 1000;
                if (end > this.contents.length) {
                    end = this.contents.length;
                }
                final byte[] chunk = new byte[end - start];
                System.arraycopy(this.contents, start, chunk, 0, chunk.length);
                vector.addElement(new DerOctetString2(chunk));
                start = end;
            }
            return vector.elements();
        }
        return new Enumeration() {
            int index = 0;
            
            @Override
            public final boolean hasMoreElements() {
                return this.index < ConstructedOctetString.this.segments.length;
            }
            
            @Override
            public final Object nextElement() {
                return ConstructedOctetString.this.segments[this.index++];
            }
        };
    }
}
