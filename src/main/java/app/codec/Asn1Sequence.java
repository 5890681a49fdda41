/*
 * Holds a SEQUENCE as a Vector of elements. The getInstance overloads turn nulls, sequences,
 * wrappers, encoded bytes or tagged objects into a sequence, and throw for anything else. Reading
 * methods index or enumerate the same Vector. The DER and DL conversions give that very Vector to
 * the new object instead of copying it. Equality compares the elements' underlying objects
 * pairwise, and the hash folds theirs.
 */
package app.codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Base of the ASN.1 SEQUENCE types: an ordered list of elements; subclasses choose the encoding
 * (DER definite length, BER indefinite length).
 */
public abstract class Asn1Sequence extends Asn1Object {
    /** The elements, in order. */
    Vector contents = new Vector();

    protected Asn1Sequence() {
    }

    protected Asn1Sequence(HasPdfObject obj) {
        contents.addElement(obj);
    }

    protected Asn1Sequence(ItemList items) {
        // The ItemList is copied element by element, so later changes to it do not reach this
        // sequence.
        for (int i = 0; i != items.getCount(); i++) {
            contents.addElement(items.getItem(i));
        }
    }

    protected Asn1Sequence(HasPdfObject[] array) {
        for (int i = 0; i != array.length; i++) {
            contents.addElement(array[i]);
        }
    }

    /**
     * Returns the sequence an object stands for: null stays null, a sequence is returned as is, a
     * wrapper gives its object, bytes are parsed.
     */
    public static Asn1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Sequence) {
            return (Asn1Sequence) obj;
        }
        if (obj instanceof byte[]) {
            try {
                // Bytes are parsed and passed through again, so an encoding of anything other than
                // a sequence ends in the final throw.
                return getInstance(Asn1Object.fromBytes((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof HasPdfObject) {
            Asn1Object primitive = ((HasPdfObject) obj).getObject();
            if (primitive instanceof Asn1Sequence) {
                return (Asn1Sequence) primitive;
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public static Asn1Sequence fromObject(Object obj) {
        return getInstance(obj);
    }

    public static Asn1Sequence toSequence(Object obj) {
        return getInstance(obj);
    }

    public static Asn1Sequence wrap(Object obj) {
        return getInstance(obj);
    }

    /**
     * Returns the sequence held by a tagged object. An explicit tag holds the sequence itself, or
     * a single element that becomes a one-element sequence; an implicit tag holds the sequence's
     * contents directly.
     */
    public static Asn1Sequence getInstance(Asn1TaggedObject obj, boolean explicit) {
        Asn1Object base = obj.getBaseObject();
        if (explicit) {
            // The caller asked for explicit, so an implicit tag is refused rather than read
            // another way.
            if (!obj.isExplicitTag()) {
                throw new IllegalArgumentException("object implicit - explicit expected.");
            }
            return getInstance(base);
        }
        if (obj.isExplicitTag()) {
            // read as explicit although the caller expects implicit: the base is the only element
            return new DerSequence(base);
        }
        // Implicit tagging works only when the base already decoded as a sequence; any other base
        // throws.
        if (base instanceof Asn1Sequence) {
            return (Asn1Sequence) base;
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public static Asn1Sequence fromTagged(Asn1TaggedObject obj, boolean explicit) {
        return getInstance(obj, explicit);
    }

    public static Asn1Sequence getTagged(Asn1TaggedObject obj, boolean explicit) {
        return getInstance(obj, explicit);
    }

    /** The elements of the sequence an object stands for. */
    public static List<HasPdfObject> itemsOf(Object obj) {
        Asn1Sequence seq = getInstance(obj);
        List<HasPdfObject> items = new ArrayList<>();
        for (int i = 0; i != seq.size(); i++) {
            items.add(seq.getObjectAt(i));
        }
        return items;
    }

    public HasPdfObject getObjectAt(int index) {
        return (HasPdfObject) contents.elementAt(index);
    }

    public final HasPdfObject elementAt(int index) {
        return getObjectAt(index);
    }

    public final HasPdfObject get(int index) {
        return getObjectAt(index);
    }

    public Enumeration getObjects() {
        return elements();
    }

    public Enumeration elements() {
        return contents.elements();
    }

    public final Enumeration getElements() {
        return getObjects();
    }

    public final HasPdfObject[] toArray() {
        HasPdfObject[] items = new HasPdfObject[size()];
        for (int i = 0; i != items.length; i++) {
            items[i] = getObjectAt(i);
        }
        return items;
    }

    public int size() {
        return contents.size();
    }

    @Override
    final boolean isConstructed() {
        return true;
    }

    /** DER form: definite lengths, elements in DER. */
    @Override
    Asn1Object toDerObject() {
        DerSequence der = new DerSequence();
        // The new object and this one share the same Vector, so adding to either changes both.
        der.contents = this.contents;
        return der;
    }

    /** DL form: definite lengths, elements as they are. */
    @Override
    Asn1Object toDlObject() {
        LengthCachingSequence dl = new LengthCachingSequence();
        // Shares the Vector in the same way as toDerObject.
        dl.contents = this.contents;
        return dl;
    }

    @Override
    boolean asn1Equals(Asn1Object o) {
        if (!(o instanceof Asn1Sequence)) {
            return false;
        }
        Asn1Sequence other = (Asn1Sequence) o;
        if (this.size() != other.size()) {
            return false;
        }
        Enumeration s1 = this.getObjects();
        Enumeration s2 = other.getObjects();
        while (s1.hasMoreElements()) {
            // Elements are compared through their underlying objects, so wrappers of equal values
            // count as equal.
            Asn1Object o1 = ((HasPdfObject) s1.nextElement()).getObject();
            Asn1Object o2 = ((HasPdfObject) s2.nextElement()).getObject();
            // The reference check avoids calling equals on the same object.
            if (o1 != o2 && !o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Enumeration e = this.getObjects();
        // Seeded with the size, then multiplied by 17 and XORed per element. For two elements with
        // hashes h1 and h2 this is ((2*17)^h1)*17^h2, so order matters.
        int hashCode = size();
        while (e.hasMoreElements()) {
            hashCode *= 17;
            hashCode ^= ((HasPdfObject) e.nextElement()).getObject().hashCode();
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
