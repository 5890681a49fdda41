package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Enumerates the objects read from DER-encoded bytes.
 */
final class DerEnumeration implements Enumeration {
	private DerStream parser;
	private Object next;

	public DerEnumeration(byte[] bytes) {
		this.parser = new DerStream(bytes, (byte)0);
		// One object is read ahead, so hasMoreElements only checks for null; a null read ends the
		// enumeration.
		this.next = this.readNext();
	}

	private Object readNext() {
		try {
			return this.parser.readObject();
		} catch(IOException ex) {
			// Enumeration methods cannot throw checked exceptions, so read failures are rethrown
			// unchecked, including from the constructor.
			throw new PdfStateException("malformed DER construction: " + ex, ex);
		}
	}

	/**
	 * Returns whether we have more objects to enumerate.
	 *
	 * @return true if we have more objects, otherwise false.
	 */
	@Override
	public final boolean hasMoreElements() {
		return this.next != null;
	}

	/**
	 * Returns the next object in the enumeration.
	 *
	 * @return the next object.
	 */
	@Override
	public final Object nextElement() {
		Object object = this.next;
		this.next = this.readNext();
		return object;
	}
}
