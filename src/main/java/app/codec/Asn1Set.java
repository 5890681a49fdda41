package app.codec;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Elements keep insertion order until sortElements runs. After that, sorted is true and later
 * sorts do nothing.
 */
public abstract class Asn1Set extends Asn1Object implements Iterable{
	private Vector elements = new Vector();

	private boolean sorted = false;

	protected Asn1Set() {
	}

	protected Asn1Set(HasPdfObject obj) {
		elements.addElement(obj);
	}

	protected Asn1Set(HasPdfObject[] array) {
		for (int i = 0; i != array.length; i++) {
			elements.addElement(array[i]);
		}
	}

	protected Asn1Set(ItemList encodable, boolean doSort) {
		for (int i = 0; i != encodable.getCount(); i++) {
			elements.addElement(encodable.getItem(i));
		}

		if (doSort) {
			sortElements();
		}
	}

	@Override
	final boolean isConstructed() {
		return true;
	}

	public final int size() {
		return elements.size();
	}

	public final HasPdfObject getObjectAt(int index) {
		return (HasPdfObject) elements.elementAt(index);
	}

	public final Enumeration getElements() {
		return elements.elements();
	}

	/**
	 * return an Asn1Set from the given object.
	 * 
	 * @param obj
	 *            the object we want converted.
	 * @exception IllegalArgumentException
	 *                if the object cannot be converted.
	 */
	public static Asn1Set fromObject(Object obj) {
		// Null falls through the loop and is returned as null. Wrappers are unwrapped repeatedly
		// until a set is reached.
		while (obj != null && !(obj instanceof Asn1Set)) {
			if (obj instanceof MetricsSource) {
				obj = ((MetricsSource) obj).getObject();
				continue;
			} else if (obj instanceof byte[]) {
				try {
					obj = Asn1Object.fromBytes((byte[]) obj);
					// Parsed bytes go back through the same conversion, so a wrapped or tagged
					// result is still unwrapped.
					return fromObject(obj);
				} catch (IOException e) {
					throw new IllegalArgumentException("failed to construct set from byte[]: " + e.getMessage());
				}
			} else if (obj instanceof HasPdfObject) {
				HasPdfObject primitive = ((HasPdfObject) obj).getObject();

				if (primitive instanceof Asn1Set) {
					return (Asn1Set) primitive;
				}
			}
			throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
		}

		return (Asn1Set) obj;
	}

	/**
	 * return an Asn1Set from a tagged object. There is a special case here, if
	 * an object appears to have been explicitly tagged on reading but we were
	 * expecting it to be implicitly tagged in the normal course of events it
	 * indicates that we lost the surrounding set - so we need to add it back
	 * (this will happen if the tagged object is a sequence that contains other
	 * sequences). If you are dealing with implicitly tagged sets you really
	 * ought to be using this method.
	 * 
	 * @param obj
	 *            the tagged object.
	 * @exception IllegalArgumentException
	 *                if the tagged object cannot be converted.
	 */
	public static Asn1Set fromTagged(Asn1TaggedObject obj) {
		// An explicit tag holds the set's single element. An implicit tag holds the set's contents
		// directly.
		if (obj.isExplicit) {
			if (obj instanceof ArraySequence) {
				// The tagged object's class decides which set type is built, here and below.
				return new ConstructedValue(obj.getBaseObject());
			} else {
				return new CmapTable(obj.getBaseObject());
			}
		} else {
			if (obj.getBaseObject() instanceof Asn1Set) {
				return (Asn1Set) obj.getBaseObject();
			}

			//
			// constructed object which appears to be explicitly tagged and it's really
			// contents
			// are in something that looks like a set.
			//
			if (obj.getBaseObject() instanceof Asn1Sequence) {
				Asn1Sequence seq = (Asn1Sequence) obj.getBaseObject();

				if (obj instanceof ArraySequence) {
					return new ConstructedValue(seq.toArray());
				} else {

					return new CmapTable(seq.toArray());
				}
			}
			
		}

		throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
	}

	/**
	 * return true if a <= b (arrays are assumed padded with zeros).
	 */
	private boolean cosidrlessThan(byte[] a, byte[] b) {
		// Bytes compare unsigned, so 0x80 sorts after 0x7F. When one array is a prefix of the
		// other, the shorter counts as less or equal: {01} vs {01 00} is true, {01 00} vs {01} is
		// false.
		if (a.length <= b.length) {
			for (int i = 0; i != a.length; i++) {
				if (a[i] != b[i]) {
					return (a[i] & 0xff) < (b[i] & 0xff);
				}
			}

			return true;
		} else {
			for (int i = 0; i != b.length; i++) {
				if (a[i] != b[i]) {
					return (a[i] & 0xff) < (b[i] & 0xff);
				}
			}

			return false;
		}
	}

