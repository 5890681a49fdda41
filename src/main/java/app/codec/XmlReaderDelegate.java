/*
 * Wraps one XmlStreamReader and answers each XmlStreamReader call from it, holding no state
 * besides that reader. All methods except next are final, so a subclass can change only how the
 * reader advances, while every query reports what the wrapped reader reports.
 */
package app.codec;

/**
 * Forwards every call to the wrapped reader.
 */
public class XmlReaderDelegate implements XmlStreamReader {

	/**
	 * Set once by the constructor. A null reader is accepted there, and then every later call
	 * throws NullPointerException.
	 */
	private XmlStreamReader delegate;
	
	public XmlReaderDelegate(XmlStreamReader delegate) {
		this.delegate = delegate;
	}

	@Override
	public final int getAttributeCount() {
		return delegate.getAttributeCount();
	}

	@Override
	public final Object getProperty(String name) {
		return delegate.getProperty(name);
	}

	@Override
	public final String getEncoding() {
		return delegate.getEncoding();
	}

	@Override
	public final int getDepth() {
		return delegate.getDepth();
	}

	@Override
	public final String getVersion() {
		return delegate.getVersion();
	}

	@Override
	public final String getAttributeNamespace(int location) {
		// Index arguments, here and in the other attribute and namespace getters, pass through
		// unchanged, so their valid range is whatever the wrapped reader allows.
		return delegate.getAttributeNamespace(location);
	}

	@Override
	public final String getAttributeLocalName(int location) {
		return delegate.getAttributeLocalName(location);
	}

	@Override
	public final EmailAddress getAttributeInfo(int index) {
		return delegate.getAttributeInfo(index);
	}

	@Override
	public final String getAttributeName(int index) {
		return delegate.getAttributeName(index);
	}

	/**
	 * Closing the wrapper closes the wrapped reader, and any ParseException2 it throws reaches the
	 * caller unchanged.
	 */
	@Override
	public final void close() throws ParseException2 {
		delegate.close();
	}

	@Override
	public final String getAttributeValue(String namespace, String name) {
		return delegate.getAttributeValue(namespace, name);
	}

	@Override
	public final String getLocalName() {
		return delegate.getLocalName();
	}

	@Override
	public final String getNamespaceURI(String prefix) {
		return delegate.getNamespaceURI(prefix);
	}

	@Override
	public final String getPrefix() {
		return delegate.getPrefix();
	}

	@Override
	public final String getText() {
		return delegate.getText();
	}

	@Override
	public final boolean hasNext() throws ParseException2 {
		// Like next and getElementText, this can pass on a ParseException2 from the wrapped
		// reader.
		return delegate.hasNext();
	}

	@Override
	public final String getAttributeValueAt(int index) {
		return delegate.getAttributeValueAt(index);
	}

	@Override
	public final String getAttributeNameAt(int index) {
		return delegate.getAttributeNameAt(index);
	}

	@Override
	public final int getEventType() {
		return delegate.getEventType();
	}

	@Override
	public final boolean isEmptyElement() {
		return delegate.isEmptyElement();
	}

	@Override
	public final String getAttributePrefix(int index) {
		return delegate.getAttributePrefix(index);
	}

	/**
	 * Left non-final, so a subclass may override how events are advanced. Since the getters read
	 * the wrapped reader directly, they describe whatever event that reader is on, not one a
	 * subclass skipped or rewrote.
	 */
	@Override
	public int next() throws ParseException2 {
		return delegate.next();
	}

	@Override
	public final String getNamespaceURI() {
		return delegate.getNamespaceURI();
	}

	@Override
	public final String getAttributeValue(int index) {
		return delegate.getAttributeValue(index);
	}

	@Override
	public final int getNamespaceCount() {
		return delegate.getNamespaceCount();
	}

	@Override
	public final String getNamespacePrefix(int index) {
		return delegate.getNamespacePrefix(index);
	}

	@Override
	public final String getNamespaceURIAt(int index) {
		return delegate.getNamespaceURIAt(index);
	}

	@Override
	public final String getPiTarget() {
		return delegate.getPiTarget();
	}

	@Override
	public final String getPiData() {
		return delegate.getPiData();
	}

	@Override
	public final String getElementText() throws ParseException2 {
		return delegate.getElementText();
	}

	@Override
	public final boolean isStartElement() {
		return delegate.isStartElement();
	}
}
