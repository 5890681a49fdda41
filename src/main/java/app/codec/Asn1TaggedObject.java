/*
 * Wraps an ASN.1 value with a tag number and an explicit-or-implicit flag. The constructor forces
 * explicit tagging when the value is a TimeProvider. For implicit tagging it calls getObject on
 * the value before storing it. fromObject accepts null, an existing instance, or encoded bytes,
 * which are parsed and passed back through itself. asn1Equals compares tag number, both flags and
 * the wrapped values' objects, while toDerObject and toDlObject rebuild the same three parts as
 * GlyphEntry and DerNull.
 */
package app.codec;

import java.io.IOException;

public abstract class Asn1TaggedObject extends Asn1Object implements Encodable, HasPdfObject {

    boolean isDefinite;

    boolean isExplicit;

    int tagNo;

    HasPdfObject value;

    public Asn1TaggedObject( boolean explicit, int tagNo, HasPdfObject value ) {
        // These defaults are overwritten below, except isDefinite, which stays false in this
        // class.
        this.isDefinite = false;
        this.isExplicit = true;
        this.value = null;
        if ( value instanceof TimeProvider ) {
            this.isExplicit = true;
        } else {
            this.isExplicit = explicit;
        }
        this.tagNo = tagNo;
        if ( this.isExplicit ) {
            this.value = value;
        } else {
            // The result is discarded; an exception from the call stops construction before the
            // value is stored.
            value.getObject();
            this.value = value;
        }
    }

    public static Asn1TaggedObject getTaggedObject( Asn1TaggedObject o ) {
        // Throws ClassCastException when the base object is not itself an Asn1TaggedObject.
        return (Asn1TaggedObject) o.getBaseObject();
    }

    public static Asn1TaggedObject fromObject( Object obj ) {
        if ( obj == null || obj instanceof Asn1TaggedObject ) {
            return (Asn1TaggedObject) obj;
        }
        if ( obj instanceof byte[] ) {
            try {
                // The parsed bytes must decode to an Asn1TaggedObject, or the recursive call
                // reaches the unknown-object exception; an IOException becomes an
                // IllegalArgumentException carrying its message.
                return Asn1TaggedObject.fromObject( Asn1Object.fromBytes( (byte[]) obj ) );
            } catch ( IOException e ) {
                throw new IllegalArgumentException( "failed to construct tagged object from byte[]: " + e.getMessage() );
            }
        }
        throw new IllegalArgumentException( "unknown object in getInstance: " + obj.getClass().getName() );
    }

    @Override
    public final Asn1Object toPrimitive() {
        return getObject();
    }

    public final Asn1Object getBaseObject() {
        return this.value != null ? this.value.getObject() : null;
    }

    @Override
    final Asn1Object toDlObject() {
        return new DerNull( this.isExplicit, this.tagNo, this.value );
    }

    public final boolean isExplicitTag() {
        return this.isExplicit;
    }

    public final int getTagNo() {
        return this.tagNo;
    }

    @Override
    final boolean asn1Equals( Asn1Object o ) {
        if ( !( o instanceof Asn1TaggedObject ) ) {
            return false;
        }
        Asn1TaggedObject that = (Asn1TaggedObject) o;
        if ( this.tagNo != that.tagNo || this.isDefinite != that.isDefinite ||
                this.isExplicit != that.isExplicit ) {
            return false;
        }
        if ( this.value == null ) {
            return that.value == null;
        }
        return this.value.getObject().equals( that.value.getObject() );
    }

    @Override
    public int hashCode() {
        // Example: tag 3 with a value whose hash is 5 gives 3 ^ 5 = 6; with no value the hash is
        // just the tag number.
        int code = this.tagNo;
        if ( this.value != null ) {
            code ^= this.value.hashCode();
        }
        return code;
    }

    @Override
    final Asn1Object toDerObject() {
        return new GlyphEntry( this.isExplicit, this.tagNo, this.value );
    }

    @Override
    public String toString() {
        return "[" + this.tagNo + "]" + this.value;
    }
}