	private static byte[] encodeElement(HasPdfObject obj) {
		try {

			return obj.getObject().encodeWith("DER");
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot encode object added to SET");
		}
	}

	/**
	 * Bubble sort on DER encodings. The last swap position limits the next pass, because
	 * everything after it is already in order. Encoding failure throws IllegalArgumentException.
	 */
	private void sortElements() {
		if (!sorted) {
			boolean swapped = true;
			int lastSwap = elements.size() - 1;

			// Set before the loop, so sets of zero or one element are also marked sorted.
			sorted = true;

			if (elements.size() > 1) {
				while (swapped) {
					int index = 0;
					int swapIndex = 0;

					byte[] a = encodeElement((HasPdfObject) elements.elementAt(0));

					swapped = false;

					while (index != lastSwap) {
						byte[] b = encodeElement((HasPdfObject) elements.elementAt(index + 1));

						if (cosidrlessThan(a, b)) {
							// After a swap, a still holds the larger encoding, which has moved to
							// index + 1, so a is only advanced when no swap happens.
							a = b;
						} else {
							
							Object o = elements.elementAt(index);

							elements.setElementAt(elements.elementAt(index + 1), index);

							elements.setElementAt(o, index + 1);

							swapped = true;
							swapIndex = index;
						}

						index++;
					}

					lastSwap = swapIndex;
				}
			}
			
		}
	}

	/**
	 * Returns a set sharing these elements, without sorting them.
	 */
	@Override
	final Asn1Object toDlObject() {
		Asn1Set dlSet = new CmapTable();

		// The vector is shared, so later changes through either set show in both.
		dlSet.elements = elements;

		return dlSet;
	}

	/*
	 * Returns a sorted set; the elements are copied first unless they are
	 * already sorted.
	 */
	@Override
	final Asn1Object toDerObject() {
		if (sorted) {
			Asn1Set set = new CachedSequence();

			set.elements = elements;

			return set;
		}

		// A copy is sorted so this set's element order is not changed.
		Vector v = new Vector();
		for (int i = 0; i != elements.size(); i++) {
			v.addElement(elements.elementAt(i));
		}

		Asn1Set set = new CachedSequence();

		set.elements = v;
		set.sortElements();

		return set;
	}

	@Override
	final boolean asn1Equals(Asn1Object o) {
		if (!(o instanceof Asn1Set)) {
			return false;
		}

		Asn1Set other = (Asn1Set) o;

		if (this.size() != other.size()) {
			return false;
		}

		Enumeration s1 = this.getElements();
		Enumeration s2 = other.getElements();

		while (s1.hasMoreElements()) {
			HasPdfObject obj1 = nextElement(s1);
			HasPdfObject obj2 = nextElement(s2);

			Asn1Object o1 = obj1.getObject();
			Asn1Object o2 = obj2.getObject();

			if (o1 != o2 && !o1.equals(o2)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		Enumeration e = this.getElements();

		// Order-sensitive: starting from size, each element does hash = hash * 17 ^ element hash.
		int hashCode = this.size();

		while (e.hasMoreElements()) {
			Object o = nextElement(e);

			hashCode *= 17;
			hashCode ^= o.hashCode();
		}

		return hashCode;
	}

	private static HasPdfObject nextElement(Enumeration e) {
		HasPdfObject o = (HasPdfObject) e.nextElement();

		// Null elements stand in as this instance, so equality and hashing never dereference null.
		if (o == null)
			return EmptyStreamFilter.INSTANCE;

		return o;
	}

	@Override
	public Iterator<HasPdfObject> iterator() {
		// Iterates over a snapshot array, so later changes to the set are not seen.
		return new ArrayUtils5.ArrayIterator<>(toArray());
	}

	private HasPdfObject[] toArray(){
		HasPdfObject[] values = new HasPdfObject[this.size()];
		for(int i = 0; i!= this.size(); i++){
			values[i] = this.getObjectAt(i);
		}
		return values;
	}

	@Override
	public String toString() {
		return elements.toString();
	}
}
